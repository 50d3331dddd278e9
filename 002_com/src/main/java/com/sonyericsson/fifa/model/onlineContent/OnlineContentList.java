/*
 * Keeps the list of viewable online videos. The constructor loads the stored list, repairs entries
 * whose downloaded files are missing, and registers itself to receive per-item changes from
 * OnlineContent. updateOnlineContentList parses the remote feed on a new thread, asking only for
 * items newer than the first stored entry's date. It puts new items ahead of the stored ones,
 * saves the result and starts downloads of previews not yet fetched. Results and per-item changes
 * go to the one OnlineContentListListener, if one is set.
 */
package com.sonyericsson.fifa.model.onlineContent;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.data.OnlineContentListener;
import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.datastore.OnlineContentDB;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.OnlineContentProvider;
import com.sonyericsson.fifa.services.parser.sax.handler.OnlineContentHandler;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Class that handles the online content list (viewable videos).
 *
 */
public class OnlineContentList implements OnlineContentListener {

    /**
     * getDateForLastUpdated reads index 0 as the newest entry, and mergeOnlineContentList keeps
     * freshly parsed entries ahead of stored ones.
     */
    private Vector onlineContentList = new Vector();
    /**
     * Holds one listener only: setting another replaces it, and with null no notification is sent.
     */
    private OnlineContentListListener contentListListener;

    /**
     * Creates an OnlineContent list.
     */
    public OnlineContentList() {
        retriveOnlineContentListFromRMS();
        // Registration follows the load, so per-item callbacks arriving in updateContent find the
        // stored list already in place.
        OnlineContent.setOnlineContentListener(this);
    }

    /**
     * Set the listener for the OnlineContentList model.
     * @param listListener The listener of this class.
     */
    public void setContentListListener(final OnlineContentListListener listListener) {
        contentListListener = listListener;
    }


    /**
     * Starts an update process. Should only be called when the
     * content list needs to be updated.
     */
    public void updateOnlineContentList() {
        final OnlineContentProvider handler = new OnlineContentHandler();
        // Null is passed when nothing is stored or the first entry is null, as on a first run.
        handler.setLastPublishDate(getDateForLastUpdated());
        Parser parser = new SaxParser(Configuration.getInstance().getExtraVideosUrl(),
                (DefaultHandler) handler);

        parser.addParserListener(new ParserListener() {
            public void parserFinished() {
                Vector pendingUpdate = handler.getOnlineContentList();
                // An empty result while a list is already stored counts as nothing new, and no
                // notification is sent; only an empty result with an empty list is reported as an
                // error.
                if ((pendingUpdate != null) && !pendingUpdate.isEmpty()) {
                    mergeOnlineContentList(pendingUpdate);
                    fireOnlineContentListUpdated(OnlineContentListListener.SUCCESS);
                } else if (onlineContentList.isEmpty()) {
                    Logger.logError(getClass(), "Failure to parse online content list.");
                    fireOnlineContentListUpdated(OnlineContentListListener.INTERNAL_ERROR);
                }
                // Previews are started after every outcome, so stored entries get theirs even when
                // the feed brought nothing new.
                downloadPreviews();
            }

            public void parserFailed(final byte reason) {
                // Reason 1 maps to NO_CONNECTION_ERROR and 2 to INTERNAL_ERROR; any other value is
                // logged and also sent as INTERNAL_ERROR.
                switch (reason) {
                case 1:
                    fireOnlineContentListUpdated(OnlineContentListListener.NO_CONNECTION_ERROR);
                    break;
                case 2:
                    fireOnlineContentListUpdated(OnlineContentListListener.INTERNAL_ERROR);
                    break;
                default:
                    Logger.logError(Team.class, "updateLatestNews failed.");
                    Logger.logError(getClass(), "Parser failed, unexpected reason: " + reason);
                    fireOnlineContentListUpdated(OnlineContentListListener.INTERNAL_ERROR);
                }
                downloadPreviews();
            }
        });

        // Parsing, merging, saving and all list notifications run on this new thread, not on the
        // caller's.
        new Thread(parser).start();
    }

