/*
 * Shows one downloadable video as a list row whose picture follows the content's status. Before
 * choosing the picture, the constructor checks whether the file already exists at the path
 * Configuration builds from format, title and size; if so it marks the content with status 2 and
 * records that path.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.exceptions.NoDiskSpaceException;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.view.Images;
import com.sun.lwuit.Image;

import java.io.IOException;

public class ExtraVideosItem extends ListItem {

	private OnlineContent content;

	public ExtraVideosItem(OnlineContent content) {
		super( content.getTitle(), content.getArtist(), content.getPreviewPath());
		try {
			if (IOUtility.isFileAvailable(Configuration.getInstance().getFilePathForDownloadableVideo(content.getFormat(), 
					content.getTitle(), content.getFileSize()))) {
				content.setContentStatus((byte) 2);
				content.setPath(Configuration.getInstance().getFilePathForDownloadableVideo(content.getFormat(), 
						content.getTitle(), content.getFileSize()));
			}
		} catch (NoDiskSpaceException e) {
			// If the lookup throws NoDiskSpaceException, the trace is printed and status and path
			// stay as they were.
			e.printStackTrace();
		}
		this.content = content;
		refreshIcon();
	}

	public OnlineContent getContent() {
		return content;
	}

	/**
	 * Statuses 0 and 1 both show the progress icon and 2 shows the preview; any other value keeps
	 * the current picture. Callers can rerun this after the status or progress changes.
	 */
	public void refreshIcon() {
		if (content != null){
			switch (this.content.getContentStatus()) {
			case 0:
				setDownloadingIcon();
				break;

			case 1:
				setDownloadingIcon();
				break;
			case 2:
				setPreviewImage();
				break;
			default:
				break;
			}
		}
	}

	private void setPreviewImage() {
		if (content.getPreviewStatus() == 2) {
			this.setPicture(content.getPreviewPath());
		} else {
			this.setPicture(Images.getVideoIconDefault());
		}
	}

	private void setDownloadingIcon() {
		String downloadIcon = Images.getDownloadIconName(content.getDownloadProgress());
		Image icon;
		try {
			icon = Image.createImage(IOUtility.getImageFromRES(downloadIcon));
			this.setPicture(icon);
		} catch (IOException e) {
			Logger.logInfo(this.getClass(),
					"IOException to access download icon"+ e.getMessage());
			// An unreadable progress icon falls back to the default video icon.
			setPicture(Images.getVideoIconDefault());
		}
	}
}
