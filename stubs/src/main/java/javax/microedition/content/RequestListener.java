/*
 * Stand-in for JSR-211 (javax.microedition.content): told when a request is queued for a handler.
 */
package javax.microedition.content;

public interface RequestListener {
    void invocationRequestNotify(ContentHandlerServer handler);
}
