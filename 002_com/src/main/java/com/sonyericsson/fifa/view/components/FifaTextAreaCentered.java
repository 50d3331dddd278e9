package com.sonyericsson.fifa.view.components;

import com.sun.lwuit.TextArea;

/**
 * A text area whose wrapped lines are drawn horizontally centred, used for the dialog and welcome
 * messages.
 */
public class FifaTextAreaCentered extends TextArea {

    public FifaTextAreaCentered() {
        setAlignment(CENTER);
    }
}
