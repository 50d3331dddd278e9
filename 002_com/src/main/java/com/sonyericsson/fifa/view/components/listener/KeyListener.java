package com.sonyericsson.fifa.view.components.listener;

/**
 * Receives the raw key codes a form does not handle itself.
 */
public interface KeyListener {
    public void onKeyPressed(int keyCode);

    public void onKeyReleased(int keyCode);

    public void onKeyRepeated(int keyCode);

    public void onLongKeyPressed(int keyCode);
}
