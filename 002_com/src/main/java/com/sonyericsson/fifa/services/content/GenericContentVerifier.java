package com.sonyericsson.fifa.services.content;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.services.chapiservice.CheckExistService;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.FeedUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * This class implements a Content Verifier for preloaded contents.
 * This class relies on the implementation of verify methods for each data source.
 */
public final class GenericContentVerifier extends AbstractContentVerifier {

	private Vector contentList;
	private ApplicationManager appManager;
	private Application[] installedApps;

	/**
	 * This constructor sets the list to be verified.
	 * Note that, this constructor expects the list to consist of <code>PreloadedContent</code>
	 * type entities only. Each content has a type, which will specify the content resource,
	 * e.g., java application, video in file system or image in resources. None of the entries
	 * will be removed from the list.
	 * @param contentList the vector with the contents to be verified.
	 */
	public GenericContentVerifier(Vector contentList) {
		super();

		this.contentList = contentList;
	}

	/**
	 * Performs the effective verification of all entries of previously set list.
	 * This method verifies all the entries in the set <code>PreloadedContent</code> vector and
	 * notifies the verifier listeners with a vector holding the entries that are available in the
	 * device. This operation doesn't remove any entries from the previously set list.
	 * If the list is <code>null</code> or empty, or holds an entry that is not a
	 * <code>PreloadedContent</code>, the verification failure is notified.
	 * @see ContentVerifier#verifyContent
	 * @see #fireContentVerified
	 */
	public void verifyContent() {
		Vector verifiedContentList = new Vector();

		// A null or empty list only fires the failure event; listeners get no verified event in
		// that case.
		if (contentList == null || contentList.isEmpty()) {
			fireContentVerificationFailed();
		} else {
			for (int i = 0; i < contentList.size(); i++) {
				Object object = contentList.elementAt(i);
				// Only PreloadedContent entries are checked. Entries that fail the check are left
				// in contentList and are just not copied to the result.
				if (object instanceof PreloadedContent) {
					if (verifyContent((PreloadedContent) object)) {
						verifiedContentList.addElement(object);
					}
				} else {
					// The first foreign entry stops the loop. The verified event below still fires
					// with the entries accepted before it, so listeners receive both events.
					fireContentVerificationFailed();
					break;
				}
			}
			fireContentVerified(verifiedContentList);
		}
	}

	/**
	 * Verifies the availability of the related data source.
	 * For videos and images the link of the content is changed to its absolute
	 * representation according to the type of the resource.<br>
	 * The following content types are supported:
	 * <ul>
	 * <li>0: <code>link</code> = the java application name;
	 * <li>1: <code>link</code> = the video file name;
	 * <li>2: service, always available;
	 * <li>3: <code>link</code> = the image file name;
	 * </ul>
	 *
	 * @param content
	 *        indicates which content source should be verified.
	 * @return whether the related data can be verified and the application is
	 *         already installed or available in the file system.
	 * @see com.sonyericsson.fifa.data.PreloadedContent
	 */
	private boolean verifyContent(final PreloadedContent content) {
		boolean verificationResult = false;
		if (content != null) {
			// Types 0 to 3 are the ones handled here. Any other type, or a null entry, yields
			// false.
			if (content.getType() == 0) {
				// A null vendor is always passed, so outside platform 2 the check matches by suite
				// name.
				verificationResult = verifyJavaApplication(content.getLink(), null);

			} else if (content.getType() == 2) {
				verificationResult = true;

			} else if (content.getType() == 1) {
				String link;

				// The preloaded videos directory is tried first and the memory videos directory
				// second. Each directory is joined to the link as is, so it must end with its
				// separator.
				link = Configuration.getInstance().getPreloadedVideosDirectory() + content.getLink();
				verificationResult = verifyFile(link);
				if (!verificationResult) {
					link = Configuration.getInstance().getPreloadedMemoryVideosDirectory()
							+ content.getLink();

					verificationResult = verifyFile(link);
				}

				// The link is rewritten in place even when both lookups fail; it then holds the
				// memory directory path. Each later run on the same entry prefixes the directory
				// again.
				content.setLink(link);
			} else if (content.getType() == 3) {
				// The image link is made absolute before the check and stays changed whatever the
				// result.
				content.setLink(FeedUtility.getInstance()
						.getPreloadedImagesDirectory() + content.getLink());


				verificationResult = verifyFile(content.getLink());
			}
		}

		return verificationResult;
	}

