/*
 * MIDlet entry point. startApp reads the tradable property, loads the album and shows a canvas
 * that opens on About when the load reports data, otherwise on Main. The other methods forward to
 * that canvas, so they need startApp to have created it.
 */
package com.sonyericsson.panini;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Handles system events and delegates UI to {@link MainCanvas}.
 */
public class Panini extends MIDlet {
    private MainCanvas canvas=null;
    private Display display=null;

    public Panini() {
        Localization.selectLanguage();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        boolean tradable=true;
        String attr;
        // Only a case-insensitive "N" turns trading off; a missing property keeps it on.
        if (((attr=getAppProperty("tradable")) != null) && attr.equalsIgnoreCase("N"))
            tradable=false;
        display=Display.getDisplay(this);
        boolean populated=CardAlbum.load(tradable,display,this);
        // On load failure no canvas is created and canvas stays null.
        if (CardAlbum.isLoadFailed()) return;
        canvas=new MainCanvas(this,populated ? MainCanvas.ABOUT : MainCanvas.MAIN);
        display.setCurrent(canvas);
    }

    public final boolean switchPage(int page,int param1,int param2,int param3) {
        return canvas.switchPage(page,param1,param2,param3);
    }

    public final void setDialog(Popup dialog) {
        canvas.setDialog(dialog);
    }

    public final void exit() {
        // Closes the dialog and stops the page before notifyDestroyed so the current screen gets
        // its leave() call. stopPage also makes every later render() a no-op.
        if (canvas != null) {
            canvas.setDialog(null);
            canvas.stopPage();
        }
        try {
            destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDestroyed();
    }

    public final void refresh() {
        canvas.render();
    }

    public final boolean isAllowed() {
        return canvas.isOnline();
    }

    public final void openUrl(String url) {
        // A null url is ignored, and request failures are only printed.
        if (url==null) return;
        try {
            platformRequest(url);
        } catch (Exception ex){ 
	    ex.printStackTrace();
	}
    }
}
