/*
 * Stand-in for JSR-234 (javax.microedition.amms): processes media read from an input stream into
 * an output stream; its effects are set through its controls.
 */
package javax.microedition.amms;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;

public interface MediaProcessor extends Controllable {
    /** length -1: read the stream to its end. */
    void setInput(InputStream input, int length) throws MediaException;

    void setOutput(OutputStream output);

    /** Processes the whole input into the output, returning when done. */
    void complete() throws MediaException;
}
