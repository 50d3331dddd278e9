/*
 * Holds a flat set of public, mutable int layout attributes for screen regions, list items, tabs,
 * softkeys, headlines, squads and options, with no methods of its own. Every field starts at -1
 * except the icon-container top and bottom paddings, which start at 1 and 0. Because the fields
 * are non-final instance fields, each instance carries its own copy, and any other value has to be
 * written in by code that can reach this package-private class.
 */
package com.sonyericsson.fifa.utils.attributes;

/**
 * Declared without an access modifier, so only types in this package can name it, extend it or
 * create instances; with no explicit constructor, the default one just runs the field initializers
 * below.
 */
class BaseAttributes {
	/**
	 * A value of -1 here and in most fields below marks an attribute not yet assigned; a reader
	 * should treat it as unset rather than as a size, since a width of -1 added to an offset of 10
	 * silently gives 9.
	 */
	public int LIST_ITEM_WIDTH = -1;

	public int LIST_ITEM_HEIGHT = -1;

	public int LIST_ITEM_HEADLINE_HEIGHT = -1;

	public int LIST_ITEM_TITLE_HEADLINE_POSY = -1;

	public int LIST_ITEM_ICON_TOP_PAD = -1;

	public int LIST_ITEM_ICON_BOTTOM_PAD = -1;

	public int LIST_ITEM_ICON_LEFT_PAD = -1;

	public int LIST_ITEM_ICON_RIGHT_PAD = -1;

	/**
	 * Unlike its neighbours, this padding starts at a usable 1, so adding it to the bottom padding
	 * below gives 1 + 0 = 1 even on an instance nothing else has written to.
	 */
	public int LIST_ITEM_ICON_CONTAINER_TOP_PAD = 1;

	/**
	 * Starts at 0 rather than -1, so it reads as no padding, not as unset.
	 */
	public int LIST_ITEM_ICON_CONTAINER_BOTTOM_PAD = 0;

	public int LIST_ITEM_TOP = -1;

	public int PHOTO_PLAYER_DIMENSION = -1;

	public int LIST_ITEM_TOP_MORE_EXTRAS = -1;

	public int LIST_ITEM_MORE_TEXT_WIDTH = -1;

	public int LIST_ITEM_PICTURE_TOP = -1;
	
	public int LIST_ITEM_PICTURE_BOTTON = -1;
	
	public int LIST_ITEM_PICTURE_LEFT = -1;
	
	public int LIST_ITEM_PICTURE_RIGHT = -1;
	
	public int SQUAD_ITEM_POS_X = -1;

	public int SQUAD_ITEM_POS_X_DEC = -1;

	public int SMALL_DIVIDER_X = -1;

	public int OTHER_SMALL_DIVIDER_TITLE_WIDTH = -1;
	public int SMALL_DIVIDER_TITLE_HEIGHT = -1;

	public int OTHER_SMALL_DIVIDER_TITLE_HEIGHT = -1;

	public int TABS_MENU_WIDTH = -1;

	public int TABS_MENU_HEIGHT = -1;

	public int TAB_CONTENT_HEIGHT = -1;

	public int COUNTRY_DATA_ITEM_WIDTH = -1;

	public int COUNTRY_DATA_ITEM_HEIGHT = -1;

	/**
	 * Fifa Row Position X
	 */
	public int COUNTRY_DATA_ITEM_ICON_POS_X = -1;

	/**
	 * Fifa Row Position Y
	 */
	public int COUNTRY_DATA_ITEM_ICON_POS_Y = -1;

	/**
	 * Points, goal diff.
	 */
	public int COUNTRY_DATA_ITEM_TITLE_POS_Y = -1;

	public int COUNTRY_DATA_ITEM_TITLE_POS_X = -1;

	public int COUNTRY_DATA_ITEM_TEXT_POS_Y = -1;

	public int COUNTRY_DATA_ITEM_TITLE_HEIGHT = -1;

	public int COUNTRY_DATA_ITEM_POS_X = -1;

