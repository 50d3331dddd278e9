/*
 * Stand-in for the phone's MMAPI video player, which MicroEmulator does not have (its Manager
 * gives no player for video): own code written from the calls of part 002's view/VideoPlayer.java
 * and VideoPlayerHB209.java. It decodes no pictures. It "plays" for the duration written in the
 * stream (the movie header of a 3GP/MP4 file; for other data, its length at 64 kbit/s), moves its
 * media time with the clock, posts STARTED, STOPPED, END_OF_MEDIA (and STARTED again for each
 * further loop) and CLOSED to its listeners on an event thread of its own, and through its
 * VideoControl draws a placeholder frame (the video's area with its play time and a progress bar)
 * over the Canvas it was given, on MicroEmulator's display after each repaint.
 */
package javax.microedition.media;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.control.VideoControl;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;

/**
 * Models MMAPI's Player state machine (UNREALIZED, REALIZED, PREFETCHED, STARTED, CLOSED) under
 * the player's own lock, keeping media time as a base value plus the wall-clock time elapsed since
 * startedAt while started. start() spawns a clock thread that keeps running only while the clock
 * field still points to it, so halt(), close() and the end of the last loop stop it by clearing
 * that field rather than by interrupting it. Every state event goes through post(), which queues
 * event and data pairs and starts a single dispatcher thread on first use; that thread hands each
 * pair, in order, to a copy of the listener list and exits after delivering CLOSED. The inner
 * Video control reads the same state under the player lock when it paints its frame.
 */
class StandInVideoPlayer implements Player {
    /** Size reported when the stream names none (QCIF). */
    private static final int DEFAULT_WIDTH = 176, DEFAULT_HEIGHT = 144;
    /** Clock tick, also the refresh of the placeholder frame. */
    private static final long TICK = 250;

    private final String contentType;
    private final long duration; // microseconds
    private final int sourceWidth, sourceHeight;
    private final Video video = new Video();

    private final Vector listeners = new Vector();
    private final Vector events = new Vector(); // pairs: event name, event data
    private Thread dispatcher;

    private int state = UNREALIZED;
    private int loopCount = 1;
    private int loopsLeft;
    private long mediaTime; // microseconds, at startedAt while started
    private long startedAt; // System.currentTimeMillis() of the start, while started
    private Thread clock;

    StandInVideoPlayer(String contentType, byte[] data) {
        this.contentType = contentType;
        long[] info = {-1, 0, 0}; // duration in microseconds, width, height
        walk(data, 0, data.length, info);
        duration = info[0] > 0 ? info[0] : Math.max(1000000L, data.length * 8L * 1000000L / 64000L);
        sourceWidth = info[1] > 0 ? (int) info[1] : DEFAULT_WIDTH;
        sourceHeight = info[2] > 0 ? (int) info[2] : DEFAULT_HEIGHT;
    }

    // ----- Player

    public synchronized void realize() throws MediaException {
        checkNotClosed();
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        if (mediaTime >= duration) {
            mediaTime = 0;
        }
        state = STARTED;
        loopsLeft = loopCount;
        startedAt = System.currentTimeMillis();
        clock = new Thread(new Runnable() {
            public void run() {
                tick();
            }
        }, "video player clock");
        clock.start();
        post(PlayerListener.STARTED, new Long(mediaTime));
    }

    public synchronized void stop() throws MediaException {
        checkNotClosed();
        halt();
    }

    /** A started player stops where it is and tells its listeners so. */
    private void halt() {
        if (state == STARTED) {
            mediaTime = now();
            state = PREFETCHED;
            clock = null;
            post(PlayerListener.STOPPED, new Long(mediaTime));
        }
    }