	/**
	 * Verifies if a given resource link exists in the device either file system or a resource.
	 *
	 * @param filePath
	 *            to the resource to be verified. Links starting with
	 *            <code>file:///</code> will be verified in the file system. Other resource links (or
	 *            <code>null</code>) will be verified in the resources.
	 * @return whether the related data can be verified or not.
	 */
	private boolean verifyFile(final String filePath) {
		boolean result = false;

		if (filePath != null && filePath.startsWith("file:///")) {
			result = verifyFileInFileSystem(filePath);
		} else {
			result = verifyFileInRes(filePath);
		}
		return result;
	}

	/**
	 * Verifies if a given file link exists in the device file system.
	 *
	 * @param filePath
	 *            to the resource to be verified.
	 * @return whether the related data can be verified or not.
	 */
	private boolean verifyFileInFileSystem(final String filePath) {
		boolean result = false;
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(filePath);

			if (fc.exists()) {
				result = true;
			}
		} catch (IOException e) {
			Logger.logInfo(getClass(), "IOExcetion: " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (IOException e) {
				Logger.logInfo(getClass(), "IOExcetion: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Verifies if a given file link exists in the device MIDlet resources.
	 *
	 * @param filePath
	 *            to the resource to be verified.
	 * @return whether the related data can be verified or not.
	 */
	private boolean verifyFileInRes(final String filePath) {
		boolean result = false;
		InputStream is = null;

		try {
			is = getClass().getResourceAsStream(filePath);
			// A non-null stream is the only sign the resource exists. It is closed again at once.
			if (is != null) {
				result = true;
			}
		} catch (Exception e) {
			Logger.logInfo(getClass(), "IOExcetion: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.logInfo(getClass(), "IOExcetion: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Verifies if a given java application is installed in the device.
	 *
	 * @param appName
	 *            to the application to be verified.
	 * @param appVendor
	 *            to the  application to be verified. Can be <code>null</code>.
	 * @return whether the related application can be verified or not.
	 */
	private boolean verifyJavaApplication(final String appName, final String appVendor) {
		// This name is accepted without any lookup, ignoring case.
		if (appName != null && appName.equalsIgnoreCase("Panini WC album")) {
			return true;
		}

		boolean result = false;

		try {

			// On platform 2 the vendor is ignored and the check is delegated to CheckExistService.
			if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
				result = CheckExistService.checkExist(appName);
			} else {
				// In case of the appVendor was informed,
				// uses ApplicationManager to get the application reference.
				if (appName != null && appVendor != null) {
					// The manager is fetched once and reused for the life of this verifier.
					if (appManager == null) {
						appManager = ApplicationManager.getApplicationManager();
					}
					Application app = appManager.getApplication(appName, appVendor);
					if (app != null) {
						result = true;
					}

				} else if (appName != null) {
					// In case that the appVendor has not been informed,
					// verifies if the app is installed using the suite name.
					result = verifyJavaApplication(appName);
				}
			}
		} catch (Exception e) {
			// Any exception from either lookup path yields false rather than failing the whole
			// run.
			Logger.logInfo(getClass(), "Exception: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Verifies if there is some installed application with given suite name.
	 *
	 * @param appName to the application to be verified.
	 * @return whether the related application can be verified or not.
	 */
	private boolean verifyJavaApplication(final String appName) {
		boolean result = false;
		// On platform 2 this lookup is never made and always returns false.
		if (SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {
			if (appManager == null) {
				appManager = ApplicationManager.getApplicationManager();
			}

			// The installed list is read once and cached, so applications installed after the
			// first lookup are not seen. If the read fails, the field stays null and the next call
			// retries.
			if (installedApps == null) {
				try {
					installedApps = appManager.getApplications();
				} catch (Exception e) {
					Logger.logInfo(getClass(), "Exception: " + e.getMessage());
					e.printStackTrace();
				}
			}

			if ((installedApps == null) || (installedApps.length == 0)) {
				return result;
			} else {
				for (int i = 0; i < installedApps.length; i++) {
					// Unlike the special name above, suite names are compared case-sensitively.
					if (installedApps[i].getSuiteName().equals(appName)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Runs the content verification.
	 */
	public void run() {
		verifyContent();
	}
}
