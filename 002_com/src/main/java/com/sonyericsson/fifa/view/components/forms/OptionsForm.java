/*
 * Builds the options screen as a stack of option groups inside one scrollable main container, with
 * the layout chosen by the phone platform. Each group and widget is created lazily by its getter
 * and cached in a field, so the constructor, show(), keyPressed and pointerPressed all reach the
 * same instances. Fire-key presses and touch taps are routed by which widget has focus. Checkbox
 * choices are copied into boolean fields that show() puts back on the widgets, and upgrade presses
 * set flags that callers read through the status getters. On Symbian the widget group is left out
 * and the open source group is placed outside the scrolling area.
 */
package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.AboutLicenseAction;
import com.sonyericsson.fifa.view.components.FifaCheckBox;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListItemButton;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

import java.io.IOException;

public class OptionsForm extends BaseForm {
	/**
	 * Scrollable container holding all option groups.
	 */
	private Container mainContainer = null;
	private Container textContainer = null;
	private Container homescreenContainer = null;
	private Container automaticUpdateContainer = null;
	private Container footballFanContainer = null;
	private Container mainDownloadContainer = null;
	private Container openSourceContainer = null;

	/**
	 * The name of the application.
	 */
	private final static String applicationName = FifaResources.getMessage("FANAPP_APPLICATION_NAME_TXT");

	/**
	 * The main label for the text container.
	 */
	private final static String mainLabel = FifaResources.getMessage("FANAPP_APPLICATION_NAME_VERSION_TXT");

	/**
	 * The warning text about the networking costs.
	 */
	private final static String warningText = FifaResources.getMessage("FANAPP_WARNING_CONNECT_MSG_COST_TXT");

	/**
	 * The first checkbox's text.
	 */
	private final static String homescreenCheckboxText = FifaResources.getMessage("FANAPP_HOMESCREEN_WIDGET_TXT");

	/**
	 * The second checkbox's text.
	 */
	private final static String updateCheckboxText = FifaResources.getMessage("FANAPP_AUTOMATIC_UPDATES_TXT");

	/**
	 * The additional information for the second checkbox.
	 */
	private final static String infoUpdateCheckboxText = FifaResources.getMessage("FANAPP_AUTOMATIC_TIME_TXT");

	/**
	 * The third checkbox's text.
	 */
	private final static String homeNetworkOnlyCheckboxText = FifaResources.getMessage("FANAPP_HOME_NETWORK_TXT");

	/**
	 * The additional information for the third checkbox.
	 */
	private final static String infoHomeNetworkOnlyCheckboxText = FifaResources.getMessage("FANAPP_HOME_UNCHECK_TXT");

	private final static String FANAPP_CHECK_FOR_UPGRADE_TXT = FifaResources.getMessage("FANAPP_CHECK_FOR_UPGRADE_TXT");
	private final static String FOOTBALL_FAN_WIDGET = FifaResources.getMessage("FANAPP_FOOTBALLFAN_WIDGET_TXT");

	/**
	 * The label for the Open Source button.
	 */
	private final static String buttonLabel = FifaResources.getMessage("FANAPP_OPEN_SOURCE_TXT");

	/**
	 * Built once by its getter; its text joins the version caption with the MIDlet version.
	 */
	private Label footballFanVersionLabel = null;
	private TextArea warningCostText = null;
	private ListItemMore button = null;
	
	/**
	 * The two upgrade buttons look the same but are separate instances, so the focus checks in
	 * keyPressed and pointerPressed can tell them apart.
	 */
	private ListItemButton downloadUgradeButton;
	private ListItemButton downloadUgradeWidgetButton;
	private SelectableItemListener selectListener = null;
	private FifaCheckBox homescreenCheckbox = null;
	private FifaCheckBox updateCheckbox = null;
	private FifaCheckBox homeNetworkOnlyCheckbox = null;

	/**
	 * Cached selection of the homescreen checkbox, set through setHomescreenCheckBox after a fire
	 * key or tap on that checkbox or a widget upgrade press; show() copies it back onto the
	 * checkbox.
	 */
	private boolean isHomescreenCheckboxSelected;
	private boolean isHomeNetworkOnlyCheckboxSelected;

	/**
	 * Only set to true inside this class, by a fire key or tap on the application upgrade button;
	 * only setApplicationUgradeStatus can clear it.
	 */
	private boolean isApplicationUpgradePressed;
	private boolean isWidgetUpgradePressed;
	
