/*
 * Requests one card from a server and adds it to the album, running as a Runnable. run builds a
 * request URL from device properties and a hex mask of cards that must not be sent, then waits on
 * manager.lock until manager.busy is clear and sets it. It then reads the card reply and either
 * counts another copy of a card whose images are present or downloads up to six images and saves
 * them. cancel sets a flag that run checks between network steps, and closeResources closes
 * whichever connection and stream are still held. The finally block releases busy if it is still
 * set and wakes any other task waiting on the lock.
 */
package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class CardDownloadTask implements Runnable {

	/**
	 * Shared owner state: panini for dialogs and paging, lock and busy for serializing downloads,
	 * and values and placeholders for popup text.
	 */
	private final MainMenu manager;
	/**
	 * Held in fields rather than locals so closeResources can close them; run sets them to null
	 * after closing them normally.
	 */
	private InputStream stream;
	private HttpConnection connection;
	private boolean cancelled;

	CardDownloadTask(MainMenu manager) {
		this.manager = manager;
		stream = null;
		connection = null;
		cancelled = false;
	}

	/**
	 * Each close has its own catch, so a failing connection close still lets the stream be closed.
	 * The fields are left as they are.
	 */
	public final void closeResources() {
		if (connection != null) {
			try {
				connection.close();
			}
			catch (Exception ignored) {}
		}
		if (stream != null) {
			try {
				stream.close();
				return;
			}
			catch (Exception ignored) {}
		}
	}

	public final void cancel() {
		cancelled = true;
	}

	/**
	 * With a positive length it reads exactly that many bytes and throws if the stream ends early.
	 * With zero or a negative length, for example -1 when the size is unknown, it reads until end
	 * of stream. initialSize only presizes the buffer.
	 */
	private static byte[] readBody(InputStream in, int length, int initialSize) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(initialSize);
		byte chunk[] = new byte[4096];
		int total = 0;
		while (length <= 0 || total < length) {
			// Clamps each read to the bytes still owed: with length 10000 the reads ask for at
			// most 4096, 4096 and 1808.
			int max = length > 0 ? Math.min(chunk.length, length - total) : chunk.length;
			int read = in.read(chunk, 0, max);
			if (read == -1) {
				if (length > 0) throw new IOException("unexpected end of stream");
				break;
			}
			buffer.write(chunk, 0, read);
			total += read;
		}
		byte data[] = buffer.toByteArray();
		buffer.close();
		return data;
	}

	public final void run() {
		// When not allowed, only popup 28 is shown and nothing is requested.
		if (!manager.panini.isAllowed()) {
			manager.panini.setDialog(new Popup(28, null, false));
		}
		else {
			int i = 0;
			int digit = 0;
			int bit = 0;
			boolean found = false;
			// hex mask of the cards that cannot be received, four cards per digit
			String excluded = "";
			// Covers card indices 60 to 159. Each group of four cards becomes one hex digit,
			// prepended, so card 60 is the lowest bit of the rightmost digit: 25 digits for 100
			// cards.
			for (; i < 100; i++) {
				// && binds tighter than ||, so a card is excluded at three or more copies, or when
				// it is stuck and the album is not tradable.
				if (CardAlbum.getCard(60 + i).copies >= 3 || !CardAlbum.isTradable() && CardAlbum.getCard(60 + i).stuck) {
					digit |= 1 << bit;
				}
				else {
					found = true;
				}
				if (++bit == 4) {
					bit = 0;
					excluded = Integer.toHexString(digit) + excluded;
					digit = 0;
				}
			}
			// A partial last group is flushed here. With 100 cards bit is already 0, so this only
			// matters if the count stops being a multiple of four.
			if (bit != 0) excluded = Integer.toHexString(digit) + excluded;
			// found stays false only when every card is excluded, in which case no request is
			// sent.
			if (!found)
				manager.panini.setDialog(new Popup(78, null, false));
			else {
				String model = System.getProperty("microedition.platform");
				int pos;
				// Keeps the text before the first space, then before the first slash: "abc/1.0 x"
				// becomes "abc".
				if ((pos = model.indexOf(" ")) != -1) model = model.substring(0, pos);
				if ((pos = model.indexOf("/")) != -1) model = model.substring(0, pos);
				String imei = System.getProperty("com.sonyericsson.imei");
				// Keeps only the text after the first space, if there is one.
				if ((pos = imei.indexOf(" ")) != -1) imei = imei.substring(pos + 1);
				StringBuffer sb = new StringBuffer();
				String url;
				url = sb.append(manager.panini.getAppProperty("serverURL")).append("/requestCard.jsp?model=").append(model).append("&mcc=")
						.append(System.getProperty("com.sonyericsson.net.mcc")).append("&mnc=").append(System.getProperty("com.sonyericsson.net.mnc"))
						.append("&cmcc=").append(System.getProperty("com.sonyericsson.net.cmcc")).append("&cmnc=")
						.append(System.getProperty("com.sonyericsson.net.cmnc")).append("&protocolRevision=1.0&IMEI=")
						.append(imei).append("&lang=").append(Localization.getLanguage()).append("&exD=").append(excluded).toString();
				// only one download may use the connection at a time
				try {
					synchronized (manager.lock) {
						while (manager.busy) manager.lock.wait();
						manager.busy = true;
					}
				}
				catch (InterruptedException ignored) {}
				try {
					if (cancelled) {
						return;
					}
					// Each cancelled check returns into finally, which closes what is open and
					// releases busy.
					connection = (HttpConnection) Connector.open(url);
					int responseCode;
					if ((responseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
						throw new Exception("response code " + responseCode);
					}
					// getLength may be -1 when the server sends no length; readBody then reads to
					// end of stream.
					int length = (int) connection.getLength();
					if (cancelled) {
						return;
					}
					stream = connection.openInputStream();
					byte data[] = readBody(stream, length, 4096);
					if (cancelled) {
						return;
					}
					stream.close();
					stream = null;
					connection.close();
					connection = null;
					String response;
					// Each tag below is found by its first occurrence. A missing tag or a
					// non-numeric value throws, and the catch shows the error popup.
					if ((response = new String(data)).indexOf("<cardRequest>") == -1) {
						throw new Exception("bad response");
					}
					int start = response.indexOf("<id>");
					int end;
					if ((end = response.indexOf("</id>")) == -1 || start == -1) {
						throw new Exception("bad response");
					}
					int cardId = Integer.parseInt(response.substring(start + 4, end));
					if (cardId < 1 || cardId > 100) {
						throw new Exception("bad response");
					}
					// Server ids 1 to 100 map to album indices 60 to 159: id 1 becomes 60.
					int cardIndex = cardId + 60 - 1;
					start = response.indexOf("<uid>");
					if ((end = response.indexOf("</uid>")) == -1 || start == -1) {
						throw new Exception("bad response");
					}
					String issueId = response.substring(start + 5, end);
					start = response.indexOf("<time>");
					if ((end = response.indexOf("</time>")) == -1 || start == -1) {
						throw new Exception("bad response");
					}
					long time;
					time = Long.parseLong(response.substring(start + 6, end));
					start = response.indexOf("<interval>");
					if ((end = response.indexOf("</interval>")) == -1 || start == -1) {
						throw new Exception("bad response");
					}
					CardAlbum.setRefillInterval(Long.parseLong(response.substring(start + 10, end)));
					// time until the next card, rounded up to hours or minutes
					if (time >= 3600000L) {
						int hours;
						// Rounds up to whole hours: 3600000 ms gives 1 and 3600001 ms gives 2.
						// values[1] gets one of two ids, chosen by whether the count is one.
						hours = (int) (((time + 3600000L) - 1L) / 3600000L);
						manager.values[0] = Integer.toString(hours);
						if (hours == 1)
							manager.values[1] = new Integer(68);
						else
							manager.values[1] = new Integer(69);
					}
					else {
						int minutes;
						// Rounds up to whole minutes: 90000 ms gives 2.
						minutes = (int) (((time + 60000L) - 1L) / 60000L);
						manager.values[0] = Integer.toString(minutes);
						if (minutes == 1)
							manager.values[1] = new Integer(83);
						else
							manager.values[1] = new Integer(84);
					}
					if (cancelled) {
						return;
					}
					// A reply repeating the last stored card and uid shows popup 186 and returns,
					// so the same issue is not counted twice.
					if (cardIndex == CardAlbum.getLastDownloadCard() && issueId.compareTo(CardAlbum.getLastDownloadUid()) == 0) {
						manager.panini.setDialog(new Popup(186, null, false, manager.values, manager.placeholders));
						return;
					}
					if (cancelled) {
						return;
					}
					// The images are already stored, so only the copy count and card states are
					// saved and no image is fetched.
					if (CardAlbum.getCard(cardIndex).hasImages) {
						manager.panini.setDialog(new Popup(118, null, true));
						CardAlbum.getCard(cardIndex).copies++;
						// A card joins ownedCards only on its first copy.
						if (CardAlbum.getCard(cardIndex).copies == 1) CardAlbum.ownedCards.addElement(CardAlbum.getCard(cardIndex));
						CardAlbum.saveCardStates();
						CardAlbum.setLastDownload(cardIndex, issueId);
						manager.showNotice = false;
						manager.panini.switchPage(2, cardIndex, -1, 0);
						manager.panini.setDialog(new Popup(161, null, false, manager.values, manager.placeholders));
					}
					else {
						manager.panini.setDialog(new Popup(56, manager, true));
						byte images[][] = new byte[6][];
						for (int imageIndex = 0; imageIndex < 6; imageIndex++) {
							// When the album is not tradable, images 2, 3 and 5, which are never
							// shown, are stored as a single zero byte instead of being fetched.
							if (!CardAlbum.isTradable() && imageIndex > 1 && imageIndex != 4) {
								images[imageIndex] = new byte[1];
								images[imageIndex][0] = 0;
							}
							else {
								sb = new StringBuffer();
								// getImageSizeQuery adds the per-image size part of the query.
								connection = (HttpConnection) Connector.open(sb.append(manager.panini.getAppProperty("serverURL"))
										.append("/requestImage.jsp?IMEI=").append(imei).append("&cardID=").append(cardId).append("&issueID=").append(issueId)
										.append(CardAlbum.getImageSizeQuery(imageIndex)).toString());
								int imageResponseCode;
								if ((imageResponseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
									throw new Exception("response code " + imageResponseCode);
								}
								if (cancelled) {
									return;
								}
								int imageLength = (int) connection.getLength();
								stream = connection.openInputStream();
								// Images use a larger initial buffer than the card reply.
								images[imageIndex] = readBody(stream, imageLength, 131072);
								stream.close();
								stream = null;
								connection.close();
								connection = null;
								if (cancelled) {
									return;
								}
							}
						}
						if (cancelled) {
							return;
						}
						manager.panini.setDialog(new Popup(118, null, true));
						// The count is raised before saving and lowered again if saveCardImages
						// fails, so a failed save leaves the count unchanged.
						CardAlbum.getCard(cardIndex).copies++;
						if (!CardAlbum.saveCardImages(cardIndex, images)) {
							CardAlbum.getCard(cardIndex).copies--;
							manager.panini.setDialog(new Popup(79, null, false));
							return;
						}
						if (CardAlbum.getCard(cardIndex).copies == 1) CardAlbum.ownedCards.addElement(CardAlbum.getCard(cardIndex));
						CardAlbum.setLastDownload(cardIndex, issueId);
						manager.showNotice = false;
						manager.panini.switchPage(2, cardIndex, -1, 0);
						manager.panini.setDialog(new Popup(161, null, false, manager.values, manager.placeholders));
						manager.busy = false;
					}
				}
				catch (Exception exception) {
					// A cancelled task shows no error dialog and only logs the close.
					if (!cancelled) manager.panini.setDialog(new Popup(28, null, false));
					else System.out.println("force close");
				}
				finally {
					// busy still being set means this task holds it, so the task closes its
					// connection and clears busy.
					if (manager.busy) {
						System.out.println("closing connection");
						closeResources();
						manager.busy = false;
					}
					// Wakes every task blocked in the wait loop so one of them can claim busy.
					synchronized (manager.lock) {
						manager.lock.notifyAll();
					}
				}
			}
		}
	}
}
