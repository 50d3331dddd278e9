package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.FifaWebSiteAction;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sonyericsson.fifa.view.components.WaitIndicator;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

/**
 * Reprensent a group container in ListComponentsContainer
 * 
 */
class GroupContainer extends Container
{
	/**
	 * Attributes instance
	 */
	private Attributes attributes = null;
	/**
	 * Title reference
	 */
	private Title title = null;
	/**
	 * Number of components
	 */
	private int itemCount;
	/**
	 * top Container reference
	 */
	private Container topContainer = null;
	/**
	 * bottom Container reference
	 */
	private Container bottomContainer = null;
	/**
	 * Hide title flag
	 */
	private boolean hideTitle = false;
	
	/**
	 * The fifa button reference
	 */
	private ListItemFifaButton fifaButton = null;
	
	/**
	 * The default group creator
	 */
	public GroupContainer()
	{
		// Dimensions come from the screen attributes, so the title width later follows the device
		// width.
		attributes = VerifyScreenDimension.getAttributesInstance();
		FifaLookAndFeelManager.changeContainerBehaviour(this);
		setScrollable(false);
		FifaLookAndFeelManager.configToTransparencyStyle(this);
		itemCount = 0;
		// adding top and bottom container
		super.addComponent(getTopContainer());
		super.addComponent(getBottomContainer());
		
	}

	private Container getTopContainer()
	{
		if (topContainer == null)
		{
			topContainer = new Container();
			topContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		}
		return topContainer;
	}
	
	private Container getBottomContainer()
	{
		if (bottomContainer == null)
		{
			bottomContainer = new Container();
			bottomContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		}
		return bottomContainer;
	}
	
	/**
	 * SubGroup title creator
	 * 
	 * @return Title the reference to subgroup title instance
	 */
	private Title getSubgroupTitle()
	{
		// Created only on first use. getGroupName depends on this having run, through setTitle,
		// setBackground, showTitle or hideTitle.
		if (title == null)
		{
			title = new Title();
			title.setDimension(attributes.getWidth(), attributes.getSmallDividerTitleHeight());
			title.setTitleFont(FifaResources.getFont("Font_SansSerif_Medium_Bold"));
			// Not focusable, so focus navigation passes over the header to the items.
			title.setFocusable(false);
			title.alignTitleToCenter();
		}
		
		return title;
	}
	
