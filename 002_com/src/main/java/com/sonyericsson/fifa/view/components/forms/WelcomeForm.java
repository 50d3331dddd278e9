/*
 * Shows a full-screen welcome panel with a localized prompt and a single choose-team button, and
 * reports a confirmed touch on that button to an optional SelectableItemListener. The constructor
 * builds everything through lazy getters: a translucent background container with a coordinate
 * layout, into which the read-only text area and the button are placed at fixed positions from the
 * screen attributes. On touch devices a first tap on the button only focuses it; a second tap
 * presses it and sets notifyOnRelease, and the matching release notifies the listener with the
 * button's action. On other devices all pointer events are ignored.
 */
package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.ChangeTeamAction;
import com.sonyericsson.fifa.view.components.FifaTextAreaCentered;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListItemButton;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * Form to welcome the user, offering to choose a team
 */
public class WelcomeForm extends BaseForm {
	private FifaTextAreaCentered textArea = null;
	private Container background = null;
	private ListItemButton changeTeam;
	/**
	 * Set by a press on the already focused button and cleared by the release that follows, so
	 * each press-release pair notifies the listener at most once.
	 */
	private boolean notifyOnRelease = false;
	/**
	 * May stay null, in which case notifySelectedItem does nothing.
	 */
	private SelectableItemListener selectListener = null;

	public WelcomeForm() {
		setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
		addComponent(getBackground());
		// Children go into the background rather than the form, so their setX and setY values are
		// read by its coordinate layout.
		getBackground().addComponent(getTextArea());
		getBackground().addComponent(getChangeTeamItem());
		// Replaces the UNDEFINED placeholder set when the text area was created.
		setText(FifaResources.getMessage("FANAPP_MYTEAM1STTIME_INFO_CHOOSE_TXT"));
		setSoftkeyLabel();
		addSoftkey();
	}

	private FifaTextAreaCentered getTextArea() {
		if (textArea == null) {
			textArea = new FifaTextAreaCentered();
			setTextAreaStyle(textArea.getStyle());
			textArea.setPreferredSize(
					new Dimension(getAttributes().getWidth(),
							getAttributes().getWelcomeTextAreaHeight()));
			textArea.setY(getAttributes().getWelcomeTextPosY());
			textArea.setRows(10);
			textArea.setEditable(false);
			textArea.setFocusable(false);
			// Growth is off so the area keeps the fixed preferred height given above, whatever the
			// length of the text.
			textArea.setGrowByContent(false);
			textArea.setText("UNDEFINED");
		}
		return textArea;
	}

	private ListItemButton getChangeTeamItem() {
		if (changeTeam == null) {
			changeTeam = new ListItemButton(true, true);
			// Five pixels are added to the attribute height; for a height of 40 the button asks
			// for 40 + 5 = 45.
			changeTeam.setPreferredSize(new Dimension(attributes.getWidth(),
					attributes.getChangeTeamHeight() +5));
			changeTeam.setListItemLayout();
			changeTeam.setText(FifaResources.getMessage("FANAPP_MYTEAM_TITLE_CHOOSE_TEAM_TXT"));
			changeTeam.setFocusable(true);
			changeTeam.setX(getAttributes().getChooseTeamWelcomePosX());
			changeTeam.setY(getAttributes().getChooseTeamWelcomePosY());
			changeTeam.setAction(new ChangeTeamAction());
		}
		return changeTeam;
	}

	private Container getBackground() {
		if (background == null) {
			background = new Container();
			background.setLayout(new CoordinateLayout(getAttributes().getWidth(), getAttributes().getHeight()));
			background.setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
			background.getStyle().setBgTransparency(160);
			background.getStyle().setBgColor(0x000000);
			background.setY(0);
		}
		return background;
	}

	private void setTextAreaStyle(Style style) {
		style.setMargin(0, 0, 0, 0);
		style.setBgColor(0);
		style.setBgTransparency(0);
		style.setFgColor(0xFFFFFF);
		style.setFont(FifaResources.getFont("Font_SansSerif_Small_Regular"));
		style.setBorder(Border.createEmpty());
		// LWUIT's Style.setPadding takes top, bottom, left, right, so only the horizontal insets
		// come from the attributes.
		style.setPadding(0, 0, attributes.getChooseTeamWelcomeLeftPadding(),
				 attributes.getChooseTeamWelcomeRightPadding());
	}

	public void setText(String text) {
		getTextArea().setText(text);
	}

	public void setSelectableItemListener(SelectableItemListener selectableItemListener) {
		this.selectListener = selectableItemListener;
	}

	protected void notifySelectedItem(Item item) {
		if (selectListener != null) {
			// The listener receives the item's action, not the item itself.
			selectListener.selectedItem(item.getAction());
		}
	}

	/**
	 * Returns the nearest ListItemButton among the component and its parents
	 */
	private Component searchInstance(Component cmp) {
		// The component itself is tested before its parents, so a tap on the button returns it and
		// a tap on a child inside it climbs up to it; reaching the root without a match gives
		// null.
		do {
			if (cmp instanceof ListItemButton) { 
				return cmp;
			}
			cmp = cmp.getParent();
		}while (cmp != null);
		return null;
	}

	private void setSoftkeyLabel() {
		try {
			setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
			setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	public void pointerPressed(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			Component c = searchInstance(this.getComponentAt(x, y));
			if (c != null) {
				if (c.hasFocus()) {
					// The press goes to the choose-team button rather than to c, as it is the only
					// ListItemButton this form adds.
					getChangeTeamItem().pointerPressed(x, y);
					this.notifyOnRelease = true;
				} else {
					c.requestFocus();
				}
			} else {
				// Taps outside any ListItemButton fall back to the form's default handling.
				super.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			// Needs both the armed flag and continued focus, so the release that ends a focusing
			// tap notifies nobody.
			if (getChangeTeamItem().hasFocus() && this.notifyOnRelease) {
				getChangeTeamItem().pointerReleased(x, y);
				notifySelectedItem(getChangeTeamItem());
				this.notifyOnRelease = false;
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
	 * Re-reads the three localized strings, so the form follows whatever FifaResources.getMessage
	 * now returns without being rebuilt.
	 */
	public void refreshAll() {
		setSoftkeyLabel();
		this.setText(FifaResources.getMessage("FANAPP_MYTEAM1STTIME_INFO_CHOOSE_TXT"));
		getChangeTeamItem().setText(FifaResources.getMessage("FANAPP_MYTEAM_TITLE_CHOOSE_TEAM_TXT"));
	}

	public void simulateMiddleSoftkeyReleased() {
		this.getSoftkeyComponent().simulateMiddleSoftkeyReleased();
	}
}
