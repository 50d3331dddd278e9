package com.sonyericsson.panini;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstStartTest {
    @Test
    public void firstStartShowsWelcomeAndFireOpensMainMenu() throws Exception {
        Phone phone = Phone.start();
        assertEquals(MainCanvas.ABOUT, phone.page());
        phone.press(Phone.FIRE);
        phone.awaitPage(MainCanvas.MAIN);
    }
}
