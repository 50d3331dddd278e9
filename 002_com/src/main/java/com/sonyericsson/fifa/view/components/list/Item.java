package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.view.action.Action;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;

import java.io.IOException;

/**
 * Represent a ListComponentsContainer item element
 * 
 */

public abstract class Item extends Container
{
	/**
	 * Title item reference
	 */
	private Title title = null;
	/**
	 * Action associated to this item
	 */
	private Action action = null;
	
	/**
	 * Sets the action associated to this item
	 * @param action which is associated to this item
	 */
	public void setAction(Action action)
	{
		// May be null. getAction then returns null for an item with no action.
		this.action = action;
	}
	/**
	 * 
	 * @return Action object associated to this item, null if no action is available
	 */
	public Action getAction()
	{
		return action;
	}
	
	/**
	 * Title creator
	 * 
	 * @return title the reference to Title instance 
	 */
	protected Title getTitle()
	{
		// Created lazily, so every title setter below works in any order and the first call
		// creates the Title.
		if (title == null)
		{
			title = new Title();
		}
	
		return title;
	}
	
	/**
	 * Setter for dimension title component
	 * 
	 * @param width
	 *            the title width
	 * @param height
	 *            the title height
	 */
	
	public void setDimension(int width, int height)
	{
		getTitle().setDimension(width, height);
	}
	
	/**
	 * Setter for title text
	 * 
	 * @param firstText
	 *            the title text
	 */
	
	public void setTitleText(String firstText)
	{
		getTitle().setTitleText(firstText);
	}
	
	/**
	 * Configure font color for first text as black
	 * 
	 */
	public void configFirstLineBlack()
	{
		getTitle().configFirstLineBlack();
	}
	
	/**
	 * Setter for subtitle text
	 * 
	 * @param secondText
	 *            the subtitle text
	 */
	
	public void setSubtitleText(String secondText)
	{
		getTitle().setSubtitleText(secondText);
	}
	
	/**
	 * Setter for optionList text
	 * 
	 * @param optionText
	 *            the option list text
	 */
	
	public void setOptionListText(String optionText)
	{
		getTitle().setOptionListText(optionText);
	}
	
	/**
	 * Sets a background image to this item
	 * 
	 * @param backgroundImagePath
	 *            background image relative path
	 * @throws IOException 
	 */
	public void setBackground(String backgroundImagePath) throws IOException
	{
		// Unlike the group title version, the IOException is passed on to the caller here, and the
		// background is not changed.
		getTitle().setBackground(backgroundImagePath);
	}
		
	/**
	 * Sets a background image object to this item
	 * 
	 * @param backgroundImage
	 *            background image object
	 */
	public void setBackground(Image backgroundImage)
	{
		// Uses the image object directly, with no resource loading, so this variant throws no
		// IOException.
		getTitle().setBackground(backgroundImage);
	}
	
	/**
	 * Align the text in the center
	 */
	public void alignTitleToCenter()
	{
		getTitle().alignTitleToCenter();
	}
	
	/**
	 * Method to set the padding for first line
	 * @param orientation - Orientation of the padding
	 * @param gap - Padding to be added for the given orientation 
	 */
	public void setTitlePadding(int orientation, int gap)
	{
		getTitle().setTitlePadding(orientation, gap);
	}
	
	/**
	 * Method to set the padding for second line
	 * @param orientation - Orientation of the padding
	 * @param gap - Padding to be added for the given orientation 
	 */
	public void setSubtitlePadding(int orientation, int gap)
	{
		getTitle().setSubtitlePadding(orientation, gap);
	}
}
