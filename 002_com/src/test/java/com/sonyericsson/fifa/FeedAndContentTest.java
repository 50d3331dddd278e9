package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.datastore.OnlineContentDB;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.handler.RssHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class FeedAndContentTest {

    @Test
    public void feedStopsAfter25ItemsAndKeepsNewestDate() throws Exception {
        StringBuffer xml = new StringBuffer("<rss><channel><title>BRA</title>");
        for (int day = 30; day > 0; day--) {
            xml.append("<item><title>News ").append(day).append("</title><pubDate>Mon, ").append(day)
                    .append(" May 2010 10:00:00 GMT</pubDate></item>");
        }
        xml.append("</channel></rss>");
        // Written beside the test classes, so the parser finds it as a resource.
        File dir = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        FileOutputStream out = new FileOutputStream(new File(dir, "feed30.xml"));
        out.write(xml.toString().getBytes("UTF-8"));
        out.close();

        RssHandler handler = new RssHandler();
        handler.setItemsToParse(25);
        SaxParser parser = new SaxParser("/feed30.xml", handler);
        final int[] result = { -1 };
        parser.addParserListener(new ParserListener() {
            public void parserFinished() {
                result[0] = 0;
            }

            public void parserFailed(byte reason) {
                result[0] = reason;
            }
        });
        parser.run();

        assertEquals(0, result[0]);
        assertEquals(25, handler.getParsedFeed().getItems().size());
        assertEquals("Mon, 30 May 2010 10:00:00 GMT", handler.getLastItemPubDate());
        assertEquals(handler.getLastItemPubDate(), handler.getParsedFeed().getLastItemPubDate());
    }

    @Test
    public void storedOnlineContentReadsBackEqual() {
        Common common = new Common(null);
        MIDletBridge.setMicroEmulator(common);
        common.setRecordStoreManager(new MemoryRecordStoreManager());

        OnlineContent downloaded = new OnlineContent();
        downloaded.setTitle("Goal One");
        downloaded.setArtist("Artist");
        downloaded.setDateAdded("04 June 2010");
        downloaded.setUrl("http://host/goal1.3gp");
        downloaded.setFormat("video/3gpp");
        downloaded.setPreviewUrl("http://host/goal1.jpg");
        downloaded.setPreviewFormat("image/jpeg");
        downloaded.setFileSize(123456);
        downloaded.setPath("file:///e:/video/Goal_One.3gp");
        downloaded.setContentStatus((byte) 2);
        downloaded.setDownloadProgress(100);
        OnlineContent fresh = new OnlineContent();
        fresh.setTitle("Goal Two");
        fresh.setFormat("video/3gpp");
        Vector list = new Vector();
        list.addElement(downloaded);
        list.addElement(fresh);

        new OnlineContentDB().saveOnlineContentList(list);
        Vector stored = new OnlineContentDB().retrieveOnlineContent();

        assertEquals(list.size(), stored.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(describe((OnlineContent) list.elementAt(i)), describe((OnlineContent) stored.elementAt(i)));
        }
    }

    private static String describe(OnlineContent c) {
        return c.getTitle() + "|" + c.getArtist() + "|" + c.getDateAdded() + "|" + c.getUrl() + "|" + c.getFormat()
                + "|" + c.getPreviewFormat() + "|" + c.getFileSize() + "|" + c.getPath() + "|" + c.getPreviewPath()
                + "|" + c.getContentStatus() + "|" + c.getPreviewStatus() + "|" + c.getDownloadProgress() + "|"
                + java.util.Arrays.toString(c.toByteArray());
    }
}
