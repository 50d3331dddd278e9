package com.sonyericsson.panini;

import javax.microedition.lcdui.Graphics;

public interface GameScreen
{
	public abstract void paint( Graphics g ); 

	public abstract boolean onKeyPressed( int key );

	public abstract boolean onKeyReleased( int key );

	public abstract boolean onPointerEvent( int type, int x, int y );

	public abstract void update();

	public abstract int[] getSizes();

	public abstract int[] getOffsets();

	public abstract boolean isSolid( int cellIndex );

	public abstract int getScore();

	public abstract void reset();

	public abstract void pause();

	public abstract void resume();
}