	/**
	 * Read once when the form is built; the constructor and getFootballFanContainer branch on this
	 * value.
	 */
	private int platform = SystemProperties.getPhonePlatform();

	public OptionsForm() {
		// The order of these addComponent calls is the top-to-bottom order on screen, because the
		// main container uses a vertical BoxLayout.
		getMainContainer().addComponent(getTextContainer());
		if (platform != SystemProperties.SYMBIAN_PLATFORM) {
			getMainContainer().addComponent(getHomescreenContainer());
		}
		getMainContainer().addComponent(getFootballFanContainer());
		if (platform != SystemProperties.SYMBIAN_PLATFORM) {
			getMainContainer().addComponent(getOpenSourceContainer());
		}

		addComponent(getMainContainer());

		// On Symbian the open source group is added to the form after the scrollable container, so
		// it is not part of the scrolling area; getFootballFanContainer has already created it
		// while measuring heights.
		if (platform == SystemProperties.SYMBIAN_PLATFORM) {
			addComponent(getOpenSourceContainer());
		}

		setSoftkeys();
	}

	private Container getMainContainer() {
		if (mainContainer == null) {
			mainContainer = new Container();
			mainContainer.setScrollableY(true);
			mainContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			mainContainer.setPreferredW(getAttributes().getWidth());
			// calculateHeight measures the Symbian download area against this same
			// MAIN_CONTAINER_SIZE constant.
			mainContainer.setPreferredH(MAIN_CONTAINER_SIZE);
		}
		return mainContainer;
	}

	private Container getTextContainer() {
		if (textContainer == null) {
			textContainer = new Container();
			setContainerFormat(textContainer);
			textContainer.setPreferredH(getAttributes().getOptions_Text_Height());
			
			textContainer.getStyle().setBgImage(Images.getBackgroundImg());
			textContainer.getStyle().setBgColor(0xffff00);
			textContainer.addComponent(getFootballFanVersionLabel());
			textContainer.addComponent(getWarningCostTextArea());
		}
		return textContainer;
	}

	private Container getHomescreenContainer() {
		if (homescreenContainer == null) {
			homescreenContainer = new Container();
			Label homeScreenLabel = getGroupLabel(FOOTBALL_FAN_WIDGET);
			// The group's preferred height is the sum of its children's preferred heights: the
			// label's is taken here, and the button's and checkbox's are added below.
			int height = homeScreenLabel.getPreferredH();
			setContainerFormat(homescreenContainer);
			homescreenContainer.addComponent(homeScreenLabel);
			homescreenContainer.addComponent(getDownloadUpgradeWidgetButton());
			homescreenContainer.addComponent(getHomescreenCheckBox());
			height += getHomescreenCheckBox().getPreferredH() + getDownloadUpgradeWidgetButton().getPreferredH();
			homescreenContainer.setPreferredH(height);
		}
		return homescreenContainer;
	}

	private Container getAutomaticUpdateContainer() {
		if (automaticUpdateContainer == null) {
			automaticUpdateContainer = new Container();
			setContainerFormat(automaticUpdateContainer);
			// Its height is the fixed checkbox height, and dividers are placed above and below the
			// update checkbox.
			automaticUpdateContainer.setPreferredH(getAttributes().getOptions_Checkbox_Height());
			automaticUpdateContainer.getStyle().setBgImage(Images.getFakeItemBackground());
			automaticUpdateContainer.addComponent(getLineDivider());
			automaticUpdateContainer.addComponent(getUpdateCheckBox());
			automaticUpdateContainer.addComponent(getLineDivider());
		}
		return automaticUpdateContainer;
	}

