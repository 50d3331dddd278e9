/*
 * Contract for one screen of the game: drawing, key presses and releases, entering and leaving,
 * soft keys and options, pause and resume, and language changes.
 */
package com.sonyericsson.panini;

import javax.microedition.lcdui.Graphics;

public interface GameScreen
{
	public abstract void paint( Graphics g ); 

	public abstract boolean onKeyPressed( int key );

	public abstract boolean onKeyReleased( int key );

	public abstract boolean enter( int param1, int param2, int param3 );

	public abstract void leave();

	public abstract int[] getSoftKeys();

	public abstract int[] getOptions();

	public abstract boolean selectOption( int option );

	public abstract int getOptionCount();

	public abstract void resume();

	public abstract void pause();

	public abstract void languageChanged();
}
