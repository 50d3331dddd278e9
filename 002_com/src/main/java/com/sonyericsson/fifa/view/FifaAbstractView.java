/*
 * Base for the application's screens. It ties each view to the shared Language and the shared
 * screen Attributes. updateView, updateThumbnail, hide, show and clearFormText all move work onto
 * the LWUIT event dispatch thread (EDT) before calling the matching do* hook that a subclass
 * supplies. Off the EDT, updateView and updateThumbnail queue their work and return at once, while
 * hide, show and clearFormText block the caller until the hook has run. Key, touch, language and
 * selection callbacks are empty defaults, so a subclass overrides only the events it handles.
 */
package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.listener.KeyListener;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sonyericsson.fifa.view.components.listener.TouchListener;
import com.sonyericsson.fifa.view.language.Language;
import com.sonyericsson.fifa.view.language.UpdateLanguageListener;
import com.sun.lwuit.Display;

import java.util.Vector;

abstract public class FifaAbstractView extends AbstractView implements
        UpdateLanguageListener, KeyListener, TouchListener,
        SelectableItemListener {
    /**
     * Attributes
     */
    private Language language = null;
    /**
     * One Attributes object, taken from VerifyScreenDimension when the class loads, is shared by
     * every subclass.
     */
    protected static final Attributes attributes = VerifyScreenDimension
            .getAttributesInstance();

    /***
     *Public Methods
     */

    public FifaAbstractView(int viewId, Model model) {
        super(viewId, model);
        // Keeps the Language singleton from FifaResources, the same instance
        // FifaResources.getMessage reads the current locale from.
        language = FifaResources.getLanguage();
    }

    /**
     * method to find the team group by its code
     * @param teamCode the code of the team
     */
    protected String getTeamGroup(String teamCode) {
        // Stays null when no model is set, so callers get null rather than an empty string in that
        // case.
        String teamGroup = null;
        if (model != null) {
            teamGroup = model.getGroupByTeamCode(teamCode);
            if (teamGroup == null) {
                // A team with no known group gives an empty string, and no message lookup is made.
                teamGroup = "";
            } else {
                // Builds the key around the group code, e.g. group "A" gives
                // "FANAPP_TOURNAMSTATUS_A_TXT"; getMessage returns "???" when that key is missing.
                teamGroup = FifaResources.getMessage(new StringBuffer(
                        "FANAPP_TOURNAMSTATUS_").append(teamGroup).append(
                        "_TXT").toString());
            }
        }
        return teamGroup;
    }

    /**
     * Get the default images for headline icon
     * @return a vector holding the default headline icon
     */
    protected Vector getDefaultHeadLinePictures() {
        // Each call builds a new one-element Vector around the cached image, which is null if that
        // image failed to load.
        Vector icon = new Vector();
        icon.addElement(Images.getHeadlineIconDefault());
        return icon;
    }

    /**
     * Get the current language.
     */
    protected Language getLanguage() {
        return language;
    }

    /**
     * Runs doUpdateView on the EDT. It shouldn't be overriden in child
     * classes. To make changes effectively extend the protected doUpdateView
     * method.
     */
    public void updateView() {
        // On the EDT the hook runs at once; elsewhere callSerially queues it and returns before it
        // runs, so the view may not be updated yet on return.
        if (Display.getInstance().isEdt()) {
            doUpdateView();
        } else {
            Display.getInstance().callSerially(new Runnable() {
                public void run() {
                    doUpdateView();
                }
            });
        }
    }

    protected void updateThumbnail(final int index, final Enclosure thumbnail) {
        if (Display.getInstance().isEdt()) {
            doUpdateThumbnail(index, thumbnail);
        } else {
            Display.getInstance().callSerially(new Runnable() {
                public void run() {
                    doUpdateThumbnail(index,thumbnail);
                }
            });
        }
    }

    protected abstract void doUpdateView();

    protected void doUpdateThumbnail(final int index, final Enclosure thumbnail){
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onLongKeyPressed(int keyCode) {
    }

    public void onLongTouchPressed(int valX, int valY) {
    }

    public void onTouchDragged(int valX, int valY) {
    }

    public void onTouchPressed(int valX, int valY) {
    }

    public void onTouchReleased(int valX, int valY) {
    }

    public void updateLanguage() {
    }

    public void pausedNotify() {
    }

    public void hide() {
        if (Display.getInstance().isEdt()) {
            doHide();
        } else {
            // callSeriallyAndWait blocks the calling thread until doHide has finished on the EDT.
            Display.getInstance().callSeriallyAndWait(new Runnable() {
                public void run() {
                    doHide();
                }
            });
        }
    }

    protected void doHide() {
    }

    public void show() throws ViewException {

        if (Display.getInstance().isEdt()) {
            // On the EDT path a ViewException from doShow reaches the caller; on the queued path
            // it is caught inside the Runnable and only printed, so show returns normally.
            doShow();
        } else {
            Display.getInstance().callSeriallyAndWait(new Runnable() {
                public void run() {
                    try {
                        doShow();
                    } catch (ViewException ve) {
                        ve.printStackTrace();
                    }
                }
            });
        }
    }

    public void clearFormText() {

        if (Display.getInstance().isEdt()) {
            doClearFormText();
        } else {
            // Blocks like hide; on this path any Exception from doClearFormText is caught and
            // printed.
            Display.getInstance().callSeriallyAndWait(new Runnable() {
                public void run() {
                    try {
                        doClearFormText();
                    } catch (Exception ve) {
                        ve.printStackTrace();
                    }
                }
            });
        }
    }

    protected abstract void doShow() throws ViewException;

    public void showNotify() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.fifa.view.components.listener.KeyListener#onKeyRepeated
     * (int)
     */
    public void onKeyRepeated(int keyCode) {
    }

    /**
     * Abstract hook for subclasses; nothing in this class calls it.
     */
    protected abstract void performSoftkey();

    // Override this method on the child classes
    protected abstract void doClearFormText();
    
    public void selectedItem(Action action) {
    }
}
