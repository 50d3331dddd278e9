package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.Container;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * FifaCheckbox extends from container class and is a component that contains a checkbox component and a textarea component to bet the checkbox infotext;
 *
 */
public class FifaCheckBox extends Container {

		
	/**
	 * The instance of the attributes
	 */
	private Attributes attributes;

	/**
     * The info text of the checkBox. This text is displayed in grey
     */
	private TextArea infoTextArea = null;

	/**
	 * FifaCheckbox InfoText
	 */
	private String fifaCheckBoxInfoText = null;

	/**
	 * FifaCheckbox Text
	 */
	private String fifaCheckboxText = null;

	/**
     * The checkBox component. 
     */
	private CheckBox checkBox = null;

	/**
	 * The color white for checkBox text. 
	 */
	private static final int COLOR_WHITE = 0xFFFFFF;

	/**
	 * The color grey for checkBox infoText. 
	 */
	private static final int COLOR_GREY = 0x909090;

    /* (non-Javadoc)
     * @see com.sun.lwuit.Component#focusGained()
     */
    protected void focusGained() {
		// When focused, the whole container shows the highlight image. The info text turns white
		// to match the checkbox text.
		getStyle().setBgImage(Images.getHighlightImg());
		getInfoTextArea().getStyle().setFgColor(COLOR_WHITE);
	}

	/* (non-Javadoc)
	 * @see com.sun.lwuit.Component#focusLost()
	 */
	protected void focusLost() {
		super.focusLost();
		getInfoTextArea().getStyle().setFgColor(COLOR_GREY);
	}

	/**
	 * Constructor which creates the FifaCheckBox Container
	 * 
	 * @param fifaCheckboxText
	 *            the text to be displayed in the checkbox
	 * @param fifaCheckBoxInfoText
	 *            the text to be displayed below the checkbox
	 */
	public FifaCheckBox(String fifaCheckboxText, String fifaCheckBoxInfoText) {
		super();		
		
		attributes = VerifyScreenDimension.getAttributesInstance(); 
		
		this.fifaCheckBoxInfoText = fifaCheckBoxInfoText;
		this.fifaCheckboxText = fifaCheckboxText;

		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setFocus(false);
		// The container, not the inner checkbox, takes focus and handles the select key.
		setFocusable(true);
		// Without info text the text area is never added. The checkbox then gets a bottom margin
		// in its place.
		if (fifaCheckBoxInfoText != null) {
			addComponent(getCheckBox(true));
			addComponent(getInfoTextArea());
		} else {
			addComponent(getCheckBox(false));
		}
	}

	/**
	 * Creates and sets the infotext that appears below the chekbox.
	 * 
	 * @return TextArea
	 */
	protected TextArea getInfoTextArea() {
		// Created lazily. focusGained and focusLost also call this, so the area exists after the
		// first focus change even when it was never added.
		if (infoTextArea == null) {
			infoTextArea = new TextArea();
			setTextAreaStyle(infoTextArea.getStyle());
			infoTextArea.setEditable(false);
			infoTextArea.setFocusable(false);
			infoTextArea.setFocusPainted(false);
			infoTextArea.setGrowByContent(true);
			infoTextArea.setRowsGap(0);
			infoTextArea.setText(this.fifaCheckBoxInfoText);
		}
		return infoTextArea;
	}

	/**
	 * Creates and sets the checkbox component.
	 * 
	 * @return CheckBox
	 * @param hasTextInfo true given that the current checkbox has textInfo other wise false
	 */
	protected CheckBox getCheckBox(boolean hasTextInfo) {
		// hasTextInfo matters only on the first call, when the style is applied.
		if (checkBox == null) {
			checkBox = new CheckBox();
			checkBox.setGap(attributes.getOptions_Checkbox_Gap());
			setCheckBoxStyle(checkBox.getStyle(), hasTextInfo);
			checkBox.setFocus(false);
			checkBox.setFocusable(false);
			checkBox.setFocusPainted(false);
			checkBox.setText(this.fifaCheckboxText);
		}
		return checkBox;
	}

	/**
	 * Sets the textArea text
	 * 
	 * @param text to be displayed at the textArea component under the checkbox
	 */
	public void setTextAreaText(String text) {
		infoTextArea.setText(text);
	}
	
	
	/**
	 * Sets the checkbox text.
	 * 
	 * @param text
	 *            to be displayed at the checkbox
	 */
	public void setChechBoxText(String text) {
		checkBox.setText(text);
	}

	/**
	 * Method to set specific style for the infoText
	 * 
	 * @param style the style instance of the fifaCheckBox infotext
	 */
	private void setTextAreaStyle(Style style) {
		style.setFont(FifaResources.getFont("Font_SansSerif_Mini_Regular"));
		style.setBorder(Border.createEmpty());
		// LWUIT margin order is top, bottom, left, right.
		style.setMargin(0, attributes.getSquadTitleMarginLeftRight(), attributes.getOptions_Checkbox_Info_Text_Margin_Left(), 0);
		style.setPadding(0, 0, 0, 0);
		style.setBgTransparency(0);
		style.setFgColor(COLOR_GREY);
	}

	/**
	 * Set specific style for the checkbox with info
	 * 
	 * @param style the style instance of the fifaCheckBox 
	 * @param hasTextInfo true given that the current checkbox has textInfo other wise false
	 */
	private void setCheckBoxStyle(Style style, boolean hasTextInfo) {
		style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));
		if (hasTextInfo) {
			// The bottom margin is 0 so the info text sits directly under the checkbox.
			style.setMargin(attributes.getSquadTitleMarginLeftRight(), 0, attributes.getSquadTitleMarginLeftRight(), 0);			
		} else {
			style.setMargin(attributes.getSquadTitleMarginLeftRight(), attributes.getSquadTitleMarginLeftRight(), 
							attributes.getSquadTitleMarginLeftRight(), 0);			
		}
		style.setPadding(0, 0, 0, 0);
		style.setBgTransparency(0);
		style.setFgColor(COLOR_WHITE);
	}

	/**
	 * Method to verify if a FifaCheckBox is selected or not
	 * 
	 * @return boolean true if the checkbox is selected
	 */
	public boolean isSelected() {
		return checkBox.isSelected();
	}

	/**
	 * Method to swap the selectec state of the checkbox
	 * 
	 */
	public void toggleSelected() {
		// This toggles the state. Use setSelected(boolean) to set a given state.
		checkBox.setSelected(!(checkBox.isSelected()));
	}

	/**
	 * Sets the if the checked/unchecked state
	 * 
	 * @param selected
	 *            the state of the checkbox
	 */
	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}

	/* (non-Javadoc)
     * @see com.sun.lwuit.Component#keyPressed(int)
     */
    public void keyPressed(int keyCode) {
		// -5 is the select key
		if (keyCode == -5) {
			// The select key is consumed here and is not passed to super.keyPressed.
			toggleSelected();
			repaint();
		} else {
			super.keyPressed(keyCode);
		}
	}

    /* (non-Javadoc)
     * @see com.sun.lwuit.Container#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the checkbox text colour follows the enabled state. The info text keeps its focus
		// colour.
		if (enabled) {
			checkBox.getStyle().setFgColor(COLOR_WHITE);
		} else {
			checkBox.getStyle().setFgColor(COLOR_GREY);
		}
	}
}
