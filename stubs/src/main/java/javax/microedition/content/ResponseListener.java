/*
 * Stand-in for JSR-211 (javax.microedition.content): told when a response to an invocation
 * arrives. The stand-in's handlers of other applications never answer with a response.
 */
package javax.microedition.content;

public interface ResponseListener {
    void invocationResponseNotify(Registry registry);
}