	/**
	 * The group is kept in the footballFanContainer field. The field is assigned before
	 * calculateHeight runs, so the nested getFootballFanContainer() call there returns this partly
	 * filled container instead of building a second one.
	 */
	private Container getFootballFanContainer() {
		if (footballFanContainer == null) {
			Label groupLabel = getGroupLabel(applicationName);
			int height = groupLabel.getPreferredH();
			footballFanContainer = new Container();
			setContainerFormat(footballFanContainer);
			footballFanContainer.addComponent(groupLabel);
			footballFanContainer.addComponent(getDownloadUpgradeButton());
			height += getDownloadUpgradeButton().getPreferredH();
			if (platform == SystemProperties.SYMBIAN_PLATFORM) {
				// The download area is added before its height is set. calculateHeight gives it
				// what is left of MAIN_CONTAINER_SIZE after DOWNLOAD_LABEL_SIZE and the three
				// groups. For example, 540 - 30 - (150 + 100 + 60) = 200 when those groups measure
				// 150, 100 and 60.
				footballFanContainer.addComponent(getMainDownloadContainer());
				getMainDownloadContainer().setPreferredH(calculateHeight());
				height+= getMainDownloadContainer().getPreferredH();
			} else {
				// On other platforms the home network checkbox sits directly in this group, with
				// the fixed checkbox height set in its getter.
				footballFanContainer.addComponent(getHomeNetworkOnlyCheckBox());
				height+= getHomeNetworkOnlyCheckBox().getPreferredH();
			}
			footballFanContainer.setPreferredH(height);
		}
		return footballFanContainer;
	}

	private Container getOpenSourceContainer() {
		if (openSourceContainer == null) {
			openSourceContainer = new Container();
			setContainerFormat(openSourceContainer);
			openSourceContainer.setPreferredH(getAttributes().getOptions_Open_Source_Button_Height());
			openSourceContainer.getStyle().setBgImage(Images.getFakeItemBackground());
			// With no label resource the group stays empty apart from its background; on Symbian a
			// divider is placed above the button.
			if (buttonLabel != null) {
				if (SystemProperties.SYMBIAN_PLATFORM == SystemProperties.getPhonePlatform()) {
					openSourceContainer.addComponent(getLineDivider());
				}
				openSourceContainer.addComponent(getButton());
			}
		}
		return openSourceContainer;
	}

	/**
	 * Shared by every group: vertical, not scrolling, full form width, with padding and margins
	 * zeroed so the groups stack without gaps.
	 */
	private void setContainerFormat(Container container) {
		container.setScrollableY(false);
		container.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		container.setPreferredW(getAttributes().getWidth());
		container.getStyle().setPadding(0, 0, 0, 0);
		container.getStyle().setMargin(0, 0, 0, 0);
	}
	public final static int COLOR_WHITE = 0xffffff;
	public final static int COLOR_GREY = 0x909090;
	public final static int COLOR_GREYOUT = 0x606060;
	public final static int COLOR_BUTTON_GREYOUT = 0x414141;

	private Label getLineDivider() {
		// A new divider label is built on each call, so each placement gets its own component; it
		// is made unfocusable so focus skips it.
		Label lineDivider = new Label();
		lineDivider.getStyle().setBgTransparency(0);
		lineDivider.setIcon(Images.getListDividerImg());
		lineDivider.getStyle().setMargin(0, 0, 0, 0);
		lineDivider.getStyle().setPadding(0, 0, 0, 0);
		lineDivider.setFocusable(false);
		return lineDivider;
	}

	private Label getFootballFanVersionLabel() {
		if (footballFanVersionLabel == null) {
			footballFanVersionLabel = new Label();
			footballFanVersionLabel.getStyle().setMargin(getAttributes().getSquadTitleMarginLeftRight(), 0,
					getAttributes().getSquadTitleMarginLeftRight(), 0);
			footballFanVersionLabel.getStyle().setFont(FifaResources.getFont("Font_SansSerif_Mini_Regular"));
			setOptionsStyle(footballFanVersionLabel.getStyle());
			footballFanVersionLabel.getStyle().setFgColor(COLOR_WHITE);
			footballFanVersionLabel.setFocusable(false);
			// The version caption is followed directly by the MIDlet version, with no separator
			// added here.
			footballFanVersionLabel.setText(mainLabel + SystemProperties.getMidletVersion());
		}
		return footballFanVersionLabel;
	}

	private TextArea getWarningCostTextArea() {
		if (warningCostText == null) {
			warningCostText = new TextArea();
			setOptionsStyle(warningCostText.getStyle());
			warningCostText.getStyle().setMargin(getAttributes().getSquadTitleMarginLeftRight(), 0,
					getAttributes().getSquadTitleMarginLeftRight(), 0);
			warningCostText.getStyle().setFont(FifaResources.getFont("Font_SansSerif_Mini_Regular"));
			warningCostText.getStyle().setFgColor(COLOR_GREY);
			warningCostText.setEditable(false);
			warningCostText.setFocusable(false);
			warningCostText.setFocusPainted(false);
			// Growing by content lets the read-only text area take as many rows as the warning
			// text needs.
			warningCostText.setGrowByContent(true);
			warningCostText.setRowsGap(0);
			warningCostText.setText(warningText);
		}
		return warningCostText;
	}

