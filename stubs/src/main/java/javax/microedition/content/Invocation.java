/*
 * Stand-in for JSR-211 (javax.microedition.content): one request to a content handler, its target
 * ID, action and arguments.
 */
package javax.microedition.content;

public class Invocation {
    private String id;
    private String action;
    private String[] args = new String[0];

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

    /** Ignored: the stand-in's handlers send no responses. */
    public void setResponseRequired(boolean responseRequired) {
    }

    /** A copy for the receiving side, so the caller's object may be reused. */
    Invocation copy() {
        Invocation c = new Invocation();
        c.id = id;
        c.action = action;
        c.args = (String[]) args.clone();
        return c;
    }
}
