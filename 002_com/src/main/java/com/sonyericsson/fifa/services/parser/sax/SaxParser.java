package com.sonyericsson.fifa.services.parser.sax;

import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssItemsParsedException;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document with the platform's SAX parser, feeding it to the given handler, and
 * reports the result to the listeners on the thread that runs it.
 */
public class SaxParser implements Parser {

    private static final byte IO_FAILURE = 1;

    private static final byte FORMAT_FAILURE = 2;

    private static final byte UNEXPECTED_FAILURE = 4;

    /**
     * An http: URL, a file:/// URL or a resource path.
     */
    private String locator;

    private DefaultHandler handler;

    private Vector listeners = new Vector();

    public SaxParser(String locator, DefaultHandler handler) {
        this.locator = locator;
        this.handler = handler;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addParserListener(ParserListener listener) {
        if ((listener != null) && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Reads the document. A handler that throws RssItemsParsedException has read all it wants:
     * the parse ends there as a success, after the handler's endDocument, which the SAX parser
     * does not call when a handler throws. A missing or unreadable document fails with 1, a
     * badly formed one with 2, anything else with 4.
     */
    public void run() {
        byte failure = 0;
        InputStream in = null;
        try {
            in = IOUtility.openInputStream(locator);
            if (in == null) {
                failure = IO_FAILURE;
            } else {
                SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
            }
        } catch (RssItemsParsedException e) {
            try {
                handler.endDocument();
            } catch (SAXException ex) {
                failure = FORMAT_FAILURE;
            }
        } catch (SAXException e) {
            Logger.logError(getClass(), "Bad format: " + locator + " " + e.getMessage());
            failure = FORMAT_FAILURE;
        } catch (IOException e) {
            Logger.logError(getClass(), "Cannot read: " + locator + " " + e.getMessage());
            failure = IO_FAILURE;
        } catch (Exception e) {
            Logger.logError(getClass(), "Parse failed: " + locator + " " + e);
            failure = UNEXPECTED_FAILURE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        if (failure == 0) {
            fireParserFinished();
        } else {
            fireParserFailed(failure);
        }
    }

    private void fireParserFinished() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ParserListener) listeners.elementAt(i)).parserFinished();
        }
    }

    private void fireParserFailed(byte reason) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ParserListener) listeners.elementAt(i)).parserFailed(reason);
        }
    }
}