	public int COUNTRY_DATA_ITEM_POS_Y = -1;

	public int TAB_MENU_BACK_IMAGE_POS_X = -1;

	public int TAB_MENU_BACK_IMAGE_POS_Y = -1;

	public int TAB_LEFT_POS_X = -1;

	public int TAB_MIDDLE_POS_X = -1;

	public int TAB_RIGHT_POS_X = -1;

	public int TAB_POS_Y = -1;

	public int TAB_ICON_POS_Y = -1;

	public int TAB_RIGHT_ICON_POS_X = -1;

	public int TAB_MIDDLE_ICON_POS_X = -1;

	public int TAB_LEFT_ICON_POS_X = -1;

	public int SOFTKEY_HEIGHT = -1;

	public int SOFTKEY_POS_Y = -1;

	/**
	 * The overall width and height and the height without the softkey area are separate fields, so
	 * writing HEIGHT does not change HEIGHT_WITHOUT_SOFT_KEY; whoever assigns them must keep them
	 * consistent.
	 */
	public int WIDTH = -1;

	public int HEIGHT = -1;

	public int HEIGHT_WITHOUT_SOFT_KEY = -1;

	public int BASEFORM_POS_Y = -1;

	public int HEADLINE_WIDTH = -1;

	public int HEADLINE_CROSSFADE_HEIGHT = -1;

	public int HEADLINE_FLAG_HEIGHT = -1;

	public int HEADLINE_BORDER_WIDTH = -1;

	public int HEADLINE_BORDER_HEIGHT = -1;

	public int CROSSFADE_HEIGHT = -1;
	public int CROSSFADE_IMAGE_BORDER_HEIGHT = -1;
	public int CROSSFADE_IMAGE_BORDER_WIDTH = -1;
	public int CROSSFADE_IMAGE_BORDER_POSX = -1;

	public int GROUP_CONTAINER_POS_Y = -1;

	public int HEIGHT_CONSTANT = -1;

	public int CROSSFADE_POSX = -1;

	public int SOFTKEY_WIDTH = -1;

	public int MIDDLE_SOFTKEY_WIDTH = -1;

	public int WELCOME_TEXT_POSY = -1;

	public int DIALOG_OK_TEXT_POSY = -1;

	public int DIALOG_ADDITIONAL_TEXT_POSY = -1;

	public int MORESQUAD_HEIGHT = -1;
	
	public int OPTIONS_HEIGHT = -1;

	public int CHANGE_TEAM_HEIGHT = -1;

	public int CHANGE_TEAM_WIDTH = -1;

	public int CHANGE_TEAM_POSX = -1;
	
	public int CHANGE_TEAM_WELCOME_WIDTH = -1;

	public int CHANGE_TEAM_POSY = -1;

	public int CHANGE_TEAM_ICON_BORDER_PAD_LEFT = -1;
	
	public int CHANGE_TEAM_ICON_BORDER_PAD_RIGHT = -1;
	
	public int ICON_HEADLINE_WIDTH = -1;

	public int ICON_HEADLINE_HEIGHT = -1;

	public int MY_FORM_TEXT_AREA_LEFT_PAD = -1;

	public int MY_TEAM_FAKE_ITEM_BOTTOM_GAP = -1;

	public int THUMBNAIL_WIDTH = -1;

	public int THUMBNAIL_HEIGHT = -1;

	public int HEIGHT_CONSTANT_WITHOUT_TAB = -1;
	
	public int SOFTKEY_HEIGHT_WITHOUT_TAB = -1;

	public int WAIT_INDICATOR_WIDTH = -1;

	/**
	 * Each wait-indicator height variant below is its own field, and none is derived from another,
	 * so each must be assigned separately.
	 */
	public int WAIT_INDICATOR_HEIGHT = -1;
	public int WAIT_INDICATOR_HEIGHT_WITH_TAB = -1;
	public int WAIT_INDICATOR_HEIGHT_SQUAD = -1;
	public int WAIT_INDICATOR_HEIGHT_WITH_SOFTKEY = -1;

