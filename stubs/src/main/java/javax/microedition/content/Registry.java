/*
 * Stand-in for JSR-211 (javax.microedition.content), the phone's content handler registry, which
 * MicroEmulator does not have: own code written from part 002's calls. It works in-process:
 *
 * - Every class that asks getServer(classname) is a registered handler whose ID is the class name.
 *   An invoke naming that ID queues the invocation on that handler's server and tells the server's
 *   RequestListener (on a thread of its own, as the phone does); getRequest hands it out.
 * - The handlers of other applications (the home-screen widget, games) come from the system
 *   property "jsr211.handlers": entries separated by ';', each "ID|application name|actions" with
 *   the actions separated by spaces, e.g.
 *   "HSFootballFan|Football Fan widget|startHomescreen stopHomescreen;kickoff|Kick Off|openFootballFan".
 *   forAction(action) lists the entries having that action, getIDs all IDs. An invoke naming one of
 *   them is recorded as the phone would run it: "startHomescreen" marks it started,
 *   "stopHomescreen" stopped, anything else (a game launch) started; each is printed as a line
 *   "JSR-211: <ID> <action> (started|stopped)". No response comes back.
 * - An invoke naming a MIDlet class that has not asked getServer yet (an installed application
 *   that is not running) queues the request on that class's server, where the application finds
 *   it with getRequest when it starts, as the phone starts an application with a request for it.
 * - An invoke naming no handler fails with ContentHandlerException code 1 (no registered handler),
 *   as on the phone.
 */
