/*
 * Stand-in for JSR-211 (javax.microedition.content): one request to a content handler, its target
 * ID, action and arguments.
 */
package javax.microedition.content;

public class Invocation {
    /** Status: the handler completed the request. */
    public static final int OK = 5;
    /** Status: the handler started the request and will complete it later. */
    public static final int INITIATED = 8;

    private String id;
    private String action;
    private String[] args = new String[0];
    private boolean responseRequired = true;

    public Invocation() {
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /** null counts as no arguments. */
    public void setArgs(String[] args) {
        this.args = args == null ? new String[0] : args;
    }

    /** Never null. */
    public String[] getArgs() {
        return args;
    }

    public void setResponseRequired(boolean responseRequired) {
        this.responseRequired = responseRequired;
    }

    /** A copy for the receiving side, so the caller's object may be reused. */
    Invocation copy() {
        Invocation c = new Invocation();
        c.id = id;
        c.action = action;
        c.args = (String[]) args.clone();
        c.responseRequired = responseRequired;
        return c;
    }
}
