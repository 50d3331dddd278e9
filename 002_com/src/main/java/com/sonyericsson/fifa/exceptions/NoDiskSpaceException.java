package com.sonyericsson.fifa.exceptions;

/**
 * Thrown when the file system has no room for a file to be written. It is not an IOException,
 * so callers that catch IOException first still see it separately.
 */
public class NoDiskSpaceException extends ModelException {

    public NoDiskSpaceException() {
        super();
    }
}
