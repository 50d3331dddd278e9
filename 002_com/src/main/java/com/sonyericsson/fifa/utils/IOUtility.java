/*
 * Static helpers for the phone's storage, bundled resources and network. Locators starting with
 * FS_LOCATOR go through a FileConnection, ones starting with HTTP_LOCATOR go through
 * RunConnection, and anything else is read as a class-path resource. Each method opens its own
 * connection and closes it before returning, except for streams handed back to the caller. Most
 * failures are logged, swallowed, or turned into NoDiskSpaceException or
 * FileAlreadyDownloadedException. Free-space checks combine the phone root, the memory-card root
 * and a record store, and the network checks probe a fixed HTTP link and the device's access
 * points.
 */
package com.sonyericsson.fifa.utils;

import com.nokia.mid.iapinfo.AccessPoint;
import com.nokia.mid.iapinfo.DestinationNetwork;
import com.nokia.mid.iapinfo.IAPInfo;
import com.nokia.mid.iapinfo.IAPInfoException;
import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.fifa.exceptions.FileAlreadyDownloadedException;
import com.sonyericsson.fifa.exceptions.NoDiskSpaceException;
import com.sonyericsson.fifa.view.FifaResources;
import com.sun.lwuit.Image;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.amms.GlobalManager;
import javax.microedition.amms.MediaProcessor;
import javax.microedition.amms.control.imageeffect.ImageTransformControl;
import javax.microedition.content.ContentHandler;
import javax.microedition.content.Registry;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class IOUtility {

    /**
     * Built once when the class loads, from the videos-directory system property plus "fifa/". If
     * the property is missing, the string concatenation starts with "null".
     */
    public static final String FIFA_DIR = System.getProperty("fileconn.dir.videos") + "fifa/";
    public static final String FS_LOCATOR = "file:///";
    public static final String HTTP_LOCATOR = "http:";

    public final static String MOBILE_PATH = "c:/";
    public final static String MEMORY_CARD_PATH = "e:/";

    /**
     * The link is opened by both network checks. Only whether the open succeeds matters, plus, on
     * Symbian, whether reading the response code succeeds; the content is never read.
     */
    private final static String VALIDATE_LINK = "http://google.com";

    /**
     * isLocalConnection treats an access point as local only when both its bearer type and its
     * service type match these exact strings.
     */
    private static final String LAN_BEARER = "LANBearer";
    private static final String LAN_SERVICE = "LANService";

    /**
     * The action name passed to Registry.forAction, so only handlers registered for it count as
     * games.
     */
    private static final String CHAPI_ACTION = "openFootballFan";

    /**
     * Appended to a team code, so "ABC" becomes "ABC_TEAM.png", looked up under the resource image
     * folder.
     */
    private static final String RESOURCES_TEAM_FLAG_SUFIX = "_TEAM.png";
    /**
     * The timeout passed to RunConnection when openInputStream gets an HTTP locator.
     */
    private static final long OPEN_INPUT_STREAM_TIMEOUT = 15000;

    /**
     * Together with the 20 ms sleep in resizeImage, this bounds the wait for a readable stream to
     * about 60 ms.
     */
    private static final int MAX_INPUTSTREAM_READER_RETRIES = 3;

    /**
     * Deletes a file, or a directory tree depth first, because a directory can only be removed
     * once it is empty. A directory path must end in "/" so that path plus an entry name forms a
     * valid child URL. I/O errors are ignored, so a partly deleted tree returns silently.
     */
    public static void deleteFiles(String path) {
        if (path != null) {
            FileConnection file = null;
            try {
                file = (FileConnection) Connector.open(path, Connector.READ_WRITE);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        // The true flag includes hidden entries, which matters because
                        // createDirectories marks new directories as hidden.
                        Enumeration listFiles = file.list("*", true);
                        while (listFiles.hasMoreElements()) {
                            final String fileName = (String) listFiles.nextElement();
                            deleteFiles(path + fileName);
                        }
                        // By this point every child has been deleted through the recursive calls
                        // above.
                        file.delete();
                    } else {
                        file.delete();
                    }
                }
            } catch (IOException e) {
                // Ignored
            } finally {
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies any Connector-readable source into the destination file, replacing the destination if
     * it already exists. Errors propagate to the caller as IOException.
     */
    public static void copyFile(String source, String destination) throws IOException {

        InputStream is = null;
        FileConnection fc = null;
        OutputStream os = null;

        is = Connector.openInputStream(source);
        fc = (FileConnection) Connector.open(destination);

        // Deleting the old file first means a longer previous file cannot leave stale bytes after
        // the new content.
        if (fc.exists()) {
            fc.delete();
        }

        fc.create();

        os = fc.openOutputStream();

        int bytesRead;

        // The source is copied in chunks of up to 10000 bytes, so a 25000-byte source is written
        // as 10000, 10000 and 5000.
        byte[] buffer = new byte[10000];

        while ((bytesRead = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytesRead);
        }

        is.close();
        os.flush();
        os.close();
        fc.close();
    }

    /**
     * Creates a single directory level, so the parent must already exist. A new directory is
     * marked hidden; an existing one is left as it is, including its hidden flag.
     */
    public static void createDirectories(String fullDirPath) throws IOException {
        FileConnection createDirectory = (FileConnection) Connector.open(fullDirPath);
        if (!createDirectory.exists()) {
            createDirectory.mkdir();
            createDirectory.setHidden(true);
        }
        createDirectory.close();
    }

    /**
     * Returns an open stream to a newly created file, and the caller must close it. An existing
     * file raises FileAlreadyDownloadedException. Any IOException, including a bad path or a
     * failed create, is reported as NoDiskSpaceException.
     */
    public static OutputStream createFileAndOpen(String filePath) throws NoDiskSpaceException,
            FileAlreadyDownloadedException {

        Logger.logInfo(IOUtility.class, "createFileAndOpen: " + filePath);

        OutputStream output = null;
        FileConnection fc;
        try {
            fc = (FileConnection) Connector.open(filePath);
            if (fc.exists()) {
                fc.close();
                throw new FileAlreadyDownloadedException();
            }

            fc.create();
            output = fc.openOutputStream();
            // The stream stays open on its own.
            fc.close();

        } catch (IOException e) {
            throw new NoDiskSpaceException();
        }
        return output;
    }

    /**
     * Writes the whole array to the file, creating it or replacing its content. A null path, null
     * data or an empty array does nothing, not even create the file. Write failures are swallowed,
     * so the caller cannot tell whether the write succeeded.
     */
    public static void saveByteAsFile(byte[] data, String filePath) {

        if (filePath != null && data != null && data.length > 0) {

            DataOutputStream output = null;
            FileConnection fileConnector = null;
            try {
                fileConnector = (FileConnection) Connector.open(filePath);

                if (!fileConnector.exists()) {
                    fileConnector.create();
                } else {
                    // An older, longer file would keep its tail.
                    fileConnector.truncate(0);
                }

                output = fileConnector.openDataOutputStream();
                output.write(data, 0, data.length);
                output.flush();
            } catch (IllegalArgumentException e) {
                // file path was wrong
            } catch (IOException e) {
                // error writing
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                }

                try {
                    if (fileConnector != null) {
                        fileConnector.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Opens an output stream writing to the given file, creating the file if
     * it does not exist.
     * 
     * @param filePath
     *            absolute path to the file to be written
     * @return OutputStream, or null if the file could not be opened
     */
    public static OutputStream openOutputStream(String filePath) {
        // Unlike saveByteAsFile, an existing file is not truncated, so writing fewer bytes than it
        // already holds leaves its old tail in place. Any failure returns null.
        OutputStream output = null;
        if (filePath != null) {
            FileConnection fileConnector = null;
            try {
                fileConnector = (FileConnection) Connector.open(filePath);
                if (!fileConnector.exists()) {
                    fileConnector.create();
                }

                output = fileConnector.openOutputStream();
                // The stream stays open on its own.
                fileConnector.close();
            } catch (IllegalArgumentException e) {
            } catch (IOException e) {
            }
        }
        return output;
    }

    /**
     * Routes by prefix. HTTP locators are fetched through RunConnection and raise IOException on
     * failure. Everything else goes to openFileInputStream. A null locator returns null.
     */
    public static InputStream openInputStream(String locator) throws IOException {
        InputStream is = null;
        if (locator != null) {
            if (locator.startsWith(HTTP_LOCATOR)) {

                RunConnection runConn = new RunConnection(locator, OPEN_INPUT_STREAM_TIMEOUT);
                runConn.go();

                if (runConn.isSuccessfull()) {
                    is = runConn.getInputStream();
                } else {
                    throw new IOException();
                }
            } else {
                is = openFileInputStream(locator);
            }
        }
        return is;
    }

    public static InputStream openFileInputStream(String filePath) throws IOException {

        InputStream is = null;
        if (filePath != null && filePath.startsWith(FS_LOCATOR)) {
            FileConnection fc = (FileConnection) Connector.open(filePath);
            if (fc != null) {
                is = fc.openInputStream();
                fc.close();
            }
        } else {
            is = IOUtility.class.getResourceAsStream(filePath);
        }

        return is;
    }

    /**
     * Returns the ID of the first registered handler whose application name matches ignoring case,
     * or null when none matches. The result is logged at error level even on success.
     */
    public static String searchApplicationId(String applicationName) {
        String applicationId = null;
        ContentHandler[] contentHandler = getGameList();
        for (int pos = 0; pos < contentHandler.length; pos++) {

            if (contentHandler[pos].getAppName().equalsIgnoreCase(applicationName)) {
                applicationId = contentHandler[pos].getID();
                break;
            }
        }
        Logger.logError(IOUtility.class, "IOUTILITY APPLICATIONID: " + applicationId);
        return applicationId;
    }

    /**
     * The path is made relative to the resource image folder. The stream is null when no such
     * resource exists.
     */
    public static InputStream getImageFromRES(String filePath) throws IOException {
        InputStream is = null;
        if (filePath != null) {
            filePath = FifaResources.getImageFolder() + filePath;
            is = IOUtility.class.getResourceAsStream(filePath);
        }
        return is;
    }

    /**
     * Returns lwuit Image
     * 
     * @param teamCode
     * @return
     */
    public static Image getFlagImageFromRES(String teamCode) {

        // Yields null when the flag resource is missing or cannot be read.
        Image img = null;
        try {
            InputStream flag = getImageFromRES(teamCode + RESOURCES_TEAM_FLAG_SUFIX);
            // A team without a flag resource has no image.
            if (flag != null) {
                img = Image.createImage(flag);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Resize a image that is stored in the mobile to an new target size
     * 
     * @param imageFilePath
     * @param thumbImagePath
     * @param width
     * @param height
     * @throws IOException
     * @throws MediaException
     */
    public static void resizeImage(String imageFilePath, String thumbImagePath, int width, int height)
            throws MediaException, IOException {

        // Invalid arguments make the method a silent no-op, with no exception and no thumbnail.
        if (imageFilePath != null && thumbImagePath != null && width > 0 && height > 0) {

            InputStream imageFileIS = null;
            InputStreamReader reader = null;
            ByteArrayOutputStream outputStream = null;

            try {
                imageFileIS = IOUtility.openFileInputStream(imageFilePath);
                if (imageFileIS != null) {
                    outputStream = new ByteArrayOutputStream();

                    // The reader is used only to poll ready(). The media processor reads
                    // imageFileIS directly, not through the reader.
                    reader = new InputStreamReader(imageFileIS);
                    // Wait briefly until the InputStream is ready
                    int retry = 0;
                    // Polls up to three times with a 20 ms sleep between tries. An interrupt does
                    // not count as a retry.
                    while (retry < MAX_INPUTSTREAM_READER_RETRIES && !reader.ready()) {
                        try {
                            Thread.sleep(20);
                            retry++;
                        } catch (InterruptedException e) {
                        }
                    }

                    // If the stream never becomes ready, no thumbnail is written and no exception
                    // is raised.
                    if (reader.ready()) {
                        MediaProcessor mediaProc = GlobalManager.createMediaProcessor("image/jpeg");
                        // A length of -1 tells the processor that the input size is unknown.
                        mediaProc.setInput(imageFileIS, -1);
                        mediaProc.setOutput(outputStream);

                        // Set target size to downscale the image
                        ImageTransformControl imgTransformCtrl = (ImageTransformControl) mediaProc
                                .getControl("javax.microedition.amms.control.imageeffect.ImageTransformControl");
                        // The third argument is the rotation, so 0 keeps the image's orientation
                        // while it is scaled to width by height.
                        imgTransformCtrl.setTargetSize(width, height, 0);

                        // Enable effect
                        imgTransformCtrl.setEnforced(true);
                        imgTransformCtrl.setEnabled(true);
                        // complete() blocks until processing finishes, so outputStream holds the
                        // whole result before it is saved.
                        mediaProc.complete();
                        // saveByteAsFile truncates an existing thumbnail, so a smaller new image
                        // fully replaces it.
                        IOUtility.saveByteAsFile(outputStream.toByteArray(), thumbImagePath);
                    }
                }
            } catch (IOException e) {
                Logger.logInfo(IOUtility.class, "IOException: " + e.getMessage());
                // IOExceptions are logged and rethrown; a MediaException reaches the caller
                // without being logged here.
                throw e;
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Logger.logError(IOUtility.class, "IOException: " + e.getMessage());
                }

                try {
                    if (imageFileIS != null) {
                        imageFileIS.close();
                    }
                } catch (IOException e) {
                    Logger.logError(IOUtility.class, "IOException: " + e.getMessage());
                }

                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    Logger.logError(IOUtility.class, "IOException: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Checks that the file represented by the file path specified does not
     * exist. File system paths must start with <i> FS_LOCATOR = "file:///"</i>,
     * otherwise the file is considered a Resource.
     * 
     * @throws FileAlreadyDownloadedException
     *             if the file already exists.
     */
    public static void assertFileDoesntExist(String filePath)
            throws FileAlreadyDownloadedException {

        // A null path, or an IOException while checking, is treated as "does not exist", and the
        // exception is only logged. For a resource path, finding the stream is enough to throw,
        // and the stream is still closed in the finally block.
        FileConnection fc = null;
        InputStream is = null;
        try {
            if (filePath != null) {
                if (filePath.startsWith(FS_LOCATOR)) {
                    fc = (FileConnection) Connector.open(filePath);
                    if (fc.exists()) {
                        throw new FileAlreadyDownloadedException();
                    }
                } else {
                    is = IOUtility.class.getResourceAsStream(filePath);
                    if (is != null) {
                        throw new FileAlreadyDownloadedException();
                    }
                }
            }
        } catch (IOException e) {
            Logger.logError(IOUtility.class, "IOException: " + e.getMessage());
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * True only when phone free space and the record store's available size both reach the
     * Configuration minimums. The record store "/fifa_config" is created if it is missing. Any
     * failure yields false.
     */
    public static boolean isMemoryAvailable() {
        boolean memoryAvailable = false;
        try {
            long availablePhoneMemory = getMobileFreeSpace();
            RecordStore rs = RecordStore.openRecordStore("/fifa_config", true);
            int storageAvailable = rs.getSizeAvailable();
            rs.closeRecordStore();

            // getMobileFreeSpace can return -1, which fails this check against any non-negative
            // minimum.
            if (availablePhoneMemory >= Configuration.MINIMUN_FS_FOR_UPDATE
                    && storageAvailable >= Configuration.MINIMUN_STORAGE_FOR_UPDATE) {
                memoryAvailable = true;
            }

        } catch (IOException e) {
            Logger.logError(IOUtility.class, "IOException: " + e.getMessage());
        } catch (RecordStoreFullException e) {
            Logger.logError(IOUtility.class, "RecordStoreFullException: " + e.getMessage());
        } catch (RecordStoreNotFoundException e) {
            Logger.logError(IOUtility.class, "RecordStoreNotFoundException: "
                    + e.getMessage());
        } catch (RecordStoreException e) {
            Logger.logError(IOUtility.class, "RecordStoreException: " + e.getMessage());
        }
        return memoryAvailable;
    }

    /**
     * Tries the card first, then the phone. For example, with size 5000, card free 1000 and phone
     * free 10000, the card check throws, the phone check passes, and the result is true. A missing
     * card reports -1, so the check falls through to the phone.
     */
    public static boolean isMemoryAvailableInCardOrPhone(int size) {
        boolean memoryAvailable = false;
        try {
            IOUtility.assertCardSpaceAvailable(size);
            memoryAvailable = true;
        } catch (NoDiskSpaceException e1) {
            try {
                IOUtility.assertMemorySpaceAvailable(size);
                memoryAvailable = true;
            } catch (NoDiskSpaceException e2) {
                // Not enough disk space
                Logger.logInfo(IOUtility.class, "No memory space available: " + size);
            }
        }
        return memoryAvailable;
    }

    /**
     * Reports the phone root's available size. It returns -1 only if the connection is null; an
     * IOException propagates.
     */
    public static long getMobileFreeSpace() throws IOException {
        long free = -1;
        FileConnection fc;
        fc = (FileConnection) Connector.open(FS_LOCATOR + MOBILE_PATH);
        if (fc != null) {
            free = fc.availableSize();
            fc.close();
        }
        return free;
    }

    /**
     * Returns -1 when the card root cannot be opened or read, so any positive space check against
     * the card fails.
     */
    public static long getMemoryCardFreeSpace() {
        long free = -1;
        FileConnection fc = null;
        try {
            fc = (FileConnection) Connector.open(FS_LOCATOR + MEMORY_CARD_PATH);
            free = fc.availableSize();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return free;
    }

    /**
     * Checks if the specified space is available in the phone memory.
     * 
     * @param space
     *            to check if is available. Must be in bytes
     * @throws NoDiskSpaceException
     *             if the space is not available
     */
    public static void assertMemorySpaceAvailable(long space) throws NoDiskSpaceException {
        // An unreadable free-space value is reported in the same way as too little space.
        try {
            long freeMemory = getMobileFreeSpace();

            if (freeMemory < space) {
                throw new NoDiskSpaceException();
            }
        } catch (IOException e) {
            throw new NoDiskSpaceException();
        }
    }

    /**
     * Checks if the specified space is available on the memory card.
     * 
     * @param space
     *            to check if is available. Must be in bytes
     * @throws NoDiskSpaceException
     *             if the space is not available
     */
    public static void assertCardSpaceAvailable(long space) throws NoDiskSpaceException {
        // A missing card gives -1 here, which fails any positive space request.
        long freeMemory = getMemoryCardFreeSpace();
        if (freeMemory < space) {
            throw new NoDiskSpaceException();
        }
    }

    /*
     * Method to check if there is Network Connection
     */
    public static boolean hasNetworkingConnection() {

        boolean hasNetwork = false;
        try {
            // The true flag asks Connector to raise timeout exceptions instead of waiting
            // indefinitely.
            HttpConnection connection = (HttpConnection) Connector.open(VALIDATE_LINK,
                    Connector.READ, true);
            if (connection != null) {
                // Only on Symbian is the response code read, which makes the request actually go
                // out. On other platforms a successful open alone counts as a network.
                if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                    connection.getResponseCode();
                }

                hasNetwork = true;
                connection.close();
            }

        } catch (Exception e) {
            // Any exception, including a failure to read the response code, means no network.
            hasNetwork = false;
        }

        return hasNetwork;
    }

    /**
     * Check if there is Internet Settings and if it is local connection
     * 
     * @return true if there are any network settings
     **/
    public static boolean hasInternetSettings() {

        boolean networkSettings = false;

        // When no usable access point is found, a connection attempt to the fixed link is made and
        // the lookup is repeated. The result depends only on the second lookup, and any exception
        // from the attempt is ignored.
        if (getAccessPoint() == null) {
            try {

                HttpConnection connection = (HttpConnection) Connector.open(VALIDATE_LINK,
                        Connector.READ, true);

                if (connection != null) {
                    if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                        connection.getResponseCode();
                    }

                    connection.close();
                }
            } catch (Exception e) {
            }

            if (getAccessPoint() != null) {
                networkSettings = true;
            } else {
                networkSettings = false;
            }
        } else {
            networkSettings = true;
        }

        return networkSettings;
    }

    /**
     * Returns the first usable AccessPoint found on the device.
     * 
     * @return AccessPoint the connetion point settings.
     */
    private static AccessPoint getAccessPoint() {
        // On Symbian, each destination network is searched in order and the first access point
        // found wins. Elsewhere, the device's connection preferences are searched. An
        // IAPInfoException gives null.
        AccessPoint ap = null;
        try {
            if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {

                final DestinationNetwork[] dns = IAPInfo.getIAPInfo()
                        .getDestinationNetworks();

                for (int i = 0; i < dns.length; i++) {
                    ap = getAccessPoint(dns[i]);

                    if (ap != null) {
                        break;
                    }
                }
            } else {
                ap = getAccessPoint(null);
            }
        } catch (IAPInfoException e) {
        }

        return ap;
    }

    /*
     * Get the first AcessPoint for the specified DestinationNetwork
     */
    private static AccessPoint getAccessPoint(final DestinationNetwork aDN)
            throws IAPInfoException {
        // With a destination network, its own access points are searched; with null, the
        // connection preferences are searched.
        AccessPoint[] aps = null;

        if (aDN != null) {
            aps = aDN.getAccessPoints();
        } else {
            IAPInfo mIAPInfo = IAPInfo.getIAPInfo();
            if (mIAPInfo != null) {
                aps = mIAPInfo.getConnectionPreferences();
            }
        }

        if (aps != null) {
            for (int i = 0; i < aps.length; i++) {
                // Within a destination network, the first non-null entry is accepted. For the
                // connection preferences, entries that isLocalConnection reports as LAN are
                // skipped.
                if (aDN != null && aps[i] != null) {
                    return aps[i];
                } else if (!isLocalConnection(aps[i])) {
                    return aps[i];
                }
            }
        }
        return null;
    }

    /**
     * Both the bearer type and the service type must match for an access point to count as local.
     */
    private static boolean isLocalConnection(final AccessPoint aAp) {
        if (aAp.getBearerType().equals(LAN_BEARER)
                && aAp.getServiceType().equals(LAN_SERVICE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if a file path exists in the file system, if its a valid path.
     * 
     * @param filePath
     *            String
     * @return boolean
     */
    public static boolean isFileAvailable(String filePath) {
        // Any exception, including a malformed path, yields false; only an existing file or
        // directory yields true.
        boolean result = false;
        FileConnection fc = null;

        try {

            fc = (FileConnection) Connector.open(filePath);

            if (fc.exists()) {
                result = true;
            }
        } catch (IOException e) {

            Logger.logInfo(IOUtility.class, "Excetion on isFileAvailable: "
                    + e.getMessage());
            e.printStackTrace();

        } catch (Exception e) {

            Logger.logInfo(IOUtility.class, "Excetion on isFileAvailable: "
                    + e.getMessage());
        } finally {

            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                Logger.logInfo(IOUtility.class, "IOExcetion to close file: "
                        + e.getMessage());
            }

        }

        return result;

    }

    /**
     * Checks if a file resource exists in the resource file system.
     * 
     * @param filePath
     *            String the substring of file.
     * @return boolean true if such file exists in the file
     */
    public static boolean isResourceFileAvailable(String filePath) {
        // Opening the resource is used as the existence test, and the stream is closed at once
        // when it is found.
        boolean result = false;

        InputStream in;
        try {

            in = IOUtility.class.getResourceAsStream(filePath);

            if ((in) != null) {
                result = true;
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Matches the suite name exactly and case-sensitively, and returns the first match. A failure
     * to list installed applications, an empty list or no match gives null.
     */
    public static Application getJavaApplication(String appName) {
        Application result = null;
        Application[] instaledApps = null;
        try {
            instaledApps = ApplicationManager.getApplicationManager().getApplications();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((instaledApps != null) && (instaledApps.length != 0)) {

            for (int i = 0; i < instaledApps.length; i++) {

                if (instaledApps[i].getSuiteName().equals(appName)) {

                    result = instaledApps[i];
                    break;

                }
            }
        }

        return result;

    }

    /**
     * Return the size of list of applications in CHAPI registry whitout
     * FIFA's entries.
     * 
     * @return int sizeList
     */
    public static int sizeGameList() {
        // Counts the registered handlers whose names are not one of the two excluded names,
        // compared ignoring case. For example, five handlers with one excluded name give 4. A null
        // or empty array gives 0.
        int sizeList = 0;
        ContentHandler[] contentHandler = getGameList();
        if (contentHandler != null) {
            int size = contentHandler.length;
            if (size > 0) {
                for (int pos = 0; pos < size; pos++) {
                    if (!contentHandler[pos].getAppName().equalsIgnoreCase(
                            "FIFA 10")
                            && !contentHandler[pos].getAppName()
                                    .equalsIgnoreCase("FIFA 10 DEMO")) {

                        sizeList++;
                    }
                }
                return sizeList;
            }
        }
        return sizeList;
    }

    /**
     * Returns a list of Content Handle of Games properties
     * 
     * @return ContentHandler[]
     */
    public static ContentHandler[] getGameList() {
        // Looks up the registry through the main MIDlet's class path and returns every handler
        // registered for CHAPI_ACTION.
        final Registry registry = Registry.getRegistry(SystemProperties
                .getMainMidletPath());
        final ContentHandler[] contenthandler = registry
                .forAction(CHAPI_ACTION);
        return contenthandler;
    }

}