	private FifaCheckBox getHomescreenCheckBox() {
		if (homescreenCheckbox == null) {
			homescreenCheckbox = new FifaCheckBox(homescreenCheckboxText, null);
			homescreenCheckbox.getStyle().setBgImage(Images.getItemBackground());
			// The first state comes from the cached flag, which is false unless
			// setHomescreenCheckBox ran before this getter.
			homescreenCheckbox.setSelected(isHomescreenCheckboxSelected);
			// When SystemProperties.isHSInstalled() is false, the checkbox is shown but disabled
			// and not focusable; a widget upgrade fire press in keyPressed enables it.
			if(!SystemProperties.isHSInstalled()){
				homescreenCheckbox.setFocusable(false);
				homescreenCheckbox.setEnabled(false);
			}else{
				homescreenCheckbox.setFocusable(true);
			}
		}
		return homescreenCheckbox;
	}

	private FifaCheckBox getUpdateCheckBox() {
		if (updateCheckbox == null) {
			updateCheckbox = new FifaCheckBox(updateCheckboxText, infoUpdateCheckboxText);
			// Always starts selected; its state is not cached, so isUpdateCheckboxSelected reads
			// the widget directly.
			updateCheckbox.setSelected(true);
			updateCheckbox.setFocusable(true);
		}
		return updateCheckbox;
	}

	private FifaCheckBox getHomeNetworkOnlyCheckBox() {
		if (homeNetworkOnlyCheckbox == null) {
			homeNetworkOnlyCheckbox = new FifaCheckBox(homeNetworkOnlyCheckboxText, infoHomeNetworkOnlyCheckboxText);
			homeNetworkOnlyCheckbox.getStyle().setBgImage(Images.getItemBackground());
			
			homeNetworkOnlyCheckbox.setSelected(isHomeNetworkOnlyCheckboxSelected);
			homeNetworkOnlyCheckbox.setFocusable(true);
			homeNetworkOnlyCheckbox.setPreferredH(getAttributes().getOptions_Checkbox_Height());
		}
		return homeNetworkOnlyCheckbox;
	}

