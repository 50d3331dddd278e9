/*
 * Draws the current screen, an optional popup and the soft-key bar on a 240 by 320 canvas, and
 * turns key events into screen and popup actions. Presses only set the held-key highlight and pass
 * arrows and fire to the screen; releases go through handleSoftKey, which drives the popup, the
 * options list or the screen, in that order of priority. Screens live in menus, indexed by the
 * page constants, and switchPage moves between them. showNotify and onConfirm track a roaming
 * state from network codes and may start updateCheckTask once, moving connectState from 0 to 1.
 * The key handlers share the canvas lock with the drawing step of render.
 */
package com.sonyericsson.panini;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import unnamed.*;

/**
 * Does all drawing and routes UI events to the active menu screen.
 */
public final class MainCanvas extends GameCanvas implements DecisionCallback {
    public static final int MAIN=0;
    public static final int CAT=1;
    public static final int LIST=2;
    public static final int TRADE=3;
    public static final int ALBUM=4;
    public static final int CRED=7;
    public static final int ABOUT=8;

    private Graphics graphics;
    /**
     * While non-null, every release goes to this popup, and neither the options list nor the
     * screen gets keys.
     */
    protected Popup dialog=null;
    private int frameCount=0;
    /**
     * Nine slots indexed by the page constants. Slots 5 and 6 are never set, and TRADE is set only
     * when tradable; switchPage refuses any null slot.
     */
    private GameScreen[] menus;
    /**
     * Must always name a non-null slot, since render and the key handlers call menus[menuIndex]
     * without a check.
     */
    private int menuIndex=MAIN;
    /**
     * Highlighted row of the open options list, or -1 when the list is closed. Opening sets 0;
     * fire, back and setDialog set -1.
     */
    private int selectedRow=-1;
    private Image sliceImage,topImage,softLeftImage,softRightImage,softMiddleImage;
    /**
     * Soft key drawn as held: 0 left, 1 middle, 2 right, -1 none. Set on press for the highlight
     * image, cleared on every release.
     */
    private int pressedKey=-1;
    /**
     * Set just before an animationTask thread starts, and checked by setDialog so it doesn't start
     * a second one. closeDialog, hideNotify and a non-animated setDialog clear it.
     */
    protected boolean busy=false;
    /**
     * -1 after onConfirm(true), 0 not yet checked, 1 network codes mismatch and unanswered, 2
     * after onConfirm(false) or when the constructor turns connecting off.
     */
    private int networkState=0;
    /**
     * When set, a different network code under the same country code also counts as a mismatch.
     */
    private boolean nationalRoaming=false;
    Panini owner;
    /**
     * connectState values: 0 means no attempt yet, 1 means updateCheckTask started, and -1 means
     * never connect.
     */
    int connectState=0;
    /**
     * Home codes read once in the constructor. -1 means unknown, and a comparison with an unknown
     * side is skipped.
     */
    int mcc=-1;
    int mnc=-1;
    /**
     * Current codes, read again by showNotify each time while networkState is 0.
     */
    int cmcc=-1;
    int cmnc=-1;
    String updateUrl=null;
    /**
     * Set by stopPage; render then returns without drawing.
     */
    private boolean paused=false;

    /**
     * The popup listeners are compared by identity in showNotify to decide whether the mismatch
     * popup may replace the one shown.
     */
    private DecisionCallback updateCheckListener=new ThreadStarter(this);
    private Runnable animationTask=new PollLoop(this);
    protected DecisionCallback installListener=new ManagerStarter(this);
    protected Runnable updateCheckTask=new RedirectChecker(this);

