package com.sonyericsson.fifa.services.content;

import java.util.Vector;

/**
 * Listener for the result of a {@link ContentVerifier}.
 */
public interface ContentVerifierListener {

    /**
     * @param verified the entries that are available
     */
    void contentVerified(Vector verified);

    void contentVerificationFailed();
}