package javax.microedition.content;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Registry {
    /** The setting listing other applications' handlers. */
    private static final String HANDLERS_PROPERTY = "jsr211.handlers";
    /** ContentHandlerException code: no handler has the ID. */
    private static final int NO_REGISTERED_HANDLER = 1;

    /** The registry every application class sees: the stand-in has one phone. */
    private static final Registry registry = new Registry();
    /** Servers of the running application's handlers, by ID (= class name). */
    private static final Hashtable servers = new Hashtable();
    /** Handlers of other applications (Other), in the setting's order; read on first use. */
    private static Vector others;

    private Registry() {
    }

    /** The server of the handler registered for this class (registered on first call). */
    public static ContentHandlerServer getServer(String classname) throws ContentHandlerException {
        if (classname == null) {
            throw new NullPointerException("classname");
        }
        synchronized (servers) {
            Server server = (Server) servers.get(classname);
            if (server == null) {
                server = new Server(classname);
                servers.put(classname, server);
            }
            return server;
        }
    }

    /** The registry as seen by this application class. */
    public static Registry getRegistry(String classname) {
        if (classname == null) {
            throw new NullPointerException("classname");
        }
        return registry;
    }

    /** Ignored: the stand-in's handlers send no responses. */
    public void setListener(ResponseListener listener) {
    }

    /**
     * Delivers the invocation to the handler its ID names. Returns false: the calling application
     * need not exit for the handler to run.
     */
    public boolean invoke(Invocation invocation) throws IOException, ContentHandlerException {
        String id = invocation.getID();
        if (id == null) {
            throw new IllegalArgumentException("invocation without an ID");
        }
        Server server;
        synchronized (servers) {
            server = (Server) servers.get(id);
        }
        if (server == null && isApplicationClass(id)) {
            // an installed application that is not running: the phone starts it with the request
            server = (Server) getServer(id);
        }
        if (server != null) {
            server.queue(invocation.copy());
            return false;
        }
        Other other = other(id);
        if (other == null) {
            throw new ContentHandlerException("no handler registered with ID " + id, NO_REGISTERED_HANDLER);
        }
        other.run(invocation.getAction());
        return false;
    }

    /** The IDs of all registered handlers. */
    public String[] getIDs() {
        Vector ids = new Vector();
        Vector list = others();
        for (int i = 0; i < list.size(); i++) {
            ids.addElement(((Other) list.elementAt(i)).getID());
        }
        synchronized (servers) {
            for (Enumeration e = servers.keys(); e.hasMoreElements();) {
                ids.addElement(e.nextElement());
            }
        }
        String[] result = new String[ids.size()];
        ids.copyInto(result);
        return result;
    }

    /** The handlers supporting the action; never null. */
    public ContentHandler[] forAction(String action) {
        Vector found = new Vector();
        Vector list = others();
        for (int i = 0; i < list.size(); i++) {
            Other other = (Other) list.elementAt(i);
            if (other.hasAction(action)) {
                found.addElement(other);
            }
        }
        ContentHandler[] result = new ContentHandler[found.size()];
        found.copyInto(result);
        return result;
    }

    private static boolean isApplicationClass(String id) {
        try {
            return javax.microedition.midlet.MIDlet.class
                    .isAssignableFrom(Class.forName(id, false, Registry.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Other other(String id) {
        Vector list = others();
        for (int i = 0; i < list.size(); i++) {
            Other other = (Other) list.elementAt(i);
            if (other.getID().equals(id)) {
                return other;
            }
        }
        return null;
    }

    private static synchronized Vector others() {
        if (others == null) {
            others = new Vector();
            String setting = System.getProperty(HANDLERS_PROPERTY);
            if (setting != null) {
                String[] entries = split(setting, ';');
                for (int i = 0; i < entries.length; i++) {
                    String[] parts = split(entries[i] + "|||", '|');
                    if (parts[0].trim().length() > 0) {
                        others.addElement(new Other(parts[0].trim(), parts[1].trim(), split(parts[2].trim(), ' ')));
                    }
                }
            }
        }
        return others;
    }

    /** Splits at every separator, keeping empty parts (none for an empty string). */
    private static String[] split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                if (i > start || i < s.length()) {
                    parts.addElement(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** A handler of another application, from the setting. */
    private static final class Other implements ContentHandler {
        private final String id;
        private final String appName;
        private final String[] actions;

        Other(String id, String appName, String[] actions) {
            this.id = id;
            this.appName = appName;
            this.actions = actions;
        }

        public String getAppName() {
            return appName;
        }

        public String getID() {
            return id;
        }

        boolean hasAction(String action) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i].equals(action)) {
                    return true;
                }
            }
            return false;
        }

        void run(String action) {
            boolean started = !"stopHomescreen".equals(action);
            System.out.println("JSR-211: " + id + " " + action + " (" + (started ? "started" : "stopped") + ")");
        }
    }

    /** The server of a handler of the running application: a queue of pending requests. */
    private static final class Server implements ContentHandlerServer {
        private final String id;
        private final Vector pending = new Vector();
        private RequestListener listener;

        Server(String id) {
            this.id = id;
        }

        public String getAppName() {
            return id;
        }

        public String getID() {
            return id;
        }

        public Invocation getRequest(boolean wait) {
            synchronized (pending) {
                while (wait && pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                if (pending.isEmpty()) {
                    return null;
                }
                Invocation next = (Invocation) pending.elementAt(0);
                pending.removeElementAt(0);
                return next;
            }
        }

        public boolean finish(Invocation invocation, int status) {
            return false;
        }

        public void setListener(RequestListener listener) {
            boolean waiting;
            synchronized (pending) {
                this.listener = listener;
                waiting = !pending.isEmpty();
            }
            if (waiting) {
                notifyListener();
            }
        }

        void queue(Invocation invocation) {
            synchronized (pending) {
                pending.addElement(invocation);
                pending.notifyAll();
            }
            notifyListener();
        }

        private void notifyListener() {
            final RequestListener l;
            synchronized (pending) {
                l = listener;
            }
            if (l != null) {
                new Thread(new Runnable() {
                    public void run() {
                        l.invocationRequestNotify(Server.this);
                    }
                }, "JSR-211 request").start();
            }
        }
    }
}
