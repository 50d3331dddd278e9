/*
 * Hands out one shared factory that lazily builds and caches the three tab views. Each view is
 * constructed with whatever model the factory holds when that view is first requested. setModel
 * therefore has to run before any view is asked for, because later model changes do not reach
 * views already built. getNextTabView routes a tab id to the matching cached view.
 */
package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.tabs.EntertaimentView;
import com.sonyericsson.fifa.view.tabs.MyTeamView;
import com.sonyericsson.fifa.view.tabs.TournamentView;

public class ViewFactory {
    private Model model;
    private EntertaimentView entertainmentView;
    private MyTeamView myTeamView;
    private TournamentView tournamentView;

    private static volatile ViewFactory viewFactory = null;

    public static ViewFactory getInstance() {
        if (viewFactory == null) {
            viewFactory = new ViewFactory();
        }
        return viewFactory;
    }

    /**
     * A null argument is ignored, so any earlier model stays in place.
     */
    public void setModel(Model model) {
        if (model != null) {
            this.model = model;
        }
    }

    public EntertaimentView getEntertainmentView() {
        if (this.entertainmentView == null) {
            this.entertainmentView = new EntertaimentView(model);
        }
        return this.entertainmentView;
    }

    public MyTeamView getMyTeamView() {
        if (this.myTeamView == null) {
            this.myTeamView = new MyTeamView(model);
        }
        return this.myTeamView;
    }

    public TournamentView getTournamentView() {
        if (this.tournamentView == null) {
            this.tournamentView = new TournamentView(model);
        }
        return this.tournamentView;
    }

    /**
     * Always returns null.
     */
    public View getWarningView() {
        return null;
    }

    /**
     * Ids other than 1, 2 and 3, MY_TAB_VIEW_ID included, return null.
     */
    public View getNextTabView(int viewId) {
        View output = null;
        switch(viewId) {
            case View.MYTEAM_TAB_VIEW_ID:
                output = getMyTeamView();
            break;
            case View.TOURNAMENT_TAB_VIEW_ID:
                output = getTournamentView();
            break;
            case View.ENTERTAINMENT_TAB_VIEW_ID:
                output = getEntertainmentView();
            break;
        }
        return output;
    }
}
