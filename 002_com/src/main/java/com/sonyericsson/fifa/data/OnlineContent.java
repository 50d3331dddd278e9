package com.sonyericsson.fifa.data;

import com.sonyericsson.fifa.datastore.AbstractPersistable;
import com.sonyericsson.fifa.exceptions.NoDiskSpaceException;
import com.sonyericsson.fifa.model.AbstractModel;
import com.sonyericsson.fifa.model.ModelListener;
import com.sonyericsson.fifa.services.downloader.Downloader;
import com.sonyericsson.fifa.services.downloader.DownloaderListener;
import com.sonyericsson.fifa.services.downloader.http.HttpDownloader;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.FeedUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A downloadable video of the online content list, with its preview picture. The video and the
 * preview are each not downloaded (0), downloading (1) or downloaded (2).
 */
public class OnlineContent extends AbstractPersistable {

    private static final byte NOT_DOWNLOADED = 0;

    private static final byte DOWNLOADING = 1;

    private static final byte DOWNLOADED = 2;

    /**
     * Progress is reported about every 5% of the video.
     */
    private static final int PROGRESS_PRECISION = 20;

    /**
     * One listener for all contents. It gets every download event with the content concerned.
     */
    private static OnlineContentListener listener;

    private String productName;

    private String type;

    /**
     * Format "dd MonthName yyyy", e.g. "04 June 2010".
     */
    private String dateAdded;

    private String title;

    private String artist;

    /**
     * Starts empty because the list handler appends each chunk of the URL text to it.
     */
    private String url = "";

    private String format;

    private String previewUrl;

    private String previewFormat;

    /**
     * Where the downloaded video is.
     */
    private String path;

    /**
     * Where the downloaded preview is.
     */
    private String previewPath;

    private int fileSize;

    private byte contentStatus = NOT_DOWNLOADED;

    private byte previewStatus = NOT_DOWNLOADED;

    /**
     * 0 to 100.
     */
    private int downloadProgress;

    public OnlineContent() {
        super();
    }

    public static void setOnlineContentListener(OnlineContentListener contentListener) {
        listener = contentListener;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewFormat() {
        return previewFormat;
    }

    public void setPreviewFormat(String previewFormat) {
        this.previewFormat = previewFormat;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public byte getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(byte contentStatus) {
        this.contentStatus = contentStatus;
    }

    public byte getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewContentStatus(byte previewStatus) {
        this.previewStatus = previewStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Queues the download of the video. The listener gets PROGRESS events while it runs, then
     * SUCCESS with the content downloaded, or the failure reason with the content back to not
     * downloaded. Without room for the video it gets NO_DISK_SPACE_ERROR and nothing is queued.
     */
    public void downloadContent() {
        String filePath;
        try {
            filePath = Configuration.getInstance().getFilePathForDownloadableVideo(format, title, fileSize);
        } catch (NoDiskSpaceException e) {
            fireContentUpdated(ModelListener.NO_DISK_SPACE_ERROR);
            return;
        }

        contentStatus = DOWNLOADING;
        downloadProgress = 0;

        Downloader downloader = new HttpDownloader(url, filePath);
        downloader.setFileSize(fileSize);
        // enableDownloadProgress resets the precision, so it goes first.
        downloader.enableDownloadProgress(true);
        downloader.setProgressPrecision(PROGRESS_PRECISION);
        downloader.addDownloaderListener(new DownloaderListener() {

            public void downloadProgress(final int total, final int partial) {
                downloadProgress = (int) (((long) partial * 100) / total);
                fireContentUpdated(ModelListener.PROGRESS);
            }

            public void downloadFinished(final String downloadedPath) {
                path = downloadedPath;
                contentStatus = DOWNLOADED;
                downloadProgress = 100;
                fireContentUpdated(ModelListener.SUCCESS);
            }

            public void downloadFailed(final byte reason) {
                contentStatus = NOT_DOWNLOADED;
                downloadProgress = 0;
                fireContentUpdated(reason);
            }
        });
        AbstractModel.addDownloadVideoTask(downloader);
    }

    /**
     * Queues the download of the preview picture. Only success is reported to the listener; a
     * failed preview goes back to not downloaded, so a later list update tries it again.
     */
    public void downloadPreview() {
        // Only the preview format is required in the list, so the URL may be missing.
        if (previewUrl != null) {
            String filePath = FeedUtility.getInstance().getFilePathForPreviewThumbnails(previewUrl, previewFormat);

            previewStatus = DOWNLOADING;

            Downloader downloader = new HttpDownloader(previewUrl, filePath);
            downloader.addDownloaderListener(new DownloaderListener() {

                public void downloadProgress(final int total, final int partial) {
                }

                public void downloadFinished(final String downloadedPath) {
                    previewPath = downloadedPath;
                    previewStatus = DOWNLOADED;
                    fireContentUpdated(ModelListener.SUCCESS);
                }

                public void downloadFailed(final byte reason) {
                    previewStatus = NOT_DOWNLOADED;
                }
            });
            AbstractModel.addDownloadEnclosureTask(downloader);
        }
    }

    private void fireContentUpdated(byte reason) {
        if (listener != null) {
            listener.updateContent(reason, this);
        }
    }

    /**
     * Record layout: product name, type, date added, title, artist, url, format, preview url,
     * preview format, path, preview path (each a boolean telling whether it is set, then the UTF
     * text if it is), file size (int), content status, preview status (byte), download progress
     * (int). loadFromByteArray reads the same order.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            writeString(dos, productName);
            writeString(dos, type);
            writeString(dos, dateAdded);
            writeString(dos, title);
            writeString(dos, artist);
            writeString(dos, url);
            writeString(dos, format);
            writeString(dos, previewUrl);
            writeString(dos, previewFormat);
            writeString(dos, path);
            writeString(dos, previewPath);
            dos.writeInt(fileSize);
            dos.writeByte(contentStatus);
            dos.writeByte(previewStatus);
            dos.writeInt(downloadProgress);
            dos.flush();
            data = baos.toByteArray();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private static void writeString(DataOutputStream dos, String value) throws IOException {
        dos.writeBoolean(value != null);
        if (value != null) {
            dos.writeUTF(value);
        }
    }

    private static String readString(DataInputStream dis) throws IOException {
        String value = null;
        if (dis.readBoolean()) {
            value = dis.readUTF();
        }
        return value;
    }

    /**
     * A null array leaves the content unchanged.
     */
    public void loadFromByteArray(byte[] serializedData) {
        if (serializedData != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(serializedData));
            try {
                productName = readString(dis);
                type = readString(dis);
                dateAdded = readString(dis);
                title = readString(dis);
                artist = readString(dis);
                url = readString(dis);
                format = readString(dis);
                previewUrl = readString(dis);
                previewFormat = readString(dis);
                path = readString(dis);
                previewPath = readString(dis);
                fileSize = dis.readInt();
                contentStatus = dis.readByte();
                previewStatus = dis.readByte();
                downloadProgress = dis.readInt();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            } finally {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