    public MainCanvas(Panini pini,int start) {
        // false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
        graphics=getGraphics();
        owner=pini;
        String attr;
        try {
            // Only a case-insensitive "Y" turns national roaming on.
            if (((attr=pini.getAppProperty("nationalRoaming")) != null) && attr.equalsIgnoreCase("Y"))
                nationalRoaming=true;
            if ((attr=System.getProperty("com.sonyericsson.net.mcc")) != null)
                mcc=Integer.parseInt(attr);
            if ((attr=System.getProperty("com.sonyericsson.net.mnc")) != null)
                mnc=Integer.parseInt(attr);
            attr=System.getProperty("com.sonyericsson.net.rat");
            String platform=System.getProperty("com.sonyericsson.java.platform");
            // Without a rat property on a platform whose name doesn't start with "E", or with no
            // platform property, connecting is off and the canvas counts as offline.
            if ((attr==null) && ((platform==null) || !platform.startsWith("E"))) {
                connectState=-1;
                networkState=2;
            }
            // When not tradable no connection is attempted, and TRADE stays null so switchPage
            // refuses it.
            if (!CardAlbum.isTradable())
                connectState=-1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            sliceImage=Image.createImage("/options_slice.png");
            topImage=Image.createImage("/options_top.png");
            softLeftImage=Image.createImage("/sk_l.png");
            softRightImage=Image.createImage("/sk_r.png");
            softMiddleImage=Image.createImage("/sk_m.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        menus=new GameScreen[9];
        menus[MAIN]=new MainMenu(pini);
        menus[CAT]=new CatMenu(pini);
        menus[LIST]=new StickerListCanvas(pini);
        if (CardAlbum.isTradable())
            menus[TRADE]=new TradeScreen(pini);
        menus[ALBUM]=new AlbumScreen(pini);
        menus[CRED]=new AlbumScreen2(pini);
        menus[ABOUT]=new AboutScreen(pini);
        // start must name a non-null slot. enter gets -1 for all three parameters, and its result
        // is ignored here, unlike in switchPage.
        menuIndex=start;
        menus[menuIndex].enter(-1,-1,-1);
        render();
    }

    public final void render() {
        synchronized (this) {
            if (paused) return;
            // The clip is reset to the full screen each frame, so a clip left by earlier painting
            // doesn't cut this frame.
            graphics.setClip(0,0,240,320);
            menus[menuIndex].paint(graphics);
            // A popup's soft-key labels replace the screen's.
            if (dialog != null) {
                dialog.paint(graphics);
                drawSoftKeys(dialog.getSoftKeys());
            } else
                drawSoftKeys(menus[menuIndex].getSoftKeys());
        }
        // Flushed without the lock: off the event thread the flush waits for the event thread,
        // whose key handlers need the lock.
        flushGraphics();
        // Garbage is collected every 20th frame.
        if (++frameCount==20) {
            frameCount=0;
            System.gc();
        }
    }

    /**
     * labels holds three string ids; below 0 means no label, and -2 in labels[0] shows string 137
     * as the options key. On legacy platforms labels[0] is drawn at the right and labels[1] at the
     * left, with no middle label. Elsewhere labels[0], labels[1] and labels[2] fill left, middle
     * and right.
     */
    private void drawSoftKeys(int[] labels) {
        graphics.setFont(CardAlbum.smallFont);
        // selectedRow >= 0 means the options list is open. getOptionCount() is its row count and
        // getOptions() holds its string ids.
        if (CardAlbum.isLegacyPlatform()) {
            if (selectedRow < 0) {
                graphics.drawImage(CardAlbum.getUiImage(13),0,320,Graphics.LEFT|Graphics.BOTTOM);
                if (pressedKey==0)
                    graphics.drawImage(softLeftImage,0,320,Graphics.LEFT|Graphics.BOTTOM);
                else if (pressedKey==2)
                    graphics.drawImage(softRightImage,240,320,Graphics.RIGHT|Graphics.BOTTOM);
                graphics.setColor(0xffffff);
                if (labels[0]==-2)
                    graphics.drawString(Localization.getString(137),237,317,Graphics.RIGHT|Graphics.BOTTOM);
                else if (labels[0] >= 0)
                    graphics.drawString(Localization.getString(labels[0]),237,317,Graphics.RIGHT|Graphics.BOTTOM);
                else if (dialog != null) {
                    if (labels[2] >= 0)
                        graphics.drawString(Localization.getString(labels[2]),237,317,Graphics.RIGHT|Graphics.BOTTOM);
                }
                if (labels[1] >= 0)
                    graphics.drawString(Localization.getString(labels[1]),3,317,Graphics.LEFT|Graphics.BOTTOM);
                return;
            }
            int y,offset;
            // On legacy platforms the options list is right-aligned, ending 3 pixels from the
            // right edge.
            int x=237-sliceImage.getWidth();
            // count+1 slices are stacked upward 24 pixels apart from 308. With 3 options their
            // bottoms are 308, 284, 260 and 236, the top cap ends at y=212, the highlight sits at
            // 212+row*24, and rows are written at 217, 241 and 265.
            for (offset=0;offset<=menus[menuIndex].getOptionCount();offset++)
                graphics.drawImage(sliceImage,x,308-offset*24,Graphics.LEFT|Graphics.BOTTOM);
            graphics.drawImage(topImage,x,(y=308-offset*24),Graphics.LEFT|Graphics.BOTTOM);
            graphics.drawImage(CardAlbum.getUiImage(7),x+2,y+selectedRow*24,0);
            graphics.setColor(0xbd2d17);
            for (int i=0,n=menus[menuIndex].getOptionCount();i<n;i++) {
                if (i==selectedRow) {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Localization.getString(menus[menuIndex].getOptions()[i]),x+10,y+5+i*24,0);
                    graphics.setColor(0xbd2d17);
                } else
                    graphics.drawString(Localization.getString(menus[menuIndex].getOptions()[i]),x+10,y+5+i*24,0);
            }
            graphics.drawImage(CardAlbum.getUiImage(13),0,320,Graphics.LEFT|Graphics.BOTTOM);
            if (pressedKey==0)
                graphics.drawImage(softLeftImage,0,320,Graphics.LEFT|Graphics.BOTTOM);
            graphics.setColor(0xffffff);
            // With the list open only string 139 is shown, at the left.
            graphics.drawString(Localization.getString(139),3,317,Graphics.LEFT|Graphics.BOTTOM);
            return;
        }
        // The same list geometry at x=3. While it is open, the middle shows string 139 and the
        // right shows string 131.
        if (selectedRow >= 0) {
            int y,offset;
            for (offset=0;offset<=menus[menuIndex].getOptionCount();offset++)
                graphics.drawImage(sliceImage,3,308-offset*24,Graphics.LEFT|Graphics.BOTTOM);
            graphics.drawImage(topImage,3,(y=308-offset*24),Graphics.LEFT|Graphics.BOTTOM);
            graphics.drawImage(CardAlbum.getUiImage(7),5,y+selectedRow*24,0);
            graphics.setColor(0xbd2d17);
            for (int i=0,n=menus[menuIndex].getOptionCount();i<n;i++) {
                if (i==selectedRow) {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Localization.getString(menus[menuIndex].getOptions()[i]),13,y+5+i*24,0);
                    graphics.setColor(0xbd2d17);
                } else
                    graphics.drawString(Localization.getString(menus[menuIndex].getOptions()[i]),13,y+5+i*24,0);
            }
            graphics.drawImage(CardAlbum.getUiImage(13),0,320,Graphics.LEFT|Graphics.BOTTOM);
            if (pressedKey==1)
                graphics.drawImage(softMiddleImage,120,320,Graphics.HCENTER|Graphics.BOTTOM);
            else if (pressedKey==2)
                graphics.drawImage(softRightImage,240,320,Graphics.RIGHT|Graphics.BOTTOM);
            graphics.setColor(0xffffff);
            graphics.drawString(Localization.getString(131),237,317,Graphics.RIGHT|Graphics.BOTTOM);
            graphics.setFont(CardAlbum.smallBoldFont);
            // The middle label turns grey while its key is held.
            if (pressedKey==1)
                 graphics.setColor(0xcccccc);
            graphics.drawString(Localization.getString(139),120,317,Graphics.HCENTER|Graphics.BOTTOM);
            return;
        }
        graphics.drawImage(CardAlbum.getUiImage(13),0,320,Graphics.LEFT|Graphics.BOTTOM);
        if (pressedKey==0)
            graphics.drawImage(softLeftImage,0,320,Graphics.LEFT|Graphics.BOTTOM);
        else if (pressedKey==1)
            graphics.drawImage(softMiddleImage,120,320,Graphics.HCENTER|Graphics.BOTTOM);
        else if (pressedKey==2)
            graphics.drawImage(softRightImage,240,320,Graphics.RIGHT|Graphics.BOTTOM);
        graphics.setColor(0xffffff);
        if (labels[0]==-2)
            graphics.drawString(Localization.getString(137),3,317,Graphics.LEFT|Graphics.BOTTOM);
        else if (labels[0] >= 0)
            graphics.drawString(Localization.getString(labels[0]),3,317,Graphics.LEFT|Graphics.BOTTOM);
        if (labels[2] >= 0)
            graphics.drawString(Localization.getString(labels[2]),237,317,Graphics.RIGHT|Graphics.BOTTOM);
        graphics.setFont(CardAlbum.smallBoldFont);
        if (pressedKey==1)
             graphics.setColor(0xcccccc);
        if (labels[1] >= 0)
            graphics.drawString(Localization.getString(labels[1]),120,317,Graphics.HCENTER|Graphics.BOTTOM);
    }