	/**
	 * This function sets background image on title container
	 * 
	 * @param backgroundImagePath
	 *            background image relative path
	 */
	public void setBackground(String backgroundImagePath)
	{
		try
		{
			// On an IOException the error is only printed, and the title keeps whatever background
			// it had before.
			getSubgroupTitle().setBackground(Image.createImage(IOUtility.getImageFromRES(backgroundImagePath)));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Set title header text
	 * 
	 * @param titleText
	 *            Group title name
	 */
	public void setTitle(String titleText)
	{
		getSubgroupTitle().setTitleText(titleText);
	}
	
	/**
	 * Show title header text at array position of 0
	 */
	public void showTitle()
	{
		// The title is added only while the top container is still empty. If the fifa button was
		// shown first, the title never appears. After hideTitle the title is never added again.
		if (topContainer.getComponentCount() <= 0 && !hideTitle)
		{
			topContainer.addComponent(getSubgroupTitle());
		}
	}
	
	/**
	 * Show on top the fifa button if not yet added
	 */
	public void showFifaButton()
	{
		// hideTitle also blocks the fifa button. Checking the index keeps the button from being
		// added twice.
		if(topContainer.getComponentIndex(getFifaButton()) == -1 && !hideTitle)
		{
			topContainer.addComponent(getFifaButton());
		}
	}
	
	/**
	 * Return the list item that is use by fifa button
	 * @return the fifa button list item
	 */
	private ListItemFifaButton getFifaButton()
	{
		if(fifaButton == null)
		{
			fifaButton = new ListItemFifaButton();
			fifaButton.setAction(new FifaWebSiteAction());
		}
		return fifaButton;
	}
	/**
	 * Remove group title from ListComponentsContainer
	 */
	public void hideTitle()
	{
		// The flag is set before removing, so later showTitle and showFifaButton calls do nothing.
		hideTitle = true;
		if (topContainer.getComponentIndex(getSubgroupTitle()) != -1)
		{
			topContainer.removeComponent(getSubgroupTitle());
		}
	}
	
	/**
	 * Add Component to List
	 * 
	 * @param component
	 *            Instance of Item
	 * 
	 */
	public void addComponent(Component component)
	{
		// Wait indicators are neither counted nor given an item background. The first counted item
		// gets the first-item background and every later one the normal one.
		if (!(component instanceof WaitIndicator))
		{
			if (itemCount == 0)
			{
				component.getStyle().setBgImage(Images.getFirstItemBackground());
				
			}
			else
			{
				component.getStyle().setBgImage(Images.getItemBackground());
			}
			itemCount++;
		}
		
		bottomContainer.addComponent(component);
	}
	
	/**
	 * @param index
	 *            Position to place the component
	 * @param cmp
	 *            Component to place
	 */
	public void addComponent(int index, Component cmp)
	{
		// A negative index appends. This variant sets no background and does not change
		// itemCount.
		if (index > -1)
		{
			bottomContainer.addComponent(index, cmp);
		}
		else
		{
			bottomContainer.addComponent(cmp);
		}
	}
	
	/**
	 * @param component
	 *            Component to remove
	 */
	public void removeComponent(Component component)
	{
		bottomContainer.removeComponent(component);
	}
	
	/**
	 * Sets the image for an item
	 * 
	 * @param itemIndex
	 *            the item index
	 * @param picturePath
	 *            the image path
	 * 
	 */
	public void setItemPicture(int itemIndex, String picturePath)
	{
		// An index at or beyond the item count, or a component that is not a ListItem, is ignored.
		if(bottomContainer != null && bottomContainer.getComponentCount() >  itemIndex && bottomContainer.getComponentAt(itemIndex) instanceof ListItem)
		{
			((ListItem) bottomContainer.getComponentAt(itemIndex)).setPicture(picturePath);
		}
	}
	
	/**
	 * Remove all components
	 * 
	 */
	
	public void removeAll()
	{
		getBottomContainer().removeAll();
		// Resetting the count lets the next added item receive the first-item background again.
		itemCount = 0;
	}
	
	/**
	 * Return the component index where is the given component
	 * @param component -> the given component, which needs to be find
	 * @return the component index where is the given component
	 */
	public int getItemIndex(Component component)
	{
		return getBottomContainer().getComponentIndex(component);
	}
	
	/**
	 * Gets the group name
	 * 
	 * @return the group name
	 */
	public String getGroupName()
	{
		// Throws a NullPointerException if the title was never created.
		return title.getTitle().getText();
	}
	
	/**
	 * Focus the fifa button if it is shown, otherwise the first item in the list if available
	 */
	public void focusFirstItem()
	{
		if(getTopContainer().getComponentIndex(getFifaButton()) != -1)
		{
			getFifaButton().requestFocus();
		}
		else if(getBottomContainer().getComponentCount() > 0)
		{
			Component component = getBottomContainer().getComponentAt(0);
			// If the first item already has focus, only its highlight background is reapplied.
			// Otherwise focus is moved to it and it is repainted.
			if (component instanceof ListItem && component.hasFocus())
			{
				((ListItem) component).setBackgroundHighlightImg();
			}
			else
			{
				component.requestFocus();
				component.repaint();
			}
		}
	}
	/**
	 * Return true if the first component is focused
	 * @return true if the first component is focused otherwise false
	 */
	public boolean isFirstItemFocused()
	{
		if (getBottomContainer().getComponentCount() > 0)
		{
			Component component = getBottomContainer().getComponentAt(0);
			// a leading feed ticker is skipped
			if(component instanceof ListItemFeedTicker &&
					getBottomContainer().getComponentCount() > 1 )
			{
				component = getBottomContainer().getComponentAt(1);
			}
			if (component instanceof ListItem)
			{
				return component.hasFocus();
			}
		}
		// Also false for an empty group, or when the first item is not a ListItem.
		return false;
	}
	public Component getFirstComponent()
	{
		// Returns null when neither the title nor the fifa button is shown.
		if (getTopContainer().getComponentCount() > 0)
		{
			return getTopContainer().getComponentAt(0);
		}
		return null;
	}
	
	/**
	 * Changes the background of the first item in the group
	 * @param cmpIndex
	 * The component index for the first item
	 * @param isFirstBack
	 * boolean variable to say if the first background is used
	 */
	public void setFirstItemBackground(int cmpIndex, boolean isFirstBack)
	{
		// An index at or beyond the item count is ignored.
		if(getBottomContainer().getComponentCount() > cmpIndex)
		{
			Component component = getBottomContainer().getComponentAt(cmpIndex);
			if(component != null)
			{
				if(isFirstBack)
				{
					component.getStyle().setBgImage(Images.getFirstItemBackground());
				}
				else
				{
					component.getStyle().setBgImage(Images.getItemBackground());
				}
			}
		}
	}
	/**
	 * Returns the components count from the bottom container
	 * @return the components count from the bottom container
	 */
	public int getItemsCount()
	{
		return getBottomContainer().getComponentCount();
	}
}
