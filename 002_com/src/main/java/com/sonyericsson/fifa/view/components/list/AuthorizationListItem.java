package com.sonyericsson.fifa.view.components.list;

/**
 * One focusable option row of the network authorization dialog: its text, without a picture.
 * The text is the row's second line, so AuthorizationForm places it with setSubtitlePadding.
 */
public class AuthorizationListItem extends ListItem {

    public AuthorizationListItem(String text) {
        super(null, text, null);
        removePicture();
    }
}
