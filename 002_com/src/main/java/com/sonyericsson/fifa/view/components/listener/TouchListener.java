package com.sonyericsson.fifa.view.components.listener;

/**
 * Receives the pointer events of a form, in absolute screen coordinates.
 */
public interface TouchListener {
    public void onTouchPressed(int valX, int valY);

    public void onTouchReleased(int valX, int valY);

    public void onTouchDragged(int valX, int valY);

    public void onLongTouchPressed(int valX, int valY);
}
