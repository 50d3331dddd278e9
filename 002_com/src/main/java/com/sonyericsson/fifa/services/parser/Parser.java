package com.sonyericsson.fifa.services.parser;

/**
 * A parser reads a document when run and reports the result to its listeners.
 */
public interface Parser extends Runnable {

    void addParserListener(ParserListener listener);
}
