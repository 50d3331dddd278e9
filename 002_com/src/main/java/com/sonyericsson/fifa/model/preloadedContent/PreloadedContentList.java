package com.sonyericsson.fifa.model.preloadedContent;

import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.services.content.ContentVerifier;
import com.sonyericsson.fifa.services.content.ContentVerifierListener;
import com.sonyericsson.fifa.services.content.GenericContentVerifier;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.PreloadedContentProvider;
import com.sonyericsson.fifa.services.parser.sax.handler.PreloadedHandler;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Class that handles the preloaded content list (viewable videos).
 *
 */
public class PreloadedContentList {

    private Vector preloadedVideos = new Vector();
    private Vector preloadedExtras = new Vector();
    private Vector preloadedPictures = new Vector();
    private Vector listeners = new Vector();

    /**
     * Returns a preloaded content. The index counts the preloaded videos
     * first, then the extras, then the pictures.
     *
     * @param indexForList
     *                Index inside of the list.
     * @return The preloaded content at the desired index, or null if the
     *         index is out of range.
     */
    public PreloadedContent getPreloadedContent(final int indexForList) {
        // Videos, extras and pictures form one combined index. With 3 videos, 2 extras and 4
        // pictures: index 4 gives extras[1], index 6 gives pictures[1], and index 9 or -1 gives
        // null.
        PreloadedContent content = null;
        if (indexForList >= 0) {
            if (indexForList < preloadedVideos.size()) {
                content = (PreloadedContent) preloadedVideos.elementAt(indexForList);
            } else if (indexForList < preloadedVideos.size() + preloadedExtras.size()) {
                content = (PreloadedContent) preloadedExtras.elementAt(indexForList
                        - preloadedVideos.size());
            } else if (indexForList < preloadedVideos.size() + preloadedExtras.size()
                    + preloadedPictures.size()) {
                content = (PreloadedContent) preloadedPictures.elementAt(indexForList
                        - preloadedVideos.size() - preloadedExtras.size());
            }
        }

        return content;
    }

    /**
     * Retrieves the preloaded extras from the original list.
     *
     * @return A vector of preloaded extras
     */
    public Vector getPreloadedExtras() {
        // Returns the field itself, so any change a caller makes alters this list.
        return preloadedExtras;
    }

    /**
     * Retrieves the preloaded videos from the original list.
     *
     * @return A vector of preloaded videos
     */
    public Vector getPreloadedVideos() {
        return preloadedVideos;
    }

    /**
     * Retrieves the preloaded pictures from the original list.
     *
     * @return A vector of preloaded pictures
     */
    public Vector getPreloadedPictures() {
        return preloadedPictures;
    }

    /**
     * Checks if the preloaded content application xml is present and verifies
     * the found content.
     *
     */
    public void updatePreloadedContent() {
        final PreloadedContentProvider handler = new PreloadedHandler();
        // The content file is read from the path given here, and the parse runs on its own thread.
        Parser parser = new SaxParser("/preloadedContent.xml",
                (DefaultHandler) handler);
        ParserListener listener = new ParserListener() {
            public void parserFinished() {
                Vector contentList = handler.getPreloadedContent();
                // A null or empty parse still reports ready, with no content added.
                if ((contentList != null) && !contentList.isEmpty()) {
                    verifyContent(contentList);
                } else {
                    firePreloadedContentReady();
                }
            }
            public void parserFailed(final byte reason) {
                Logger.logError(PreloadedContentList.class, "updatePreloadedContent failed.");
                Logger.logError(getClass(), "Parser failed, unexpected reason: " + reason);
                // Every parser failure is reported to listeners as reason 4.
                firePreloadedContentFailed(PreloadedContentListener.INTERNAL_ERROR);
            }
        };
        parser.addParserListener(listener);
        new Thread(parser).start();
    }

    /**
     * Check the parsed content agains content provided.
     *
     * @param contentList the list to be verified
     */
    private void verifyContent(final Vector contentList) {
        // Verification runs on a new thread, and results arrive only through the listener below.
        ContentVerifier verifier = new GenericContentVerifier(contentList);
        ContentVerifierListener listener = new ContentVerifierListener() {

            public void contentVerificationFailed() {
                firePreloadedContentFailed(PreloadedContentListener.INTERNAL_ERROR);
            }

            // Entries are appended to the existing vectors, so a second update adds them again.
            // Type 1 goes to videos, 0 and 2 to extras, and 3 to pictures. Any other type is
            // dropped.
            public void contentVerified(final Vector contentList) {
                if ((contentList != null) && !contentList.isEmpty()) {
                    for (int i = 0; i < contentList.size(); i++) {
                        PreloadedContent content = (PreloadedContent) contentList.elementAt(i);
                        if (content != null) {
                            if (content.getType() == 1) {
                                preloadedVideos.addElement(content);
                            } else if (content.getType() == 0 || content.getType() == 2) {
                                preloadedExtras.addElement(content);
                            } else if (content.getType() == 3) {
                                preloadedPictures.addElement(content);
                            }
                        }
                    }
                }
                // Fires even when the verified list is null or empty.
                firePreloadedContentReady();
            }
        };

        verifier.addContentVerifierListener(listener);
        new Thread(verifier).start();
    }

    /**
     * Return false only if both the extras and videos list
     * are empty.
     *
     * @return <code>true</code> if preloaded videos or extras are
     *         available, <code>false</code> otherwise.
     */
    public boolean isPreloadedContentUpdated() {
        // Pictures are not counted, so a list holding only pictures reports false.
        boolean contentUpdated = true;

        if (getPreloadedVideos().isEmpty() && getPreloadedExtras().isEmpty()) {
            contentUpdated = false;
        }

        return contentUpdated;
    }

    /**
     * Add a preloaded content listener to receive updates if the content has
     * been verified.
     *
     * @param listener The listener to use.
     */
    public void addPreloadedContentListener(final PreloadedContentListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if ((listener != null) && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Removes the listener from the notifications list.
     *
     * @param listener The listener to remove.
     */
    public void removePreloadedContentListener(final PreloadedContentListener listener) {
        listeners.removeElement(listener);
    }

    private void firePreloadedContentReady() {
        // Called from the parser and verifier callbacks, not from the thread that started the
        // update.
        for (int i = 0; i < listeners.size(); i++) {
            PreloadedContentListener lsnr = (PreloadedContentListener) listeners.elementAt(i);
            lsnr.preloadedContentReady();
        }
    }

    private void firePreloadedContentFailed(final byte reason) {
        for (int i = 0; i < listeners.size(); i++) {
            PreloadedContentListener lsnr = (PreloadedContentListener) listeners.elementAt(i);
            lsnr.preloadedContentFailed(reason);
        }
    }
}
