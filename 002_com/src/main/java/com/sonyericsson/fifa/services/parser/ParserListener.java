package com.sonyericsson.fifa.services.parser;

/**
 * Listener for the result of a {@link Parser}. The calls come from the thread that runs the
 * parser.
 */
public interface ParserListener {

    /**
     * The document has been read; the handler holds the parsed content.
     */
    void parserFinished();

    /**
     * @param reason 1 the document could not be read, 2 bad format, any other value an
     *        unexpected error
     */
    void parserFailed(byte reason);
}