	private static final String OTHER_TITLE_LIST = "other_title_list.png";
	private Label getGroupLabel(final String text) {
		// A new label is made on each call, so every group gets its own title.
		Label groupLabel = new Label();
		try {
			// On IOException the stack trace is printed and the label is returned without the
			// title background.
			groupLabel.getStyle().setBgImage(Image.createImage(IOUtility.getImageFromRES(OTHER_TITLE_LIST)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		groupLabel.setAlignment(Label.CENTER);
		groupLabel.getStyle().setMargin(0, 0, 0, 0);
		groupLabel.getStyle().setFgColor(COLOR_WHITE);
		groupLabel.getStyle().setFont(FifaResources.getFont("Font_SansSerif_Large_Regular"));
		groupLabel.setFocusable(false);
		groupLabel.setText(text);
		
		setOptionsStyle(groupLabel.getStyle());
		return groupLabel;
	}
	
	private ListItemButton getDownloadUpgradeButton() {
		if (downloadUgradeButton == null) {
			downloadUgradeButton = new ListItemButton(false, true);
			downloadUgradeButton.setText(FANAPP_CHECK_FOR_UPGRADE_TXT);
			downloadUgradeButton.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			downloadUgradeButton.getStyle().setBgImage(Images.getFirstItemBackground());
			// The application upgrade button takes the full form width and the fixed options
			// button height.
			downloadUgradeButton.setPreferredW(attributes.getWidth());
			downloadUgradeButton.setPreferredH(attributes.getOptions_Button_Height());
		}
		return downloadUgradeButton;
	}
	private ListItemButton getDownloadUpgradeWidgetButton() {
		if (downloadUgradeWidgetButton == null) {
			downloadUgradeWidgetButton = new ListItemButton(false, true);
			downloadUgradeWidgetButton.setText(FANAPP_CHECK_FOR_UPGRADE_TXT);
			downloadUgradeWidgetButton.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			downloadUgradeWidgetButton.getStyle().setBgImage(Images.getFirstItemBackground());
			downloadUgradeWidgetButton.setPreferredW(attributes.getWidth());
			downloadUgradeWidgetButton.setPreferredH(attributes.getOptions_Button_Height());
		}
		return downloadUgradeWidgetButton;
	}

	
	private Container getMainDownloadContainer() {
		if (mainDownloadContainer == null) {
			mainDownloadContainer = new Container();
			setContainerFormat(mainDownloadContainer);
			mainDownloadContainer.getStyle().setBgImage(Images.getFakeItemBackground());
			// The checkbox's own background is cleared so the container's background shows
			// through; on Symbian this container, not the football fan group, holds the checkbox.
			getHomeNetworkOnlyCheckBox().getStyle().setBgImage(null);
			mainDownloadContainer.addComponent(getHomeNetworkOnlyCheckBox());
		}
		return mainDownloadContainer;
	}
 
	private int calculateHeight() {
		// The three group heights are read at call time, so the result follows whatever they
		// measure then. The result can reach zero or below when the groups together exceed 510
		// (540 - 30).
		return MAIN_CONTAINER_SIZE - DOWNLOAD_LABEL_SIZE - (getTextContainer().getPreferredH() + getFootballFanContainer().getPreferredH() + getOpenSourceContainer()
				.getPreferredH());
	}
	
	public static final int MAIN_CONTAINER_SIZE = 540;
	public static final int DOWNLOAD_LABEL_SIZE = 30;
	
	private void setOptionsStyle(Style style) {
		// Also gives every styled component a transparent background and an empty border.
		style.setPadding(0, 0, 0, 7);
		style.setBgTransparency(0);
		style.setBorder(Border.createEmpty());
	}
 
	
	@Override
	public void show() {
		// After the base form is shown, focus goes to the widget upgrade button, and both cached
		// checkbox flags are pushed back onto their widgets and repainted.
		super.show();
		getDownloadUpgradeWidgetButton().requestFocus();
		getHomescreenCheckBox().setSelected(isHomescreenCheckboxSelected);
		getHomeNetworkOnlyCheckBox().setSelected(isHomeNetworkOnlyCheckboxSelected);
		getHomescreenCheckBox().repaint();
		getHomeNetworkOnlyCheckBox().repaint();
	}

	protected ListItemMore getButton() {
		if (button == null) {
			button = new ListItemMore();
			button.setText(buttonLabel);
			button.setAction(new AboutLicenseAction());
		}
		return button;
	}

	private void setSoftkeys() {
		addSoftkey();
		try {
			setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
			setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}
	
	public void setSelectableItemListener(SelectableItemListener selectableItemListener) {
		selectListener = selectableItemListener;
	}

	protected void notifySelectedItem(Item item) {
		// Hands the item's action to the registered listener; with no listener set, the selection
		// is dropped.
		if (selectListener != null) {
			selectListener.selectedItem(item.getAction());
		}
	}
	
	public void keyPressed(int keyCode) {
		// -5 is the fire/select key code
		if (keyCode == -5) {
			// The focus checks run in a fixed order and only the first focused widget is handled;
			// a fire press on any other widget does nothing here.
			if (getButton().hasFocus()) {
				notifySelectedItem(getButton());
			} else if (getHomescreenCheckBox().hasFocus()) {
				getHomescreenCheckBox().keyPressed(keyCode);
				// After the checkbox handles the key, its new state is copied into the cached flag
				// that show() reapplies.
				setHomescreenCheckBox(isHomescreenCheckboxSelected());
			} else if (getUpdateCheckBox().hasFocus()) {
				getUpdateCheckBox().keyPressed(keyCode);
			} else if (getHomeNetworkOnlyCheckBox().hasFocus()) {
				getHomeNetworkOnlyCheckBox().keyPressed(keyCode);
				setHomeNetworkOnlyCheckBox(isHomeNetworkOnlyCheckboxSelected());
			}  else if (getDownloadUpgradeButton().hasFocus()) {
				getDownloadUpgradeButton().keyPressed(keyCode);
				setApplicationUgradeStatus (true);
				super.keyPressed(keyCode);
			}else if (getDownloadUpgradeWidgetButton().hasFocus()) {
				getDownloadUpgradeWidgetButton().keyPressed(keyCode);
				// A widget upgrade press resets the homescreen checkbox to unselected and enabled
				// and clears its cached flag. On non-Symbian phones it also marks the widget
				// upgrade as pressed, then the base form handles the key.
				getHomescreenCheckBox().setSelected(false);
				getHomescreenCheckBox().setFocusable(true);
				getHomescreenCheckBox().setEnabled(true);
				setHomescreenCheckBox(false);
				if (SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {
					setWidgetUgradeStatus (true);
				}
				super.keyPressed(keyCode);
			}
		} else {
			// Every key other than fire goes straight to the base form.
			super.keyPressed(keyCode);
		}
	}

	public void pointerPressed(int x, int y) {
		// Taps are ignored entirely on devices without a touch screen.
		if (Display.getInstance().isTouchScreenDevice()) {
			// The hit component is resolved to its enclosing checkbox, button or more item. The
			// first tap on an unfocused one only moves focus; a second tap acts on it.
			Component c = searchInstance(getComponentAt(x, y));
			if (c != null) {
				if (c.hasFocus()) {
					if(c instanceof FifaCheckBox){
						if (getUpdateCheckBox().hasFocus()) {
							// The update checkbox is toggled without caching, unlike the other two
							// checkboxes.
							getUpdateCheckBox().toggleSelected();
						} else if (getHomeNetworkOnlyCheckBox().hasFocus()) {
							getHomeNetworkOnlyCheckBox().toggleSelected();
							setHomeNetworkOnlyCheckBox(isHomeNetworkOnlyCheckboxSelected());
						} else if (getHomescreenCheckBox().hasFocus()) {
							getHomescreenCheckBox().toggleSelected();
							setHomescreenCheckBox(isHomescreenCheckboxSelected());
						}
					} else if (c == getDownloadUpgradeWidgetButton()) {
						// The widget upgrade button acts as the fire key does on it.
						keyPressed(-5);
					} else if(c instanceof ListItemButton ){
						// Any other ListItemButton hit is passed to the application upgrade button
						// and marks the application upgrade as pressed.
						getDownloadUpgradeButton().pointerPressed(x,  y);
						setApplicationUgradeStatus (true);
						super.pointerPressed(x, y);
					}
					else if(c instanceof ListItemMore ){
						notifySelectedItem((Item)c);
					}
				} else {
					c.requestFocus();
				}
			}else{
				// Taps outside any checkbox, button or more item go to the base form.
				super.pointerPressed(x, y);
			}
		}
	}

	Component searchInstance (Component cmp){
		// Climbs the parent chain until a FifaCheckBox, ListItemButton or ListItemMore is found; a
		// null start or passing the top of the chain returns null.
		while(!(cmp instanceof FifaCheckBox)
				&& !(cmp instanceof ListItemButton)
				&& !(cmp instanceof ListItemMore)){
			if(cmp!=null){
				cmp = cmp.getParent();
			}
			if(cmp == null)return null;
		}
		return cmp;
	}
	
	public void setApplicationUgradeStatus(boolean pressed) {
		// Overwrites the flag with no other effect; the matching getter only reads it back.
		isApplicationUpgradePressed = pressed;
	}
	
	public boolean getApplicationUgradeStatus() {
		return isApplicationUpgradePressed;	
	}
	public void setWidgetUgradeStatus(boolean pressed) {
		// Set to true only by a widget upgrade fire press on non-Symbian phones, or a tap that
		// replays it.
		isWidgetUpgradePressed = pressed;
	}
	
	public boolean getWidgetUgradeStatus() {
		return isWidgetUpgradePressed;
	}
	
	public void setHomescreenCheckBox(boolean selected) {
		// Changes only the cached flag; the checkbox picks it up on the next show().
		isHomescreenCheckboxSelected = selected;
	}

	public void setHomeNetworkOnlyCheckBox(boolean selected) {
		isHomeNetworkOnlyCheckboxSelected = selected;
	}

	public boolean isHomescreenCheckboxSelected() {
		// Returns false before the checkbox exists; after that it reads the live widget state,
		// which can differ from the cached flag.
		boolean isSelected = false;
		if (homescreenCheckbox != null) {
			isSelected = homescreenCheckbox.isSelected();
		}
		return isSelected;
	}

	public boolean isUpdateCheckboxSelected() {
		boolean isSelected = false;
		if (updateCheckbox != null) {
			isSelected = updateCheckbox.isSelected();
		}
		return isSelected;
	}

	public boolean isHomeNetworkOnlyCheckboxSelected() {
		boolean isSelected = false;
		if (homeNetworkOnlyCheckbox != null) {
			isSelected = homeNetworkOnlyCheckbox.isSelected();
		}
		return isSelected;
	}
}
