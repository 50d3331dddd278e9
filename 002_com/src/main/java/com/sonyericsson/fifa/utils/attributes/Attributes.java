package com.sonyericsson.fifa.utils.attributes;

import com.sonyericsson.fifa.utils.SystemProperties;

/**
 * Layout values for one device profile. A BaseAttributes subclass is chosen by name at
 * construction, and each getter returns one of its fields unchanged, except
 * getChooseTeamWelcomePosY, which adjusts for the display height.
 */
public class Attributes {

    private BaseAttributes baseAttributes;

    /**
     * className is a simple class name inside the com.sonyericsson.fifa.utils.attributes package.
     * That class needs an accessible no-argument constructor.
     */
    public Attributes(String className) {
        try {
            // If loading or instantiating fails, the error is only printed and baseAttributes
            // stays null, so every getter below then throws NullPointerException. A class that
            // does not extend BaseAttributes makes the cast throw ClassCastException out of the
            // constructor.
            final Class attributesClass = Class.forName("com.sonyericsson.fifa.utils.attributes." + className);
            baseAttributes = (BaseAttributes) attributesClass.newInstance();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * @return the LIST_ITEM_WIDTH
     */
    public int getListItemWidth() {
        return baseAttributes.LIST_ITEM_WIDTH;
    }

    /**
     * @return the LIST_ITEM_HEIGHT
     */
    public int getListItemHeight() {
        return baseAttributes.LIST_ITEM_HEIGHT;
    }

    public int getListItemIconTopPad() {
        return baseAttributes.LIST_ITEM_ICON_TOP_PAD;
    }

    public int getListItemIconBottomPad() {
        return baseAttributes.LIST_ITEM_ICON_BOTTOM_PAD;
    }

    public int getListItemIconLeftPad() {
        return baseAttributes.LIST_ITEM_ICON_LEFT_PAD;
    }

    public int getListItemIconRightPad() {
        return baseAttributes.LIST_ITEM_ICON_RIGHT_PAD;
    }

    public int getMyTeamFormTextAreaLeftPad() {
        return baseAttributes.MY_FORM_TEXT_AREA_LEFT_PAD;
    }

    public int getMyTeamFakeItemBottomGap() {
        return baseAttributes.MY_TEAM_FAKE_ITEM_BOTTOM_GAP;
    }

    public int getPhotoPlayerDimension() {
        return baseAttributes.PHOTO_PLAYER_DIMENSION;
    }

    public int getListItemPictureTop() {
        return baseAttributes.LIST_ITEM_PICTURE_TOP;
    }

    public int getListItemPictureBotton() {
        return baseAttributes.LIST_ITEM_PICTURE_BOTTON;
    }

    public int getListItemPictureLeft() {
        return baseAttributes.LIST_ITEM_PICTURE_LEFT;
    }

    public int getListItemPictureRight() {
        return baseAttributes.LIST_ITEM_PICTURE_RIGHT;
    }

    public int getOtherSmallDividerTitleWidth() {
        return baseAttributes.OTHER_SMALL_DIVIDER_TITLE_WIDTH;
    }

    public int getSmallDividerTitleHeight() {
        return baseAttributes.SMALL_DIVIDER_TITLE_HEIGHT;
    }

    public int getOtherSmallDividerTitleHeight() {
        return baseAttributes.OTHER_SMALL_DIVIDER_TITLE_HEIGHT;
    }

    public int getTabsMenuWidth() {
        return baseAttributes.TABS_MENU_WIDTH;
    }

    /**
     * Get total menu height.
     *
     * @return total menu height
     */
    public int getTabsMenuHeight() {
        return baseAttributes.TABS_MENU_HEIGHT;
    }

    public int getTabContentHeight() {
        return baseAttributes.TAB_CONTENT_HEIGHT;
    }

    /**
     * Get Tab menu back image PosX.
     *
     * @return TAB_MENU_BACK_IMAGE_POS_X
     */
    public int getTabMenuBackImagePosX() {
        return baseAttributes.TAB_MENU_BACK_IMAGE_POS_X;
    }

    /**
     * Get Tab menu back image PosY.
     *
     * @return TAB_MENU_BACK_IMAGE_POS_Y
     */
    public int getTabMenuBackImagePosY() {
        return baseAttributes.TAB_MENU_BACK_IMAGE_POS_Y;
    }

    /**
     * Get left tab PosX.
     *
     * @return TAB_LEFT_POS_X
     */
    public int getTabMenuLeftTabPosX() {
        return baseAttributes.TAB_LEFT_POS_X;
    }

    /**
     * Get middle tab PosX.
     *
     * @return TAB_MIDDLE_POS_X
     */
    public int getTabMenuMiddleTabPosX() {
        return baseAttributes.TAB_MIDDLE_POS_X;
    }

    /**
     * Get right tab PosX.
     *
     * @return TAB_RIGHT_POS_X
     */
    public int getTabMenuRightTabPosX() {
        return baseAttributes.TAB_RIGHT_POS_X;
    }

    /**
     * Get tab PosY.
     *
     * @return TAB_POS_Y
     */
    public int getTabMenuTabPosY() {
        return baseAttributes.TAB_POS_Y;
    }

    /**
     * getTabIconPosY
     *
     * @return TAB_ICON_POS_Y
     */
    public int getTabIconPosY() {
        return baseAttributes.TAB_ICON_POS_Y;
    }

    /**
     * getTabRightIconPosX
     *
     * @return TAB_RIGHT_ICON_POS_X
     */
    public int getTabRightIconPosX() {
        return baseAttributes.TAB_RIGHT_ICON_POS_X;
    }

    /**
     * getTabMiddleIconPosX
     *
     * @return TAB_MIDDLE_ICON_POS_X
     */
    public int getTabMiddleIconPosX() {
        return baseAttributes.TAB_MIDDLE_ICON_POS_X;
    }

    /**
     * getTabLeftIconPosX
     *
     * @return TAB_LEFT_ICON_POS_X
     */
    public int getTabLeftIconPosX() {
        return baseAttributes.TAB_LEFT_ICON_POS_X;
    }

    public int getSoftkeyHeight() {
        return baseAttributes.SOFTKEY_HEIGHT;
    }

    public int getWidth() {
        return baseAttributes.WIDTH;
    }

    public int getHeight() {
        return baseAttributes.HEIGHT;
    }

    public int getHeightWithoutSoftKey() {
        return baseAttributes.HEIGHT_WITHOUT_SOFT_KEY;
    }

    public int getSoftkeyPosY() {
        return baseAttributes.SOFTKEY_POS_Y;
    }

    public int getBaseFormPosY() {
        return baseAttributes.BASEFORM_POS_Y;
    }

    /**
     * Group container position y
     *
     * @return GROUP_CONTAINER_POS_Y;
     */
    public int getGroupContainerY() {
        return baseAttributes.GROUP_CONTAINER_POS_Y;
    }

    public int getHeightConstant() {
        return baseAttributes.HEIGHT_CONSTANT;
    }

    public int getCrossfadePosX() {
        return baseAttributes.CROSSFADE_POSX;
    }

    public int getDividerX() {
        return baseAttributes.SMALL_DIVIDER_X;
    }

    /**
     * Headline width
     *
     * @return the headline rectangle width
     */
    public int getHeadlineWidth() {
        return baseAttributes.HEADLINE_WIDTH;
    }

    /**
     * Headline crossfade height
     *
     * @return headline crossfade height
     */
    public int getHeadlineCrossfadeHeight() {
        return baseAttributes.HEADLINE_CROSSFADE_HEIGHT;
    }

    /**
     * Headline flag height
     *
     * @return flag height
     */
    public int getHeadlineFlagHeight() {
        return baseAttributes.HEADLINE_FLAG_HEIGHT;
    }

    /**
     * Image crossfade height
     *
     * @return image crossfade height
     */
    public int getCrossfadeHeight() {
        return baseAttributes.CROSSFADE_HEIGHT;
    }

    public int getSoftkeyWidth() {
        return baseAttributes.SOFTKEY_WIDTH;
    }

    public int getMiddleSoftkeyWidth() {
        return baseAttributes.MIDDLE_SOFTKEY_WIDTH;
    }

    public int getCrossfadeImageBoderHeight() {
        return baseAttributes.CROSSFADE_IMAGE_BORDER_HEIGHT;
    }

    public int getWelcomeTextPosY() {
        return baseAttributes.WELCOME_TEXT_POSY;
    }

    public int getMoreSquadHeight() {
        return baseAttributes.MORESQUAD_HEIGHT;
    }

    public int getOptionsHeight() {
        return baseAttributes.OPTIONS_HEIGHT;
    }

    public int getChangeTeamWidth() {
        return baseAttributes.CHANGE_TEAM_WIDTH;
    }

    public int getChangeTeamHeight() {
        return baseAttributes.CHANGE_TEAM_HEIGHT;
    }

    public int getChangeTeamPosX() {
        return baseAttributes.CHANGE_TEAM_POSX;
    }

    public int getChangeTeamWelcomeWidth() {
        return baseAttributes.CHANGE_TEAM_WELCOME_WIDTH;
    }

    public int getChangeTeamPosY() {
        return baseAttributes.CHANGE_TEAM_POSY;
    }

    public int getChangeTeamIconBorderPadLeft() {
        return baseAttributes.CHANGE_TEAM_ICON_BORDER_PAD_LEFT;
    }

    public int getChangeTeamIconBorderPadRight() {
        return baseAttributes.CHANGE_TEAM_ICON_BORDER_PAD_RIGHT;
    }

    public int getListItemHeadlineHeight() {
        return baseAttributes.LIST_ITEM_HEADLINE_HEIGHT;
    }

    public int getListItemTitleHeadlinePosY() {
        return baseAttributes.LIST_ITEM_TITLE_HEADLINE_POSY;
    }

    /**
     * Width of headline's picture
     *
     * @return icon width
     */
    public int getIconHeadlineWidth() {
        return baseAttributes.ICON_HEADLINE_WIDTH;
    }

    /**
     * Height headline's picture
     *
     * @return icon height
     */
    public int getIconHeadlineHeight() {
        return baseAttributes.ICON_HEADLINE_HEIGHT;
    }

    /**
     * Thumbnail width
     *
     * @return thumbnail width
     */
    public int getThumbnailWidth() {
        return baseAttributes.THUMBNAIL_WIDTH;
    }

    /**
     * Thumbnail height
     *
     * @return thumbnail height
     */
    public int getThumbnailHeight() {
        return baseAttributes.THUMBNAIL_HEIGHT;
    }

    public int getCrossfadeImageBoderWidth() {
        return baseAttributes.CROSSFADE_IMAGE_BORDER_WIDTH;
    }

    public int getCrossfadeImageBoderPosX() {
        return baseAttributes.CROSSFADE_IMAGE_BORDER_POSX;
    }

    public int getSoftkeyHeightWithoutTab() {
        return baseAttributes.SOFTKEY_HEIGHT_WITHOUT_TAB;
    }

    /**
     * Width of the wait indicator.
     *
     * @return the width
     */
    public int getWaitIndicatorWidth() {
        return baseAttributes.WAIT_INDICATOR_WIDTH;
    }

    /**
     * Height of the wait indicator.
     *
     * @return the height in pixels
     */
    public int getWaitIndicatorHeight() {
        return baseAttributes.WAIT_INDICATOR_HEIGHT;
    }

    public int getWaitIndicatorHeightWithSoftKey() {
        return baseAttributes.WAIT_INDICATOR_HEIGHT_WITH_SOFTKEY;
    }

    public int getSoftkeyPosTextY() {
        return baseAttributes.SOFTKEY_POS_TEXT_Y;
    }

    /**
     * Get maximum number of items displayed.
     *
     * @return max number of items
     */
    public int getMaxItemsDisplayed() {
        return baseAttributes.MAX_ITEMS_DISPLAYED;
    }

    /**
     * Width of the squad title
     *
     * @return width of squad title
     */
    public int getSquadTitleWidth() {
        return baseAttributes.SQUAD_TITLE_WIDTH;
    }

    /**
     * Heigth of the squad title
     *
     * @return height of squad title
     */
    public int getSquadTitleHeight() {
        return baseAttributes.SQUAD_TITLE_HEIGHT;
    }

    /**
     * Height and width of squad picture
     *
     * @return dimension of squad picture(in pixels)
     */
    public int getSquadPictureDimension() {
        return baseAttributes.SQUAD_PICTURE_DIMENSION;
    }

    /**
     * Get the header height of the squad screens
     *
     * @return the squad header height(in pixels), scaled to device size
     */
    public int getSquadHeaderHeight() {
        return baseAttributes.SQUAD_HEADER_HEIGHT;
    }

    /**
     * Margin on top and botton that the title takes up
     *
     * @return the margin withing the title
     */
    public int getSquadTitleMarginTopBottom() {
        return baseAttributes.SQUAD_TITLE_MARGIN_TOP_BOTTOM;
    }

    /**
     * Margin on left and right that the title takes up
     *
     * @return the margin withing the title
     */
    public int getSquadTitleMarginLeftRight() {
        return baseAttributes.SQUAD_TITLE_MARGIN_LEFT_RIGHT;
    }

    /**
     * Margin on top of the picture
     *
     * @return the margin on top of the picture
     */
    public int getSquadPictureMarginTop() {
        return baseAttributes.SQUAD_PICTURE_MARGIN_TOP;
    }

    public int getListItemHeadlinePosX() {
        return baseAttributes.LIST_ITEM_HEADLINE_POSX;
    }

    public int getListItemIconHeadlinePosY() {
        return baseAttributes.LIST_ITEM_ICON_HEADLINE_POSY;
    }

    public int getListItemIconHeadlinePosX() {
        return baseAttributes.LIST_ITEM_ICON_HEADLINE_POSX;
    }

    public int getListItemHeadlinePosY() {
        return baseAttributes.LIST_ITEM_HEADLINE_POSY;
    }

    /**
     * Flag icon for List width
     *
     * @return the flag width, scaled to device size
     */
    public int getFlagSmallWidth() {
        return baseAttributes.FLAG_SMALL_WIDTH;
    }

    /**
     * Flag icon for List height
     *
     * @return the flag height, scaled to device size
     */
    public int getFlagSmallHeight() {
        return baseAttributes.FLAG_SMALL_HEIGHT;
    }

    public int getCountryDataItemWidth() {
        return baseAttributes.COUNTRY_DATA_ITEM_WIDTH;
    }

    public int getCountryDataItemHeight() {
        return baseAttributes.COUNTRY_DATA_ITEM_HEIGHT;
    }

    public int getCountryDataIconPosX() {
        return baseAttributes.COUNTRY_DATA_ITEM_ICON_POS_X;
    }

    public int getCountryDataIconPosY() {
        return baseAttributes.COUNTRY_DATA_ITEM_ICON_POS_Y;
    }

    public int getCountryDataTitlePosY() {
        return baseAttributes.COUNTRY_DATA_ITEM_TITLE_POS_Y;
    }

    public int getCountryDataTitlePosX() {
        return baseAttributes.COUNTRY_DATA_ITEM_TITLE_POS_X;
    }

    public int getCountryDataItemPosX() {
        return baseAttributes.COUNTRY_DATA_ITEM_POS_X;
    }

    public int getCountryDataItemPosY() {
        return baseAttributes.COUNTRY_DATA_ITEM_POS_Y;
    }

    /**
     * Welcome text position y, moved down by 50 pixels on displays that are
     * 432 pixels high.
     *
     * @return CHOOSE_TEAM_WELCOME_POSY
     */
    public int getChooseTeamWelcomePosY() {
        // Only an exact display height of 432 gets the offset. With a base value of 100 this
        // returns 150 on such a display and 100 on every other height. The display height is read
        // on every call, not cached.
        if (SystemProperties.getDisplayHeight() == 432) {
            return (baseAttributes.CHOOSE_TEAM_WELCOME_POSY + 50);
        } else {
            return baseAttributes.CHOOSE_TEAM_WELCOME_POSY;
        }
    }

    public int getChooseTeamWelcomePosX() {
        return baseAttributes.CHOOSE_TEAM_WELCOME_POSX;
    }

    public int getHeadlinePictureHeight() {
        return baseAttributes.HEADLINE_PICTURE_HEIGHT;
    }

    public int getHeadlinePictureWidth() {
        return baseAttributes.HEADLINE_PICTURE_WIDTH;
    }

    public int getWelcomeTextAreaHeight() {
        return baseAttributes.WELCOME_TEXT_AREA_HEIGHT;
    }

    public int getPointerPressedY() {
        return baseAttributes.POINTER_PRESSED_Y;
    }

    public int getTabWidth() {
        return baseAttributes.TAB_WIDTH;
    }

    public int getTabHeight() {
        return baseAttributes.TAB_HEIGHT;
    }

    public int getRightTabPosX() {
        return baseAttributes.RIGHT_TAB_POSX;
    }

    /**
     * Height of the feed ticker screens
     *
     * @return feed ticker height(in pixels), scaled to the device size
     */
    public int getFeedTickerHeight() {
        return baseAttributes.FEED_TICKER_HEIGHT;
    }

    public int getWaitIndicatorHeightWithHeadline() {
        return baseAttributes.WAIT_INDICATOR_HEIGHT_WITH_HEADLINE;
    }

    public int getMinPlayerItems() {
        return baseAttributes.MIN_PLAYER_ITEMS;
    }

    /**
     * The softkey gap position y.
     *
     * @return SOFTKEY_GAP_POSY
     */
    public int getSoftkeyGapPosY() {
        return baseAttributes.SOFTKEY_GAP_POSY;
    }

    /**
     * The soft key container gap.
     *
     * @return SOFT_KEY_CONTAINER_GAP
     */
    public int getSoftKeyContainerGap() {
        return baseAttributes.SOFT_KEY_CONTAINER_GAP;
    }

    /**
     * Width of the wait indicator in feed ticker view.
     *
     * @return the width
     */
    public int getWaitIndicatorFeedTickerWidth() {
        return baseAttributes.WAIT_INDICATOR_FEED_TICKER_WIDTH;
    }

    /**
     * Position tickers text, in x at the textbox
     *
     * @return the x position, according to the device display width
     */
    public int getFeedTickerTextPosX() {
        return baseAttributes.FEED_TICKER_TEXT_POX_X;
    }

    /**
     * Position tickers text, in y at the textbox
     *
     * @return the y position, according to the device display
     */
    public int getFeedTickerTextPosY() {
        return baseAttributes.FEED_TICKER_TEXT_POX_Y;
    }

    /**
     * Vertical position of the first screen list item.
     *
     * @return the position y, according to the device display
     */
    public int getListItemTop() {
        return baseAttributes.LIST_ITEM_TOP;
    }

    /**
     * Vertical position of the first screen list item. The same as
     * the LIST_ITEM_TOP, but when extra titles or other text-items
     * appear in the screen.
     *
     * @return the position y, according to the device display
     */
    public int getListItemTopMoreExtras() {
        return baseAttributes.LIST_ITEM_TOP_MORE_EXTRAS;
    }

    public int getCountryDataTitleHeight() {
        return baseAttributes.COUNTRY_DATA_ITEM_TITLE_HEIGHT;
    }

    /**
     *
     * @return CHOOSE_TEAM_WELCOME_LEFT_PADDING
     */
    public int getChooseTeamWelcomeLeftPadding() {
        return baseAttributes.CHOOSE_TEAM_WELCOME_LEFT_PADDING;
    }

    /**
     *
     * @return CHOOSE_TEAM_WELCOME_RIGHT_PADDING
     */
    public int getChooseTeamWelcomeRightPadding() {
        return baseAttributes.CHOOSE_TEAM_WELCOME_RIGHT_PADDING;
    }

    /**
     * Margin on top that the list icon item takes up
     *
     * @return LIST_ITEM_ICON_CONTAINER_TOP_PAD
     */
    public int getListItemIconContainerTopPad() {
        return baseAttributes.LIST_ITEM_ICON_CONTAINER_TOP_PAD;
    }

    /**
     * Margin on bottom that the list icon item takes up
     *
     * @return LIST_ITEM_ICON_CONTAINER_BOTTOM_PAD
     */
    public int getListItemIconContainerBottomPad() {
        return baseAttributes.LIST_ITEM_ICON_CONTAINER_BOTTOM_PAD;
    }

    /**
     * Get x position of squad item
     *
     * @return the x position of list item
     */
    public int getSquadItemPosX() {
        return baseAttributes.SQUAD_ITEM_POS_X;
    }

    /**
     *
     * @return SQUAD_ITEM_POS_X_DEC
     */
    public int getSquadItemPosXDec() {
        return baseAttributes.SQUAD_ITEM_POS_X_DEC;
    }

    /**
     * Margin at the bottom of the picture
     *
     * @return the margin of the bottom
     */
    public int getSquadPictureMarginBottom() {
        return baseAttributes.SQUAD_PICTURE_MARGIN_BOTTOM;
    }

    /**
     * Headline position y
     *
     * @return HEADLINE_POS_Y;
     */
    public int getHeadlinePosY() {
        return baseAttributes.HEADLINE_POS_Y;
    }

    /**
     * Height of where the wait indicator should be placed on tabs with
     * headline and tabs.
     *
     * @return the position of the indicator
     */
    public int getWaitIndicatorHeightWithTab() {
        return baseAttributes.WAIT_INDICATOR_HEIGHT_WITH_TAB;
    }

    /**
     * Height of where the wait indicator should be placed when on the squad
     * view.
     *
     * @return the position of the indicator, relative to height
     */
    public int getWaitIndicatorHeightSquad() {
        return baseAttributes.WAIT_INDICATOR_HEIGHT_SQUAD;
    }

    /**
     * Width the headline border
     *
     * @return width of the headline border
     */
    public int getHeadlineBorderWidth() {
        return baseAttributes.HEADLINE_BORDER_WIDTH;
    }

    /**
     * Heigth the headline border
     *
     * @return height of the headline border
     */
    public int getHeadlineBorderHeight() {
        return baseAttributes.HEADLINE_BORDER_HEIGHT;
    }

    /**
     * Get the number of pixels to reduce the more text in the list item, to let
     * it fit.
     *
     * @return the width
     */
    public int getListItemMoreTextWidth() {
        return baseAttributes.LIST_ITEM_MORE_TEXT_WIDTH;
    }

    /**
     * Y position for the OK-text in dialog centered in y
     *
     * @return the y pos
     */
    public int getDialogOkTextPosY() {
        return baseAttributes.DIALOG_OK_TEXT_POSY;
    }

    /**
     * Y position for the Additional text in dialog centered in y
     *
     * @return the y pos
     */
    public int getDialogAdditionalTextPosY() {
        return baseAttributes.DIALOG_ADDITIONAL_TEXT_POSY;
    }

    /**
     * Text position y of the country data item.
     *
     * @return the position, in pixels, on the y-axis
     */
    public int getCountryDataItemTextPosY() {
        return baseAttributes.COUNTRY_DATA_ITEM_TEXT_POS_Y;
    }

    public int getOptions_Text_Height() {
        return baseAttributes.OPTIONS_TEXT_HEIGHT;
    }

    public int getOptions_Widget_Checkbox_Height() {
        return baseAttributes.OPTIONS_WIDGET_CHECKBOX_HEIGHT;
    }

    public int getOptions_Checkbox_Gap() {
        return baseAttributes.OPTIONS_CHECKBOX_GAP;
    }

    public int getOptions_Checkbox_Info_Text_Margin_Left() {
        return baseAttributes.OPTIONS_CHECKBOX_INFO_TEXT_MARGIN_LEFT;
    }

    public int getOptions_Open_Source_Button_Height() {
        return baseAttributes.OPTIONS_OPEN_SOURCE_BUTTON_HEIGHT;
    }

    public int getOptions_Button_Height() {
        return baseAttributes.OPTIONS_BUTTON_HEIGHT;
    }

    public int getOptions_Download_Upgrade_Button_Height() {
        return baseAttributes.OPTIONS_DOWNLOAD_UPGRADE_BUTTON_HEIGHT;
    }

    public int getOptions_Checkbox_Height() {
        return baseAttributes.OPTIONS_CHECKBOX_HEIGHT;
    }

    public int getArticleBodyContainerHeight() {
        return baseAttributes.ARTICLE_BODY_CONTAINER_HEIGHT;
    }

    public int getArticleBodyContainerWidth() {
        return baseAttributes.ARTICLE_BODY_CONTAINER_WIDTH;
    }

    public int getArticleFakeItemHeight() {
        return baseAttributes.ARTICLE_FAKE_ITEM_HEIGHT;
    }

    public int getFifaButtonHeight() {
        return baseAttributes.FIFA_BUTTON_HIGH;
    }

}