    /**
     * Presses only highlight keys and forward arrows and fire; soft-key actions happen on release.
     */
    public final synchronized void keyPressed(int key) {
        handleKey(key);
    }

    public final synchronized void keyReleased(int key) {
        pressedKey=-1;
        // Legacy remap before handleSoftKey: -6 acts as fire (-5). -7 acts as the options key (-6)
        // on a plain screen, or as back (-7) on a popup with a listener. -11 acts as back, or as
        // fire to dismiss a static popup that has no listener. An animated popup ignores -11.
        if (CardAlbum.isLegacyPlatform()) {
            if (key==-6) {
                handleSoftKey(-5);
                return;
            }
            if (key==-7) {
                if ((selectedRow==-1) && (dialog==null) && (menus[menuIndex].getSoftKeys()[0] != -1))
                    handleSoftKey(-6);
                else if ((dialog != null) && (dialog.listener != null))
                    handleSoftKey(-7);
                return;
            }
            if (key==-11) {
                if (dialog==null) {
                    handleSoftKey(-7);
                    return;
                }
                if (!dialog.animated) {
                    if (dialog.listener==null)
                        handleSoftKey(-5);
                    else
                        handleSoftKey(-7);
                }
                return;
            }
        }
        handleSoftKey(key);
    }

    private void handleKey(int key) {
        // On legacy platforms both -6 and -5 light the left image and send fire (-5) to the
        // screen, and -7 lights the right image when it has an action.
        if (CardAlbum.isLegacyPlatform()) {
            if ((key==-6) || (key==-5)) {
                if ((selectedRow >= 0) || ((dialog==null) && (menus[menuIndex].getSoftKeys()[1] != -1)) || ((dialog != null) && !dialog.animated))
                    pressedKey=0;
                if ((dialog==null) && (selectedRow==-1))
                    menus[menuIndex].onKeyPressed(-5);
                if (pressedKey==0)
                    render();
                return;
            }
            if (key==-7) {
                if (((dialog==null) && (selectedRow==-1) && (menus[menuIndex].getSoftKeys()[0] != -1)) || ((dialog != null) && (dialog.listener != null))) {
                    pressedKey=2;
                    render();
                }
                return;
            }
            // Codes -1 to -4 reach the screen only with no popup and no list open, and trigger a
            // redraw only when onKeyPressed returns true.
            if ((key < 0) && (key > -5) && (dialog==null) && (selectedRow==-1) && (menus[menuIndex].onKeyPressed(key)))
                render();
            return;
        }
        // Here -6 and -7 only light their image; the action comes on release.
        if (key==-6) {
            if ((dialog==null) && (selectedRow==-1) && (menus[menuIndex].getSoftKeys()[0] != -1)) {
                pressedKey=0;
                render();
            }
            return;
        }
        if (key==-5) {
            if (((dialog==null) && (menus[menuIndex].getSoftKeys()[1] != -1)) || ((dialog != null) && !dialog.animated))
                pressedKey=1;
            // Fire also reaches the screen on press when no popup and no list are open.
            if ((dialog==null) && (selectedRow==-1))
                menus[menuIndex].onKeyPressed(key);
            if (pressedKey==1)
                render();
            return;
        }
        if (key==-7) {
            if (((dialog==null) && (menus[menuIndex].getSoftKeys()[2] != -1)) || ((dialog != null) && (dialog.listener != null))) {
                pressedKey=2;
                render();
            }
            return;
        }
        if ((key < 0) && (key > -5) && (dialog==null) && (selectedRow==-1) && (menus[menuIndex].onKeyPressed(key)))
            render();
    }

