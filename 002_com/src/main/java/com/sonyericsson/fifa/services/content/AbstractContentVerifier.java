/*
 * Holds the listeners of a content verifier and tells each one, in the order added, how
 * verification ended; subclasses call one of the fire methods with the result.
 */
package com.sonyericsson.fifa.services.content;

import java.util.Vector;

/**
 * Keeps the listeners of a content verifier and notifies them.
 */
public abstract class AbstractContentVerifier implements ContentVerifier {

    private Vector listeners = new Vector();

    public AbstractContentVerifier() {
    }

    public void addContentVerifierListener(ContentVerifierListener listener) {
        // Null and already-added listeners are ignored, so each listener hears a result only once.
        if ((listener != null) && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    protected void fireContentVerified(Vector verified) {
        // The size is read on each pass, so a listener added during delivery is also called.
        for (int i = 0; i < listeners.size(); i++) {
            ((ContentVerifierListener) listeners.elementAt(i)).contentVerified(verified);
        }
    }

    protected void fireContentVerificationFailed() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ContentVerifierListener) listeners.elementAt(i)).contentVerificationFailed();
        }
    }
}
