// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The screen and the event dispatch thread (EDT).
 *
 * getInstance() works before init. init(midlet) creates one full-screen lcdui Canvas and the EDT;
 * the canvas becomes the current lcdui displayable at the first Form.show(). Key, pointer and
 * show/hide events of the canvas are queued to the EDT and delivered to the shown form (raw key
 * codes, soft keys -5/-6/-7 included). The EDT runs queued calls, ticks the shown form's
 * registered animations and paints the form into a screen buffer that the canvas draws.
 */
public class Display {
    /** Guards layout and preferred size passes. */
    static final Object LAYOUT_LOCK = new Object();
    /** True during a size pass; preferred sizes computed in a pass are reused until it ends. */
    static boolean sizePass;
    static int sizeGen;

    private static final int TICK_MS = 50;
    private static final Display INSTANCE = new Display();

    private static final int KEY_PRESSED = 1;
    private static final int KEY_RELEASED = 2;
    private static final int KEY_REPEATED = 3;
    private static final int POINTER_PRESSED = 4;
    private static final int POINTER_RELEASED = 5;
    private static final int POINTER_DRAGGED = 6;
    private static final int SHOW_NOTIFY = 7;
    private static final int HIDE_NOTIFY = 8;

    private static final Hashtable translucent = new Hashtable();

    /** Guards the queue and the repaint flag; the EDT waits on it. */
    private final Object lock = new Object();
    private final Vector queue = new Vector();
    private boolean repaintPending;
    private long nextTick;

    private javax.microedition.lcdui.Display lcdDisplay;
    private ScreenCanvas canvas;
    private Thread edt;
    private volatile Form current;
    private boolean touchScreen;
    private volatile boolean minimized;

    /** The phone's home screen, shown while the application is minimized (created at first use). */
    private javax.microedition.lcdui.Canvas home;

    private static final class HomeScreen extends javax.microedition.lcdui.Canvas {
        HomeScreen() {
            setFullScreenMode(true);
        }

        protected void paint(javax.microedition.lcdui.Graphics g) {
            g.setColor(0x101820);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xc0c8d0);
            g.drawString("Home screen", getWidth() / 2, getHeight() / 2,
                    javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.BASELINE);
        }