    public synchronized void deallocate() {
        checkNotClosed();
        halt();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
            state = CLOSED;
            clock = null;
            post(PlayerListener.CLOSED, null);
        }
        video.setVisible(false);
        MIDletBridge.removeMediaPlayer(this);
    }

    public synchronized long setMediaTime(long time) throws MediaException {
        checkNotClosed();
        if (state == UNREALIZED) {
            throw new IllegalStateException("player not realized");
        }
        mediaTime = Math.max(0, Math.min(time, duration));
        startedAt = System.currentTimeMillis();
        return mediaTime;
    }

    public synchronized long getMediaTime() {
        checkNotClosed();
        return state == STARTED ? now() : mediaTime;
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        checkNotClosed();
        return duration;
    }

    public String getContentType() {
        checkNotClosed();
        return contentType;
    }

    public synchronized void setLoopCount(int count) {
        checkNotClosed();
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
        if (state == STARTED) {
            throw new IllegalStateException("player started");
        }
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener listener) {
        checkNotClosed();
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        checkNotClosed();
        listeners.removeElement(listener);
    }

    public Control getControl(String type) {
        synchronized (this) {
            checkNotClosed();
            if (state == UNREALIZED) {
                throw new IllegalStateException("player not realized");
            }
        }
        // A null type falls through to null here, while MMAPI's getControl throws
        // IllegalArgumentException for a null type.
        if ("VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type)) {
            return video;
        }
        return null;
    }

    /**
     * Returns the video control in every state, including UNREALIZED and CLOSED, where MMAPI's
     * getControls throws IllegalStateException.
     */
    public Control[] getControls() {
        return new Control[] {video};
    }

    // ----- clock and events

    private void checkNotClosed() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }

    /** Media time while started (caller holds the lock). */
    private long now() {
        return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000L);
    }

    private void tick() {
        Thread me = Thread.currentThread();
        while (true) {
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (clock != me) {
                    return;
                }
                if (now() >= duration) {
                    post(PlayerListener.END_OF_MEDIA, new Long(duration));
                    if (loopsLeft == -1 || --loopsLeft > 0) {
                        mediaTime = 0;
                        startedAt = System.currentTimeMillis();
                        post(PlayerListener.STARTED, new Long(0));
                    } else {
                        mediaTime = duration;
                        state = PREFETCHED;
                        clock = null;
                    }
                }
            }
            video.refresh();
        }
    }

    /** Queues an event for the listeners (caller holds the lock); one thread delivers in order. */
    private void post(String event, Object data) {
        synchronized (events) {
            events.addElement(event);
            events.addElement(data);
            events.notifyAll();
        }
        if (dispatcher == null) {
            dispatcher = new Thread(new Runnable() {
                public void run() {
                    dispatch();
                }
            }, "video player events");
            dispatcher.start();
        }
    }

    private void dispatch() {
        while (true) {
            String event;
            Object data;
            synchronized (events) {
                while (events.isEmpty()) {
                    try {
                        events.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                event = (String) events.elementAt(0);
                data = events.elementAt(1);
                events.removeElementAt(0);
                events.removeElementAt(0);
            }
            PlayerListener[] copy = new PlayerListener[listeners.size()];
            listeners.copyInto(copy);
            for (int i = 0; i < copy.length; i++) {
                try {
                    copy[i].playerUpdate(this, event, data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (PlayerListener.CLOSED.equals(event)) {
                return;
            }
        }
    }

    // ----- the stream: ISO media boxes (3GP, MP4)

    /** Reads the movie duration (mvhd) and the first track size (tkhd) found in [start, end). */
    private static void walk(byte[] d, int start, int end, long[] info) {
        int pos = start;
        while (pos + 8 <= end) {
            long size = u32(d, pos);
            String type = new String(new char[] {(char) d[pos + 4], (char) d[pos + 5], (char) d[pos + 6], (char) d[pos + 7]});
            int header = 8;
            if (size == 1 && pos + 16 <= end) {
                size = (u32(d, pos + 8) << 32) | u32(d, pos + 12);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            int body = pos + header;
            if (type.equals("moov") || type.equals("trak")) {
                walk(d, body, (int) (pos + size), info);
            } else if (type.equals("mvhd") && info[0] < 0 && size >= header + 32) {
                boolean v1 = d[body] == 1;
                long scale = u32(d, body + (v1 ? 20 : 12));
                long units = v1 ? (u32(d, body + 24) << 32) | u32(d, body + 28) : u32(d, body + 16);
                if (scale > 0) {
                    info[0] = units * 1000000L / scale;
                }
            } else if (type.equals("tkhd") && info[1] == 0) {
                int at = body + 4 + (d[body] == 1 ? 32 : 20) + 16 + 36;
                if (at + 8 <= pos + size) {
                    info[1] = u32(d, at) >> 16;
                    info[2] = u32(d, at + 4) >> 16;
                }
            }
            pos += (int) size;
        }
    }

    private static long u32(byte[] d, int at) {
        return ((d[at] & 0xffL) << 24) | ((d[at + 1] & 0xffL) << 16) | ((d[at + 2] & 0xffL) << 8) | (d[at + 3] & 0xffL);
    }

    private static String clock(long micros) {
        long s = micros / 1000000L;
        return (s / 60 < 10 ? "0" : "") + s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }

    /** The VideoControl: where the placeholder frame goes, drawn after each display repaint. */
    private final class Video implements VideoControl, DisplayRepaintListener {
        private Canvas canvas;
        private int x, y;
        private int width = sourceWidth, height = sourceHeight;
        private boolean visible;
        private DisplayComponent display;

        public Object initDisplayMode(int mode, Object arg) {
            // The mode argument is ignored and only a Canvas is accepted, so a GUI-primitive
            // request (which in MMAPI returns an lcdui Item) throws IllegalArgumentException here;
            // a repeated call just replaces the canvas, where MMAPI's VideoControl throws
            // IllegalStateException after a first successful call.
            if (!(arg instanceof Canvas)) {
                throw new IllegalArgumentException("the stand-in shows video on a Canvas only");
            }
            canvas = (Canvas) arg;
            return null;
        }

        public void setDisplayLocation(int x, int y) {
            this.x = x;
            this.y = y;
            refresh();
        }

        public void setDisplaySize(int width, int height) throws MediaException {
            if (width < 1 || height < 1) {
                throw new IllegalArgumentException("size " + width + "x" + height);
            }
            this.width = width;
            this.height = height;
            refresh();
        }

        public void setVisible(boolean visible) {
            synchronized (this) {
                if (visible && display == null && canvas != null && DeviceImpl.getEmulatorContext() != null) {
                    display = DeviceImpl.getEmulatorContext().getDisplayComponent();
                    display.addDisplayRepaintListener(this);
                } else if (!visible && display != null) {
                    display.removeDisplayRepaintListener(this);
                    display = null;
                }
                this.visible = visible;
            }
            if (canvas != null) {
                canvas.repaint();
            }
        }

        public int getSourceWidth() {
            return sourceWidth;
        }

        public int getSourceHeight() {
            return sourceHeight;
        }

        public int getDisplayWidth() {
            return width;
        }

        public int getDisplayHeight() {
            return height;
        }

        void refresh() {
            if (visible && canvas != null) {
                canvas.repaint();
            }
        }

        /** After MicroEmulator painted the screen: the frame over the canvas, if it is shown. */
        public void repaintInvoked(MutableImage screen) {
            if (!visible || canvas == null || !canvas.isShown()) {
                return;
            }
            long time;
            synchronized (StandInVideoPlayer.this) {
                time = state == CLOSED ? 0 : state == STARTED ? now() : mediaTime;
            }
            Graphics g = screen.getGraphics();
            g.setColor(0x202830);
            g.fillRect(x, y, width, height);
            g.setColor(0x607080);
            g.drawRect(x + 4, y + 4, width - 9, height - 9);
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(font);
            g.setColor(0xffffff);
            int cy = y + height / 2 - font.getHeight();
            g.drawString("VIDEO " + sourceWidth + "x" + sourceHeight, x + width / 2, cy, Graphics.TOP | Graphics.HCENTER);
            g.drawString(clock(time) + " / " + clock(duration), x + width / 2, cy + font.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);
            int barWidth = width - 40;
            g.setColor(0x607080);
            g.fillRect(x + 20, y + height - 30, barWidth, 6);
            g.setColor(0x40c040);
            g.fillRect(x + 20, y + height - 30, (int) (barWidth * time / duration), 6);
        }
    }
}