    /**
     * Appends the stored entries to the parsed vector itself. For example, parsed [C, D] and
     * stored [A, B] give [C, D, A, B]. An entry present in both is kept twice.
     */
    private void mergeOnlineContentList(final Vector latest) {
        for (int i = 0; i < onlineContentList.size(); i++) {
            latest.addElement(onlineContentList.elementAt(i));
        }
        onlineContentList = latest;
        saveOnlineContentListIntoRMS();
    }

    private String getDateForLastUpdated() {
        String lastUpdatedDate = null;
        if (!onlineContentList.isEmpty()) {
            OnlineContent newest = (OnlineContent) onlineContentList.elementAt(0);
            if (newest != null) {
                lastUpdatedDate = newest.getDateAdded();
            }
        }
        return lastUpdatedDate;
    }

    private void downloadPreviews() {
        for (int i = 0; i < onlineContentList.size(); i++) {
            OnlineContent vid = (OnlineContent) onlineContentList.elementAt(i);
            if (vid != null) {
                byte previewStatus = vid.getPreviewStatus();
                // Only status 0 is fetched. The repair at load time sets a missing preview back to
                // 0, so it is downloaded again here.
                if (previewStatus == 0) {
                    vid.downloadPreview();
                }
            }
        }
    }

    /**
     * Returns a list with the online content entries.
     * @return A List of all available online content. Returns an empty list in
     *         case there are no entry available.
     */
    public Enumeration getOnlineContentList() {
        // The enumeration walks the vector current at the call; a later merge swaps in a new
        // vector, which it does not see.
        return onlineContentList.elements();
    }

    private void saveOnlineContentListIntoRMS() {
        OnlineContentDB onlineContentDB = new OnlineContentDB();
        onlineContentDB.saveOnlineContentList(onlineContentList);

    }

    private void retriveOnlineContentListFromRMS() {
        OnlineContentDB onlineContentDB = new OnlineContentDB();
        Vector newOnlineContentList = onlineContentDB.retrieveOnlineContent();

        // If the store returns null or nothing, the initial empty Vector stays in place.
        if ((newOnlineContentList != null) && !newOnlineContentList.isEmpty()) {
            boolean update = false;
            for (int i = 0; i < newOnlineContentList.size(); i++) {
                // The flag is reset for each entry, so only entries that were changed are written
                // back.
                update = false;
                OnlineContent content = (OnlineContent) newOnlineContentList.elementAt(i);
                // reset entries marked as downloaded whose files are gone
                if ((content.getContentStatus() == 2) &&
                    (!(IOUtility.isFileAvailable(content.getPath())))) {
                    content.setContentStatus((byte) 0);
                    content.setDownloadProgress(0);
                    update = true;
                }

                // Same repair for previews: status 2 with no preview file drops back to 0.
                if ((content.getPreviewStatus() == 2) &&
                    (!(IOUtility.isFileAvailable(content.getPreviewPath())))) {
                    content.setPreviewContentStatus((byte) 0);
                    update = true;
                }
                if (update) {
                    onlineContentDB.saveOnlineContent(content);
                }
            }

            onlineContentList = newOnlineContentList;
        }
    }

    private void fireOnlineContentListUpdated(final byte reason) {
        if (contentListListener != null) {
            contentListListener.updateList(reason);
        }
    }

    private void fireOnlineContentUpdated(final byte reason, final OnlineContent contentUpdated) {
        if (contentListListener != null) {
            contentListListener.updateContent(reason, contentUpdated);
        }
    }

    /**
     * Get an online content object.
     * @param index position
     * @return OnlineContent Downloadable content object. Returns null in case
     *         there are no downloadable content available.
     */
    public OnlineContent getOnlineContent(final int index) {
        // An index equal to or past the size returns null instead of throwing.
        if (onlineContentList.size() > index) {
            return (OnlineContent) onlineContentList.elementAt(index);
        }
        return null;
    }

    /**
     * Updates client with the latest object state.
     *
     * @param reason The reason for the callback
     * @param content the object changed.
     */
    public void updateContent(final byte reason, final OnlineContent content) {
        // Only a successful change with a content object is saved; the listener is told in every
        // case, possibly with null content.
        if (reason == OnlineContentListListener.SUCCESS && content != null) {
            // save the latest version of the video to DB
            OnlineContentDB onlineContentDB = new OnlineContentDB();
            onlineContentDB.saveOnlineContent(content);
        }
        fireOnlineContentUpdated(reason, content);
    }
}