        protected void keyPressed(int keyCode) {
            INSTANCE.restoreMinimizedApplication();
        }
    }

    private final Object bufferLock = new Object();
    private javax.microedition.lcdui.Image buffer;

    private Display() {
    }

    /** Creates the canvas and starts the EDT; later calls do nothing. */
    public static void init(Object midlet) {
        synchronized (INSTANCE) {
            if (INSTANCE.edt != null) {
                return;
            }
            INSTANCE.lcdDisplay = javax.microedition.lcdui.Display
                    .getDisplay((javax.microedition.midlet.MIDlet) midlet);
            INSTANCE.canvas = new ScreenCanvas();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    INSTANCE.loop();
                }
            }, "EDT");
            t.setDaemon(true);
            INSTANCE.edt = t;
            t.start();
        }
    }

    public static Display getInstance() {
        return INSTANCE;
    }

    public boolean isEdt() {
        return edt != null && Thread.currentThread() == edt;
    }

    /** Queues r for the EDT (runs it at once before init, when there is no EDT yet). */
    public void callSerially(Runnable r) {
        if (edt == null) {
            r.run();
            return;
        }
        post(r);
    }

    /** Queues r for the EDT and waits until it has run (runs it at once on the EDT). */
    public void callSeriallyAndWait(final Runnable r) {
        if (edt == null || isEdt()) {
            r.run();
            return;
        }
        final boolean[] done = new boolean[1];
        post(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * On the EDT: runs r on another thread and keeps dispatching events, serial calls, animations
     * and paints until r ends. Elsewhere: runs r.
     */
    public void invokeAndBlock(final Runnable r) {
        if (!isEdt()) {
            r.run();
            return;
        }
        final boolean[] done = new boolean[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        t.start();
        while (true) {
            synchronized (lock) {
                if (done[0]) {
                    break;
                }
            }
            step(done);
        }
        repaintNow();
    }

    public boolean isTouchScreenDevice() {
        return touchScreen;
    }

    public void setTouchScreenDevice(boolean touch) {
        touchScreen = touch;
    }

    public int getDisplayWidth() {
        return canvas == null ? 0 : canvas.getWidth();
    }

    public int getDisplayHeight() {
        return canvas == null ? 0 : canvas.getHeight();
    }

    /**
     * Sends the application to the background. MicroEmulator ignores setCurrent(null), so the
     * phone's home screen is shown in its place (a plain screen; any key on it reopens the
     * application); forms shown meanwhile stay in the background.
     */
    public boolean minimizeApplication() {
        if (lcdDisplay != null) {
            minimized = true;
            home = home == null ? new HomeScreen() : home;
            lcdDisplay.setCurrent(home);
        }
        return true;
    }

    /** Shows the stand-in's canvas again, if a form has been shown. */
    public void restoreMinimizedApplication() {
        minimized = false;
        if (lcdDisplay != null && current != null) {
            lcdDisplay.setCurrent(canvas);
        }
    }

    /** Delivers a key release to the shown form, as if the key had been released. */
    public void keyReleased(int keyCode) {
        postEvent(KEY_RELEASED, keyCode, 0);
    }

    /** Part 002 pauses the EDT while its screen is hidden; the stand-in keeps running. */
    public void pauseEdt(boolean pause) {
    }

    // ----- internal -----

    Form getCurrent() {
        return current;
    }

    void setCurrent(Form f) {
        current = f;
    }

    /** After Form.show: makes the canvas the current displayable (another may have replaced it). */
    void formShown(Form f) {
        if (lcdDisplay != null && !minimized && lcdDisplay.getCurrent() != canvas) {
            lcdDisplay.setCurrent(canvas);
        }
        requestRepaint();
    }

    void requestRepaint() {
        synchronized (lock) {
            repaintPending = true;
            lock.notifyAll();
        }
    }

    private void post(Runnable r) {
        synchronized (lock) {
            queue.addElement(r);
            lock.notifyAll();
        }
    }

    private void postEvent(int type, int a, int b) {
        post(new Event(type, a, b));
    }

    private void loop() {
        while (true) {
            step(null);
        }
    }

    /**
     * One round of the EDT: waits for work (unless done[0] is set), runs the queued calls,
     * ticks animations when due and paints when asked.
     */
    private void step(boolean[] done) {
        Runnable task = null;
        synchronized (lock) {
            if (queue.isEmpty() && !repaintPending && (done == null || !done[0])) {
                long wait = nextTick - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        lock.wait(wait);
                    } catch (InterruptedException e) {
                        // go on
                    }
                }
            }
            if (!queue.isEmpty()) {
                task = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        if (task != null) {
            // One task at a time, so a nested invokeAndBlock loop takes the following ones in order.
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            requestRepaint();
        }
        long now = System.currentTimeMillis();
        if (now >= nextTick) {
            nextTick = now + TICK_MS;
            Form f = current;
            if (f != null) {
                try {
                    if (f.tickAnimations()) {
                        requestRepaint();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        boolean paint;
        synchronized (lock) {
            // Paints once the queued events are handled.
            paint = repaintPending && queue.isEmpty();
            if (paint) {
                repaintPending = false;
            }
        }
        if (paint) {
            repaintNow();
        }
    }

    /** Lays out the shown form, paints it into the buffer and asks the canvas to show it. */
    private void repaintNow() {
        Form f = current;
        if (f == null || canvas == null) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        try {
            f.layoutRoot();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        synchronized (bufferLock) {
            if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
                buffer = javax.microedition.lcdui.Image.createImage(w, h);
            }
            javax.microedition.lcdui.Graphics g = buffer.getGraphics();
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, w, h);
            g.setColor(0);
            g.fillRect(0, 0, w, h);
            try {
                f.paintComponent(new Graphics(g));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        canvas.repaint();
    }

    private void paintCanvas(javax.microedition.lcdui.Graphics g) {
        synchronized (bufferLock) {
            if (buffer != null) {
                g.drawImage(buffer, 0, 0, javax.microedition.lcdui.Graphics.TOP
                        | javax.microedition.lcdui.Graphics.LEFT);
            } else {
                g.setColor(0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            }
        }
    }

    /** Fills a rectangle with a colour of the given alpha (argb). */
    static void fillTranslucent(javax.microedition.lcdui.Graphics g, int x, int y, int w, int h, int argb) {
        String key = argb + ":" + w + ":" + h;
        javax.microedition.lcdui.Image img;
        synchronized (translucent) {
            img = (javax.microedition.lcdui.Image) translucent.get(key);
            if (img == null) {
                int[] data = new int[w * h];
                for (int i = 0; i < data.length; i++) {
                    data[i] = argb;
                }
                img = javax.microedition.lcdui.Image.createRGBImage(data, w, h, true);
                if (translucent.size() > 32) {
                    translucent.clear();
                }
                translucent.put(key, img);
            }
        }
        g.drawImage(img, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    /** A canvas event, delivered to the shown form on the EDT. */
    private static final class Event implements Runnable {
        private final int type;
        private final int a;
        private final int b;

        Event(int type, int a, int b) {
            this.type = type;
            this.a = a;
            this.b = b;
        }

        public void run() {
            Form f = INSTANCE.current;
            if (f == null) {
                return;
            }
            switch (type) {
                case KEY_PRESSED:
                    f.keyPressed(a);
                    break;
                case KEY_RELEASED:
                    f.keyReleased(a);
                    break;
                case KEY_REPEATED:
                    f.keyRepeated(a);
                    break;
                case POINTER_PRESSED:
                    f.pointerPressed(a, b);
                    break;
                case POINTER_RELEASED:
                    f.pointerReleased(a, b);
                    break;
                case POINTER_DRAGGED:
                    f.pointerDragged(a, b);
                    break;
                case SHOW_NOTIFY:
                    f.showNotify();
                    break;
                case HIDE_NOTIFY:
                    f.hideNotify();
                    break;
                default:
                    break;
            }
        }
    }

    /** The one full-screen lcdui canvas. */
    private static final class ScreenCanvas extends javax.microedition.lcdui.Canvas {
        ScreenCanvas() {
            setFullScreenMode(true);
        }

        protected void paint(javax.microedition.lcdui.Graphics g) {
            INSTANCE.paintCanvas(g);
        }

        protected void keyPressed(int keyCode) {
            INSTANCE.postEvent(KEY_PRESSED, keyCode, 0);
        }

        protected void keyReleased(int keyCode) {
            INSTANCE.postEvent(KEY_RELEASED, keyCode, 0);
        }

        protected void keyRepeated(int keyCode) {
            INSTANCE.postEvent(KEY_REPEATED, keyCode, 0);
        }

        protected void pointerPressed(int x, int y) {
            INSTANCE.postEvent(POINTER_PRESSED, x, y);
        }

        protected void pointerReleased(int x, int y) {
            INSTANCE.postEvent(POINTER_RELEASED, x, y);
        }

        protected void pointerDragged(int x, int y) {
            INSTANCE.postEvent(POINTER_DRAGGED, x, y);
        }

        protected void showNotify() {
            INSTANCE.postEvent(SHOW_NOTIFY, 0, 0);
        }

        protected void hideNotify() {
            INSTANCE.postEvent(HIDE_NOTIFY, 0, 0);
        }

        protected void sizeChanged(int w, int h) {
            INSTANCE.requestRepaint();
        }
    }
}
