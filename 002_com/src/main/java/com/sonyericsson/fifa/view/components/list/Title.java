package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

/**
 * Text block of a list row or group header: a title line, and below it an optional subtitle line
 * and an optional option list line, stacked vertically. The lines are transparent, so the
 * background of the title, or of the item holding it, shows behind the text.
 */
public class Title extends Container {

    private Label title = null;
    private Label subtitle = null;
    private Label optionList = null;

    public Title() {
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        FifaLookAndFeelManager.configToTitleStyle(this);
        setFocusable(false);
        addComponent(getTitle());
    }

    /**
     * The label of the first line; its text is exactly the one given to setTitleText.
     */
    public Label getTitle() {
        if (title == null) {
            title = new Label();
            FifaLookAndFeelManager.configToFirstLineStyle(title);
            FifaLookAndFeelManager.configToTransparencyStyle(title);
        }
        return title;
    }

    private Label getSubtitle() {
        if (subtitle == null) {
            subtitle = new Label();
            FifaLookAndFeelManager.configToSecondLineStyle(subtitle);
            FifaLookAndFeelManager.configToTransparencyStyle(subtitle);
        }
        return subtitle;
    }

    private Label getOptionList() {
        if (optionList == null) {
            optionList = new Label();
            FifaLookAndFeelManager.configToOptionListLineStyle(optionList);
            FifaLookAndFeelManager.configToTransparencyStyle(optionList);
        }
        return optionList;
    }

    public void setDimension(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    public void setTitleFont(Font font) {
        getTitle().getStyle().setFont(font);
    }

    public void alignTitleToCenter() {
        getTitle().setAlignment(Component.CENTER);
    }

    public void setBackground(Image backgroundImage) {
        getStyle().setBgImage(backgroundImage);
    }

    /**
     * @throws IOException if the image cannot be read; the background is then left unchanged.
     */
    public void setBackground(String backgroundImagePath) throws IOException {
        setBackground(Image.createImage(IOUtility.getImageFromRES(backgroundImagePath)));
    }

    public void setTitleText(String text) {
        getTitle().setText(text);
    }

    /**
     * Sets the second line; null removes it.
     */
    public void setSubtitleText(String text) {
        setLine(getSubtitle(), text, 1);
    }

    /**
     * Sets the option list line, shown after the other lines; null removes it.
     */
    public void setOptionListText(String text) {
        setLine(getOptionList(), text, getComponentIndex(getSubtitle()) == -1 ? 1 : 2);
    }

    /**
     * Black text on white for the first line.
     */
    public void configFirstLineBlack() {
        FifaLookAndFeelManager.configToFirstLineBlackStyle(getTitle());
    }

    /**
     * @param side Component.TOP, LEFT, BOTTOM or RIGHT
     */
    public void setTitlePadding(int side, int gap) {
        getTitle().getStyle().setPadding(side, gap);
    }

    /**
     * @param side Component.TOP, LEFT, BOTTOM or RIGHT
     */
    public void setSubtitlePadding(int side, int gap) {
        getSubtitle().getStyle().setPadding(side, gap);
    }

    /**
     * Shows the line with the text at the given index, or removes it for a null text.
     */
    private void setLine(Label line, String text, int index) {
        line.setText(text);
        if (text == null) {
            removeComponent(line);
        } else if (getComponentIndex(line) == -1) {
            addComponent(index, line);
        }
    }
}
