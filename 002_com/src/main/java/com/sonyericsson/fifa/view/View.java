/*
 * Declares the contract every screen implements: showing and hiding, show and pause notifications,
 * action-listener registration and an integer id taken from the constants below. Ids 1 to 3 form
 * the tab range bounded by MIN_TAB_ID_NUMBER and MAX_TAB_ID_NUMBER. viewState is built once, when
 * the interface is initialised.
 */
package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.exceptions.ViewException;

public interface View {
    // View IDs
    public static final int MY_TAB_VIEW_ID = 0;
    public static final int MYTEAM_TAB_VIEW_ID = 1;
    public static final int TOURNAMENT_TAB_VIEW_ID = 2;
    public static final int ENTERTAINMENT_TAB_VIEW_ID = 3;
    public static final int VIDEO_PLAYER_VIEW_ID = 4;
    public static final int WELCOME_VIEW_ID =5;
    public static final int CHANGE_TEAM_VIEW_ID = 6;
    public static final int ARTICLE_VIEW_ID = 7;
    public static final int MORE_NEWS_VIEW_ID = 8;
    public static final int SQUAD_VIEW_ID = 9;
    public static final int PLAYER_VIEW_ID = 10;
    public static final int ABOUT_VIEW_ID = 11;
    public static final int ABOUT_LICENSE_ID = 12;
	public static final int TEAM_VIEW_ID = 13;
	public static final int VIDEO_PLAYER_VIEW_HB209_ID = 14;
	public static final int GNU_LICENSE_VIEW_ID = 15;
	public static final int DIALOG_OK_VIEW_ID = 16;
	public static final int AUTHORIZATION_VIEW_ID = 17;
	public static final int DIALOG_YESNO_VIEW_ID = 18;
    public static final int MORE_EXTRAS_VIEW_ID =19;
    public static final int EXTRA_VIDEOS_VIEW_ID=20;

    /**
     * MY_TAB_VIEW_ID (0) lies outside this range.
     */
    public static final int MIN_TAB_ID_NUMBER = MYTEAM_TAB_VIEW_ID;
    public static final int MAX_TAB_ID_NUMBER = ENTERTAINMENT_TAB_VIEW_ID;

    public static final int[] viewState = createViewState();

    public void show() throws ViewException;

    public void hide();

    public void showNotify();

    public void pausedNotify();


    public void addViewActionListener(ViewActionListener viewActionListener);

    public void removeViewActionListener(ViewActionListener viewActionListener);

    public int getViewId();


    /**
     * Fills a four-slot array, indexed by tab id, with each tab's own id. Slot 0 keeps its default
     * 0, which equals MY_TAB_VIEW_ID. The array reference is final, but its elements can still be
     * written.
     */
    public static int [] createViewState(){
    	int [] _viewState = new int [4];
    	_viewState[MYTEAM_TAB_VIEW_ID] = MYTEAM_TAB_VIEW_ID;
		_viewState[TOURNAMENT_TAB_VIEW_ID] = TOURNAMENT_TAB_VIEW_ID;
		_viewState[ENTERTAINMENT_TAB_VIEW_ID] = ENTERTAINMENT_TAB_VIEW_ID;
    	return _viewState;
    }
}
