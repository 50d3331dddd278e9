/*
 * Shows a scrollable list made of named groups, each a GroupContainer, with optional headlines
 * above them. Each group is kept both in a name-keyed Hashtable and as a child component of this
 * container. The flag and crossfade headlines are inserted at index 0, while the team-flag
 * headline container and groups are appended. A call on an existing group needs that name to have
 * been added through addGroup first. Filler items stretch the last group to cover the screen
 * height left below the real content. Touch handlers climb from the touched component to its
 * enclosing list item and focus it, and a press on an item that already has focus is reported as a
 * selection.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sonyericsson.fifa.view.components.WaitIndicator;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ListComponentsContainer
	extends Container
{
	private static final String FIRST_TITLE_LIST = "first_title_list.png";
	private static final String OTHER_TITLE_LIST = "other_title_list.png";
	
	/**
	 * Returned by verifyPointerPressed when a touch lands on an item that already has focus; every
	 * other path returns -1.
	 */
	public static final int SELECTED_ITEM_ACTION = 2;

	/**
	 * Maps each group name to its GroupContainer and is created on first use by getSubgroupTable.
	 * removeAllComponents and isGroupEmpty read this field directly instead, so they need the
	 * table to exist already.
	 */
	private Hashtable subgroups = null;

	private CrossfadeHeadline crossfadeHeadline = null;
	
	private FlagHeadline flagHeadline = null;

	private WaitIndicator waitIndicator = null;

	/**
	 * Set only by the one-argument addGroup; fillEmptySpaceWithCrossfade pads this group.
	 */
	private String lastGroup = null;
	
	private Container headlineContainer;
	
	private Label teamFlagLabel = null;

	public ListComponentsContainer()
	{
		FifaLookAndFeelManager.changeContainerBehaviour(this);
		this.setScrollable(true);
		FifaLookAndFeelManager.configToTransparencyStyle(this);
		this.requestFocus();
	}
	
	/**
	 * The group must already exist; an unknown name gives a null lookup and the call throws
	 * NullPointerException.
	 */
	public boolean containsItem(String subGroupName, Component cmp){
		return ((GroupContainer)getSubgroupTable().get(subGroupName)).contains(cmp);
	}

	private Hashtable getSubgroupTable()
	{
		if (this.subgroups == null)
		{
			this.subgroups = new Hashtable();
		}

		return this.subgroups;
	}

	/**
	 * The background depends on the table size after insertion. Adding "A" to an empty table gives
	 * size 1, so it gets the first-title image; adding "B" next gives size 2, so it gets the other
	 * image.
	 */
	private GroupContainer newGroupContainer(String groupName)
	{
		GroupContainer subgroup = new GroupContainer();

		subgroup.setTitle(groupName);

		this.getSubgroupTable().put(groupName, subgroup);

		if (this.getSubgroupTable().size() == 1){
			subgroup.setBackground(FIRST_TITLE_LIST);
		}else if (this.getSubgroupTable().size() > 1) {
			subgroup.setBackground(OTHER_TITLE_LIST);
		}
		return subgroup;
	}
	
	/**
	 * The caller chooses the background: true selects the first-title image, false the other one,
	 * whatever the group's position.
	 */
	private GroupContainer newGroupContainer(boolean anotherBg, String groupName)
	{
		GroupContainer subgroup = new GroupContainer();

		subgroup.setTitle(groupName);

		this.getSubgroupTable().put(groupName, subgroup);
		
		if (anotherBg){
			subgroup.setBackground(FIRST_TITLE_LIST);
		}else {
			subgroup.setBackground(OTHER_TITLE_LIST);
		}
		return subgroup;
	}
	
	/**
	 * Pads the group most recently added through addGroup(String).
	 */
	public void fillEmptySpaceWithCrossfade(){
		this.addFakeItem(lastGroup, newFakeListItemWithCrossfade());
	}
	
	public void fillEmptySpaceWithoutCrossfade(String groupName){
		
		this.addFakeItem(groupName, newFakeListItemWithoutCrossfade());

	}

	public void fillEmptySpaceWithTeamFlag(String groupName) {
		this.addFakeItem(groupName, newFakeListItemWithTeamFlag());
	}
	
	/**
	 * Filler height is the screen height minus the flag headline, the softkey bar and all group
	 * content. For example, 320 - 100 - 30 - 150 gives 40. If the result is negative,
	 * setListItemDimension ignores it and leaves the preferred size unchanged.
	 */
	private ListItem newFakeListItemWithTeamFlag(){
		ListItem item = new ListItem();
		
		Attributes attributes = VerifyScreenDimension.getAttributesInstance();
		
		int height = (attributes.getHeight() - attributes.getHeadlineFlagHeight() - attributes.getSoftkeyHeight())  - getSubGroupsHeight() ;
		
		item.setListItemDimension(attributes.getWidth(), height);

		item.setTitleText(null);

		item.setSubtitleText(null);

		item.removePicture();
		
		item.getStyle().setBgImage(Images.getFakeItemBackground());
		
		// Not focusable, so navigation skips the filler and it never counts as the selected item.
		item.setFocusable(false);
		
		return item;
	}
	
	private ListItem newFakeListItemWithoutCrossfade() {
		ListItem item = new ListItem();
		
		Attributes attributes = VerifyScreenDimension.getAttributesInstance();
		
		// Only the softkey bar and group content are subtracted here, since no headline or tab
		// menu is expected above this list.
		int height = (attributes.getHeight() - attributes.getSoftkeyHeight())  - getSubGroupsHeight() ;
		
		// The bottom gap is added on every platform except Symbian, the opposite of the crossfade
		// variant.
		if (SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
			height += attributes.getMyTeamFakeItemBottomGap();
		}
		
		item.setListItemDimension(attributes.getWidth(), height);

		item.setTitleText(null);

		item.setSubtitleText(null);

		item.removePicture();
		
		item.getStyle().setBgImage(Images.getFakeItemBackground());
		
		item.setFocusable(false);
		
		return item;
	}
	
	private ListItem newFakeListItemWithCrossfade() {
		ListItem item = new ListItem();
		
		Attributes attributes = VerifyScreenDimension.getAttributesInstance();
		
		// Also subtracts the crossfade headline and the tab menu height, because both sit above
		// the groups here.
		int height = (attributes.getHeight() - attributes.getHeadlineCrossfadeHeight() - attributes.getSoftkeyHeight() - attributes.getTabsMenuHeight())  - getSubGroupsHeight() ;
		
		// The bottom gap is added only on Symbian.
		if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM){
			height += attributes.getMyTeamFakeItemBottomGap();
		}
		
		item.setListItemDimension(attributes.getWidth(), height);

		item.setTitleText(null);

		item.setSubtitleText(null);

		item.removePicture();
		
		item.getStyle().setBgImage(Images.getFakeItemBackground());
		
		item.setFocusable(false);
		
		return item;
	}

	/**
	 * Sums heights two levels down: each child of a group is cast to Container and its children
	 * are measured. A non-Container child would throw ClassCastException. Heights come from the
	 * last layout, so components not yet laid out count as 0.
	 */
	private int getSubGroupsHeight() {
		
		int sum = 0;
      	
		GroupContainer groupContainer;
		
    	Enumeration e = getSubgroupTable().elements();
    	
    	while ( e.hasMoreElements() )
    	{
    		groupContainer = (GroupContainer)e.nextElement();
    		
    		for(int i = 0; i < groupContainer.getComponentCount(); i++){
    			
    			Container container = (Container)groupContainer.getComponentAt(i);
    
    			for(int k = 0; k < container.getComponentCount(); k++){
    				sum = sum + container.getComponentAt(k).getHeight();
    			}
    		
    		}
    	}
      	
		return sum;
	}
	
	/**
	 * The label is built once; the image only takes effect on the first call, and later calls
	 * return the same label unchanged.
	 */
	public Label getTeamFlagLabel(Image image) {
		
		if (teamFlagLabel == null) {
			teamFlagLabel = new Label();
			teamFlagLabel.getStyle().setBgTransparency(0);
			teamFlagLabel.setX(0);
			teamFlagLabel.setY(0);
			teamFlagLabel.getStyle().setMargin(0, 0, 0, 0);
			teamFlagLabel.setIcon(image);
			teamFlagLabel.setAlignment(Component.CENTER);
		}
		
		return teamFlagLabel;
	}
	
	/**
	 * Added only once. The team-flag label sits at 0,0 in a coordinate layout that is screen-wide
	 * and 103 pixels high. The focus calls apply to this list container, not to the new headline
	 * container.
	 */
	public void addHeadline(Image image) {
		if (headlineContainer == null){
			headlineContainer = new Container();
			setFocus(false);
			setFocusable(false);
			headlineContainer.setLayout(new CoordinateLayout(VerifyScreenDimension.getAttributesInstance().getWidth(), 103));
			headlineContainer.setPreferredSize(new Dimension(VerifyScreenDimension.getAttributesInstance().getWidth(), 103));
			headlineContainer.addComponent(getTeamFlagLabel(image));
			this.addComponent(headlineContainer);
		}
	}

	/**
	 * Duplicate names are ignored; containsGroup scans the group names to decide.
	 */
	public void addGroup(String subgroupName)
	{
		if (!this.containsGroup(subgroupName))
		{
			lastGroup = subgroupName;
			this.addComponent(newGroupContainer(subgroupName));
		}
	}
	
	/**
	 * Does not update lastGroup, so fillEmptySpaceWithCrossfade keeps padding an earlier group.
	 */
	public void addGroup(boolean anotherBg, String subgroupName)
	{
		if (!this.containsGroup(subgroupName))
		{
			this.addComponent(newGroupContainer(anotherBg, subgroupName));
		}
	}

	/**
	 * The title is shown before the add, so a group becomes titled as soon as it receives a real
	 * item.
	 */
	public void addItem(String subgroupName, Component component)
	{
		this.showTitle(subgroupName);
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).addComponent(component);
	}
	
	/**
	 * Unlike addItem, this does not show the group title, so filler items alone leave a hidden
	 * title hidden.
	 */
	public void addFakeItem(String subgroupName, Component component) {
		
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).addComponent(-1,component);
	
	}

	public void addItem(int cmpIndex, String subgroupName, Component component)
	{
		this.showTitle(subgroupName);
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).addComponent(cmpIndex, component);
	}

	public void removeItem(String subgroupName, Component component)
	{
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).removeComponent(component);
	}

	public void addFeedTicker(boolean finished)
	{
		this.getFlagHeadlineCmp().addFeedTicker(finished);
	}

	public void removeFeedTicker()
	{
		this.getFlagHeadlineCmp().removeFeedTicker();
	}
	
	public boolean isFeedTickerFinished()
	{
		return this.getFlagHeadlineCmp().isTickerFinished();
	}

	/**
	 * The crossfade headline is emptied on every call, whichever group is named and even when that
	 * group is unknown.
	 */
	public void removeAll(String subgroupName)
	{
		if (this.getSubgroupTable() != null)
		{
			GroupContainer groupContainer = ((GroupContainer)this.getSubgroupTable().get(subgroupName));

			if (groupContainer != null)
			{
				groupContainer.removeAll();
			}

			getCrossfadeHeadlineCmp().removeAll();
		}
	}

	/**
	 * Removes the shared indicator from the group and drops the reference, so the next show builds
	 * a fresh one. Passing 0 keeps the preferred height as it is.
	 */
	public void removeWaitIndicator(String subgroupName)
	{
		if (this.getSubgroupTable() != null)
		{
			GroupContainer groupContainer = (GroupContainer)(this.getSubgroupTable().get(subgroupName));

			if (groupContainer != null)
			{
				groupContainer.removeComponent(this.getWaitIndicator(0));
				this.waitIndicator = null;
			}
		}
	}

	/**
	 * Counterpart of showWaitIndicator(int), for an indicator added directly to this container
	 * rather than to a group.
	 */
	public void removeWaitIndicator()
	{
		if (this.getComponentIndex(this.getWaitIndicator()) != -1)
		{
			this.removeComponent(this.getWaitIndicator());
			this.waitIndicator = null;
		}
	}

	public void showTitle(String subgroupName)
	{
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).showTitle();
	}

	public void hideTitle(String subgroupName)
	{
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).hideTitle();
	}

	/**
	 * The FIFA button replaces the group title, so the title is hidden right after the button is
	 * shown.
	 */
	public void addFifaButton(String subgroupName)
	{
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).showFifaButton();
		this.hideTitle(subgroupName);
	}

	/**
	 * The flag image is loaded only when the headline is not yet present; a different team code
	 * while it is shown has no effect.
	 */
	public void setFlagHeadline(String teamCode)
	{
		if (this.getComponentIndex(this.getFlagHeadlineCmp()) == -1)
		{	
			
			// Setting the correct Country Flag
			this.getFlagHeadlineCmp().setCountryFlag(IOUtility.getFlagImageFromRES(teamCode));

			this.addComponent(0, this.getFlagHeadlineCmp());
		}
	}

	public void removeFlagHeadline()
	{
		if (this.getComponentIndex(this.getFlagHeadlineCmp()) != -1)
		{
			this.removeComponent(this.getFlagHeadlineCmp());
		}
	}

	/**
	 * setCrossfadeHeadlineBorder also inserts the headline at index 0 when it is absent, so this
	 * call both configures and shows it.
	 */
	public void setCrossfadeHeadline(String[] imagesPath, int borderType)
	{
		this.getCrossfadeHeadlineCmp().setImagesBackground(imagesPath);
		this.setCrossfadeHeadlineBorder(borderType);
	}
	
	/**
	 * Same as the path-array version, plus an explicit repaint so the new images appear at once.
	 */
	public void setCrossfadeHeadline(Vector images, int borderType){
		this.getCrossfadeHeadlineCmp().setImagesBackground(images);
		this.setCrossfadeHeadlineBorder(borderType);
		this.getCrossfadeHeadlineCmp().repaint();
	}

	public void addCountryDataItemToFlag(CountryDataItem countryData)
	{
		this.getFlagHeadlineCmp().setCountryData(countryData);
	}

	/**
	 * A single WaitIndicator instance is shared by every caller; a height of 0 or less keeps its
	 * previous preferred height.
	 */
	public void showWaitIndicator(String subGroup, int height)
	{
		((GroupContainer)this.getSubgroupTable().get(subGroup)).addComponent(this.getWaitIndicator(height));
	}

	public void showWaitIndicator(int height)
	{
		this.addComponent(this.getWaitIndicator(height));
	}

	public void removeCountryDataItem()
	{
		this.getFlagHeadlineCmp().removeCountryData();
	}

	/**
	 * Creates the indicator on demand. Only positive heights overwrite the preferred height.
	 */
	private WaitIndicator getWaitIndicator(int height)
	{
		if (this.waitIndicator == null)
		{
			this.waitIndicator = new WaitIndicator();
		}

		if (height > 0)
		{
			this.waitIndicator.setPreferredH(height);
		}

		return this.waitIndicator;
	}

	/**
	 * An unknown border code leaves the current border untouched, but the headline is still
	 * inserted if missing.
	 */
	private void setCrossfadeHeadlineBorder(int borderType)
	{
		// 0: image border, 1: white border, 2: no border
		switch (borderType)
		{
			case 0:
				this.getCrossfadeHeadlineCmp().drawImageBorder();
				break;
			case 1:
				this.getCrossfadeHeadlineCmp().drawWhiteBorder();
				break;
			case 2:
				this.getCrossfadeHeadlineCmp().withoutBorder();
				break;
			default:
				break;
		}

		if (this.getComponentIndex(this.getCrossfadeHeadlineCmp()) == -1)
		{
			this.addComponent(0, this.getCrossfadeHeadlineCmp());
		}
	}

	public void setCrossfadePosition(int posX, int posY) {	
		this.getCrossfadeHeadlineCmp().setCrossfadePosition(posX, posY);
	}

	public void startHeadlineCrossfade(Form componentForm)
	{
		this.getCrossfadeHeadlineCmp().startCrossFade(componentForm);
	}

	public void pauseHeadlineCrossfade(Form componentForm)
	{
		this.getCrossfadeHeadlineCmp().pauseCrossFade(componentForm);
	}

	private CrossfadeHeadline getCrossfadeHeadlineCmp()
	{
		if (this.crossfadeHeadline == null)
		{
			this.crossfadeHeadline = new CrossfadeHeadline();
		}
		
		return this.crossfadeHeadline;
	}

	private FlagHeadline getFlagHeadlineCmp()
	{
		if (this.flagHeadline == null)
		{
			this.flagHeadline = new FlagHeadline();
		}
		
		return this.flagHeadline;
	}

	/**
	 * Walks the direct children only. For a FlagHeadline it checks that headline's own children
	 * for a focused Item. For a GroupContainer it goes group, then sub-container, then child,
	 * casting each child to Container and to Item. Other children are skipped. Returns null when
	 * nothing has focus.
	 */
	public Item getSelectedItem()
	{
		FlagHeadline flagHeadline;
		GroupContainer itemGroup;
		Container itemSubGroup;
		Container item;
		Component cmp;

		for (int i = 0; i < this.getComponentCount(); i++)
		{
			Component groupContainer = this.getComponentAt(i);

			if (groupContainer instanceof FlagHeadline) {
				flagHeadline = (FlagHeadline)groupContainer;

				for (int j = 0; j < flagHeadline.getComponentCount(); j++) {
					cmp = flagHeadline.getComponentAt(j);
					
					if (cmp instanceof Item && cmp.hasFocus()) {
						return (Item)cmp;
					}
				}
			} else if (groupContainer instanceof GroupContainer)
			{
				itemGroup = (GroupContainer)groupContainer;

				for (int j = 0; j < itemGroup.getComponentCount(); j++)
				{
					Component subGroupCmp = itemGroup.getComponentAt(j);
					
					if (subGroupCmp instanceof Container)
					{
						itemSubGroup = (Container)subGroupCmp;
						
						for (int selectable = 0; selectable < itemSubGroup.getComponentCount(); selectable++)
						{
							item = (Container)itemSubGroup.getComponentAt(selectable);
							
							if (item.hasFocus())
							{
								return (Item)item;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public void setItemPicture(String subGroup, int itemIndex, String picturePath)
	{
		if (subGroup != null)
		{
			((GroupContainer)this.getSubgroupTable().get(subGroup)).setItemPicture(itemIndex, picturePath);
		}
	}
    
	/**
	 * Acts only on touch devices. y is first shifted by the configured pointer offset, and only
	 * touches strictly inside the band between the tab menu and the softkey bar are handled. For
	 * example, with tabs 40, height 320 and softkey 30, the shifted y must be between 41 and 289.
	 * A press on an already focused item returns at once without reaching super.
	 */
	public int verifyPointerPressed(int x, int y) {

		/*
		 * Verifies if the selected field has focus. If doesn't have, we need to
		 * focus it.
		 */
		if (Display.getInstance().isTouchScreenDevice()) {
			
			Attributes attributes = VerifyScreenDimension.getAttributesInstance();
			
			y = (y + attributes.getPointerPressedY());
			
			if ((y > attributes.getTabsMenuHeight())  && (y < (attributes.getHeight()  - attributes.getSoftkeyHeight()))) {					
	
					Component c = searchInstance(getComponentAt(x, y));
					if (c != null) {
						if (c.hasFocus()) {
							return SELECTED_ITEM_ACTION;
						} else {
							c.requestFocus();
						}
					}					
					super.pointerPressed(x, y);
				}
			}		
		return -1;
	}
	
	/**
	 * Climbs parents until one of the five list item types is found. Returns null when the chain
	 * ends, or when it starts from null.
	 */
	Component searchInstance(Component cmp) {
		while (!(cmp instanceof ListItem)
				&& !(cmp instanceof ListItemButton)
				&& !(cmp instanceof ListItemMore)
				&& !(cmp instanceof ListItemFeedTicker)
				&& !(cmp instanceof ListItemFifaButton)) {
			if (cmp != null) {
				cmp = cmp.getParent();
			}

			if (cmp == null) {
				return null;
			}
		}
		return cmp;
	}

	/**
	 * The y offset here comes from getHeightConstant, not the press offset, so press and release
	 * are shifted independently. Focus is requested again on release.
	 */
	public void pointerReleased(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			y = y + VerifyScreenDimension.getAttributesInstance().getHeightConstant();
			
			Component c = searchInstance(getComponentAt(x, y));
			if (c != null) {
				c.requestFocus();
			}
						
			super.pointerReleased(x, y);
			
		}
	}

	public void pointerDragged(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			super.pointerDragged(x, y);
		}
	}
	
	/**
	 * Hides the title, empties and detaches every group, then clears the table, so groups must be
	 * re-added before new items. The flag headline and the headline container stay; the crossfade
	 * headline goes only when removeHeadline is true. lastGroup keeps its old name.
	 */
	public void removeAllComponents(boolean removeHeadline){
		
		GroupContainer groupContainer;
		
		Enumeration e = subgroups.elements();

		while ( e.hasMoreElements() ){
			
			groupContainer = (GroupContainer)e.nextElement();
			
			groupContainer.hideTitle();
			
			groupContainer.removeAll();
			
			this.removeComponent(groupContainer);
		}
		
		if (removeHeadline && this.getComponentIndex(this.getCrossfadeHeadlineCmp()) != -1)
		{
			this.removeComponent(this.getCrossfadeHeadlineCmp());
		}
		
		this.getSubgroupTable().clear();
	}

	/**
	 * Compares with each group's own getGroupName instead of the table keys. A null name throws
	 * NullPointerException once any group exists.
	 */
	private boolean containsGroup(String groupName) {
		
		GroupContainer groupContainer;
		
		if (subgroups != null){
			
			Enumeration e = subgroups.elements();

			
			while ( e.hasMoreElements() ){
				
				groupContainer = (GroupContainer)e.nextElement();
				
				if (groupName.equals(groupContainer.getGroupName())){
					return true;
				}
			}
		}

		return false;
	}

	public void focusFirstItem(String subgroupName)
	{
		if (this.getSubgroupTable() != null)
		{
			GroupContainer groupContainer = ((GroupContainer)this.getSubgroupTable().get(subgroupName));

			if (groupContainer != null)
			{
				groupContainer.focusFirstItem();
			}
		}
	}

	/**
	 * Returns false when the group does not exist.
	 */
	public boolean isFirstItemFocused(String subgroupName) {
		
		if (this.getSubgroupTable() != null)
		{
			GroupContainer groupContainer = ((GroupContainer)this.getSubgroupTable().get(subgroupName));

			if (groupContainer != null)
			{
				return groupContainer.isFirstItemFocused();
			}
		}
		
		return false;
	}
	
	/**
	 * With scrollToHeadline, the top of the list is returned whatever the name: its headline (flag
	 * or crossfade headline, both added at index 0), else its first group.
	 */
	public Component getFirstComponent(String subgroupName, boolean scrollToHeadline){
		
		if (scrollToHeadline)
		{
			return this.getComponentAt(0);
		} else if (this.getSubgroupTable() != null)
		{
			GroupContainer groupContainer = ((GroupContainer)this.getSubgroupTable().get(subgroupName));

			if (groupContainer != null)
			{
				return groupContainer.getFirstComponent();
			}
		}
			
		return null;
	}

	/**
	 * The group must exist; cmpIndex is passed unchanged to GroupContainer.setFirstItemBackground.
	 */
	public void setItemBackground(int cmpIndex, String subgroupName, boolean isFirstBack)
	{
		((GroupContainer)this.getSubgroupTable().get(subgroupName)).setFirstItemBackground(cmpIndex, isFirstBack);
	}
	
	/**
	 * Returns null when no indicator is currently held, for example after either
	 * removeWaitIndicator call.
	 */
	public WaitIndicator getWaitIndicator() {
		return this.waitIndicator;
	}
	
	/**
	 * Returns true when no group has items, including when the table is empty.
	 */
	public boolean isGroupEmpty(){
		
		GroupContainer groupContainer;
		
		Enumeration e = subgroups.elements();

		while ( e.hasMoreElements() ){
			
			groupContainer = (GroupContainer)e.nextElement();
			
			if (groupContainer.getItemsCount() > 0){
				return false;
			}
		}
		
		return true;
	}
}
