/*
 * Stand-in for JSR-211 (javax.microedition.content): a failed registry operation with its reason
 * code. As in the API it is an IOException.
 */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {
    private final int errorCode;

    public ContentHandlerException(String reason, int errorCode) {
        super(reason);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