    private void handleSoftKey(int key) {
        if (dialog != null) {
            // A listener returning true keeps the popup, as onConfirm does after showing a
            // follow-up popup; false closes it. A popup with a listener ignores fire while
            // animated.
            boolean result=false;
            if (dialog.listener != null) {
                if ((key==-5) && !dialog.animated)
                    result=dialog.listener.onConfirm(true);
                else if (key==-7)
                    result=dialog.listener.onConfirm(false);
                else
                    return;
            } else if (dialog.animated==false) {
                // A static popup without a listener closes on fire only, and an animated one
                // without a listener ignores all keys.
                if (key==-5)
                    result=false;
                else
                    return;
            } else
                return;
            if (!result)
                closeDialog();
            return;
        }
        // Fire passes the chosen row to selectOption() before the list closes.
        if (selectedRow >= 0) {
            switch (key) {
                case -7:
                    selectedRow=-1;
                    break;
                case -5: //fire
                    menus[menuIndex].selectOption(selectedRow);
                    selectedRow=-1;
                    break;
                // Down from the last row wraps to 0, and up from row 0 wraps to the last. With 3
                // rows, down from row 2 gives 0.
                case -2: //down
                    if (selectedRow < menus[menuIndex].getOptionCount()-1)
                        selectedRow++;
                    else
                        selectedRow=0;
                    break;
                case -1: //up
                    if (selectedRow > 0)
                        selectedRow--;
                    else
                        selectedRow=menus[menuIndex].getOptionCount()-1;
                    break;
                // Other keys leave the list as it is, without a redraw.
                default:
                    return;
            }
            render();
            return;
        }
        // -6 opens the options list only when the screen's left label is -2; any other release
        // goes to the screen.
        if (((key==-6)) && (menus[menuIndex].getSoftKeys()[0]==-2)) {
            selectedRow=0;
            render();
            return;
        }
        if (menus[menuIndex].onKeyReleased(key))
            render();
    }

