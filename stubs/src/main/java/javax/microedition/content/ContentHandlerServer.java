/*
 * Stand-in for JSR-211 (javax.microedition.content): the server side of a handler the running
 * application registered. Requests queued by Registry.invoke are handed out here.
 */
package javax.microedition.content;

public interface ContentHandlerServer extends ContentHandler {
    /**
     * The next pending request, or null when none is pending and wait is false; with wait true it
     * blocks until one arrives.
     */
    Invocation getRequest(boolean wait);

    /**
     * Ends the handling of a request with the given status (5 OK, 8 INITIATED
     * ...). Returns false: the application need not exit.
     */
    boolean finish(Invocation invocation, int status);

    /** The listener told of every request queued from now on (and at once of pending ones). */
    void setListener(RequestListener listener);
}
