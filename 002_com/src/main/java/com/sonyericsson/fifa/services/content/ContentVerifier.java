package com.sonyericsson.fifa.services.content;

/**
 * Checks which entries of a content list are available on the device. Running it verifies the
 * content.
 */
public interface ContentVerifier extends Runnable {

    void addContentVerifierListener(ContentVerifierListener listener);

    void verifyContent();
}