    public final synchronized void keyRepeated(int key) {
        // Held arrows repeat as presses, which reach the screen only with no popup and no list
        // open.
        if ((key < 0) && (key > -5))
            handleKey(key);
    }

    public final synchronized void pointerDragged(int x,int y) {
    }

    public final synchronized void pointerPressed(int x,int y) {
    }

    public final synchronized void pointerReleased(int x,int y) {
    }

    /**
     * Runs each time the canvas is shown. It reloads strings when the locale changed, checks
     * roaming while networkState is 0, may start or offer the update check, restarts animation for
     * an animated popup and resumes the screen.
     */
    public final void showNotify() {
        String attr;
        if (Localization.selectLanguage()) {
            if (dialog != null) dialog.clearLines();
            menus[menuIndex].languageChanged();
        }
        if (networkState==0) {
            try {
                if ((attr=System.getProperty("com.sonyericsson.net.cmcc")) != null)
                    cmcc=Integer.parseInt(attr);
                if ((attr=System.getProperty("com.sonyericsson.net.cmnc")) != null)
                    cmnc=Integer.parseInt(attr);
                // With mcc 100 and cmcc 101, networkState becomes 1. With equal country codes,
                // nationalRoaming set, and mnc 1 against cmnc 2, it also becomes 1. An unknown
                // code on either side leaves it at 0.
                if ((mcc != -1) && (cmcc != -1)) {
                    if (mcc != cmcc)
                        networkState=1;
                    else if (nationalRoaming && (mnc != -1) && (cmnc != -1) && (mnc != cmnc))
                        networkState=1;
                }
                // The mismatch dialog replaces only the connection prompts or no dialog at all.
                if ((networkState==1) && ((dialog==null) || (dialog.listener==installListener) || (dialog.listener==updateCheckListener)))
                    setDialog(new Popup(117,this,false));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A connect attempt is made at most once from state 0, never on About or while a dialog
        // shows. Profile flag 4 is required, otherwise the user is asked first.
        if ((connectState==0) && (menuIndex != ABOUT) && (dialog==null)) {
            // networkState 0 or -1 counts as online. At 1, connectState stays 0 until the mismatch
            // is answered. At 2, connecting is turned off.
            if (networkState < 1) {
                if (!CardAlbum.hasProfileFlag(4))
                    setDialog(new Popup(203,updateCheckListener,false,136,132));
                else {
                    connectState=1;
                    Thread thread=new Thread(updateCheckTask);
                    thread.start();
                }
            } else if (networkState==2)
                connectState=-1;
        }
        // hideNotify cleared busy, so an animated popup gets a new animationTask thread here
        // without a busy check.
        if ((dialog != null) && dialog.animated) {
            busy=true;
            Thread thread=new Thread(animationTask);
            thread.start();
        }
        menus[menuIndex].resume();
    }

    public final void hideNotify() {
        // Paired with showNotify, which resumes the same screen.
        busy=false;
        menus[menuIndex].pause();
    }

    public final synchronized void stopPage() {
        // Under the canvas lock, so no key handler runs in between.
        paused=true;
        menus[menuIndex].leave();
    }

    /**
     * Refuses invalid, current or null targets, and any target whose init returns false. The old
     * screen gets leave() before the switch.
     */
    public final boolean switchPage(int submenu,int param1,int param2,int param3) {
        if ((submenu < 0) || (submenu >= menus.length) || (submenu==menuIndex) || (menus[submenu]==null)) return false;
        // enter runs before the old screen's leave, so a refused target leaves everything
        // unchanged.
        if (!menus[submenu].enter(param1,param2,param3)) return false;
        menus[menuIndex].leave();
        menuIndex=submenu;
        // Entering MAIN with param3 of 8 repeats showNotify's connect decision, without checking
        // for a shown popup.
        if ((menuIndex==MAIN) && (param3==8) && (connectState==0)) {
            if (networkState < 1) {
                if (!CardAlbum.hasProfileFlag(4))
                    setDialog(new Popup(203,updateCheckListener,false,136,132));
                else {
                    connectState=1;
                    Thread thread=new Thread(updateCheckTask);
                    thread.start();
                }
            } else if (networkState==2)
                connectState=-1;
        }
        return true;
    }

    public final void setDialog(Popup dialog) {
        // Passing null closes the popup, with closeDialog's handling of the mismatch popup.
        if (dialog==null) {
            closeDialog();
            return;
        }
        this.dialog=dialog;
        // Showing a popup closes any open options list and draws at once.
        selectedRow=-1;
        render();
        if (dialog.animated && !busy) {
            busy=true;
            Thread thread=new Thread(animationTask);
            thread.start();
        } else if (!dialog.animated)
            busy=false;
    }

    private void closeDialog() {
        dialog=null;
        busy=false;
        // While networkState is 1, the mismatch popup 117 comes back instead, so it stays up until
        // onConfirm moves networkState off 1.
        if (networkState==1) {
            setDialog(new Popup(117,this,false));
            return;
        }
        render();
    }

    /**
     * Listener for the mismatch popup 117: fire gives true and back gives false. True sets
     * networkState to -1, then starts or offers the update check, or, when connectState is 2,
     * shows popup 90 with installListener. False turns connecting off. It returns true only when a
     * new popup has replaced this one, so handleSoftKey leaves it open.
     */
    public final boolean onConfirm(boolean value) {
        if (value) {
            networkState=-1;
            if ((connectState==0) && (menuIndex != ABOUT)) {
                if (!CardAlbum.hasProfileFlag(4)) {
                    setDialog(new Popup(203,updateCheckListener,false,136,132));
                    return true;
                }
                connectState=1;
                Thread thread=new Thread(updateCheckTask);
                thread.start();
            } else if (connectState==2) {
                setDialog(new Popup(90,installListener,false));
                return true;
            }
        } else {
            networkState=2;
            connectState=-1;
        }
        return false;
    }

    public final boolean isOnline() {
        return (networkState < 1);
    }

}
