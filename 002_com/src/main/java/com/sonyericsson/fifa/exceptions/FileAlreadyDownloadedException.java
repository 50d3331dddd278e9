package com.sonyericsson.fifa.exceptions;

/**
 * Thrown when a file to be downloaded already exists. Downloaders treat it as a finished
 * download.
 */
public class FileAlreadyDownloadedException extends ModelException {

    public FileAlreadyDownloadedException() {
        super();
    }
}
