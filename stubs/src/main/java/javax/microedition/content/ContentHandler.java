/*
 * Stand-in for JSR-211 (Content Handler API, javax.microedition.content), which MicroEmulator does
 * not have: own code written from part 002's calls. A content handler as the registry lists it.
 */
package javax.microedition.content;

public interface ContentHandler {
    /** The user-visible name of the application that registered the handler. */
    String getAppName();

    /** The handler's ID, the value an Invocation names with setID. */
    String getID();
}