	public int SOFTKEY_POS_TEXT_Y = -1;

	/**
	 * Holds a count rather than a pixel measure; while it is still -1, a loop such as i <
	 * MAX_ITEMS_DISPLAYED runs zero times.
	 */
	public int MAX_ITEMS_DISPLAYED = -1;

	public int SQUAD_TITLE_WIDTH = -1;
	public int SQUAD_TITLE_HEIGHT = -1;
	public int SQUAD_PICTURE_DIMENSION = -1;

	public int SQUAD_HEADER_HEIGHT = -1;
	public int SQUAD_TITLE_MARGIN_TOP_BOTTOM = -1;
	public int SQUAD_TITLE_MARGIN_LEFT_RIGHT = -1;
	public int SQUAD_PICTURE_MARGIN_TOP = -1;
	
	public int SQUAD_PICTURE_MARGIN_BOTTOM = -1;

	public int LIST_ITEM_HEADLINE_POSX = -1;

	public int LIST_ITEM_HEADLINE_POSY = -1;

	public int LIST_ITEM_ICON_HEADLINE_POSY = -1;

	public int LIST_ITEM_ICON_HEADLINE_POSX = -1;

	public int FLAG_SMALL_HEIGHT = -1;

	public int FLAG_SMALL_WIDTH = -1;

	public int CHOOSE_TEAM_WELCOME_POSX = -1;

	public int CHOOSE_TEAM_WELCOME_POSY = -1;

	public int HEADLINE_PICTURE_HEIGHT = -1;

	public int HEADLINE_PICTURE_WIDTH = -1;

	public int HEADLINE_POS_Y = -1;

	public int WELCOME_TEXT_AREA_HEIGHT = -1;

	public int POINTER_PRESSED_Y = -1;

	public int TAB_HEIGHT = -1;

	public int TAB_WIDTH = -1;

	public int RIGHT_TAB_POSX = -1;
	
	public int FEED_TICKER_HEIGHT = -1;
	public int FEED_TICKER_TEXT_POX_X = -1;
	public int FEED_TICKER_TEXT_POX_Y = -1;
	
	public int WAIT_INDICATOR_FEED_TICKER_WIDTH = -1;
	public int WAIT_INDICATOR_HEIGHT_WITH_HEADLINE = -1;

	/**
	 * Also a count, not a dimension, with the same -1 default as the measures around it.
	 */
	public int MIN_PLAYER_ITEMS = -1;

	public int SOFTKEY_GAP_POSY = -1;

	public int SOFT_KEY_CONTAINER_GAP = -1;
	public int CHOOSE_TEAM_WELCOME_LEFT_PADDING = -1;
	public int CHOOSE_TEAM_WELCOME_RIGHT_PADDING = -1;
	
	/**
	 * The options heights are split by kind of control, followed by two horizontal spacing values
	 * for the checkbox rows; each defaults to -1 independently.
	 */
	public int OPTIONS_TEXT_HEIGHT = -1;
	public int OPTIONS_WIDGET_CHECKBOX_HEIGHT = -1;
	public int OPTIONS_CHECKBOX_HEIGHT = -1;
	public int OPTIONS_DOWNLOAD_UPGRADE_BUTTON_HEIGHT = -1;
	public int OPTIONS_BUTTON_HEIGHT = -1;
	public int OPTIONS_OPEN_SOURCE_BUTTON_HEIGHT = -1;
	
	public int OPTIONS_CHECKBOX_INFO_TEXT_MARGIN_LEFT = -1;
	public int OPTIONS_CHECKBOX_GAP = -1;
	
	public int ARTICLE_BODY_CONTAINER_HEIGHT = -1;
	public int ARTICLE_BODY_CONTAINER_WIDTH = -1;
	public int ARTICLE_FAKE_ITEM_HEIGHT = -1;
		
	/**
	 * Like every attribute here, this is a plain int field, so adding a new attribute only takes a
	 * new field with its own default.
	 */
	public int FIFA_BUTTON_HIGH = -1;

}
