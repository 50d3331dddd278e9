package com.sonyericsson.fifa.model;

import com.sonyericsson.fifa.datastore.AbstractPersistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Contains configurations for when the user uses the application for the first
 * time. Stores user's application settings and their preferences.
 *
 */
public class StartupConfiguration extends AbstractPersistable {

    /**
     * Both strings start empty, not null, because writeUTF cannot write a null value.
     */
    private String myTeamCountryCode = "";
    private boolean yesNeverAsk;
    private boolean homescreenEnabled;
    private String language = "";
    private boolean homeNetworkOnlyEnabled;

    /**
     * Creates a StartupConfiguration.
     */
    public StartupConfiguration() {
    }

    /**
     * Get my team country code configured at startup.
     *
     * @return My team country code, or an empty string if none was
     *         selected/configured.
     */
    public String getMyTeamCountryCode() {
        return myTeamCountryCode;
    }

    /**
     * Set my team country code.
     *
     * @param myTeamCountryCode
     *            Country string code
     */
    public void setMyTeamCountryCode(final String myTeamCountryCode) {
        this.myTeamCountryCode = myTeamCountryCode;
    }

    /**
     * Get the "Yes, never ask" field.
     *
     * @return <code>true</code> if the user selected "Yes, never ask", defaults
     *         to <code>false</code>
     */
    public boolean getYesNeverAsk() {
        return yesNeverAsk;
    }


    /**
     * Get user preference for homescreen widget subscription.
     *
     * @return <code>true</code> if the user enabled homescreen widget
     *   subscription, defaults to <code>false</code>.
     */
    public boolean isHomescreenEnabled() {
        return homescreenEnabled;
    }

    /**
     * Get user preference for home network only.
     *
     * @return <code>true</code> if the user enabled Home Network Only, defaults
     *         to <code>false</code>.
     */
    public boolean isHomeNetworkOnlyEnabled() {
        return homeNetworkOnlyEnabled;
    }

    /**
     * Get selected language string.
     *
     * @return Selected language, or an empty string if none was
     *         selected/configured.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Set the "Yes, never ask" field. Should be set to
     * <code>true</code> if user selects "Yes, never ask again".
     *
     * @param isAllowed <code>true</code> if the user selected "Yes, never ask",
     *        <code>false</code> otherwise.
     */
    public void setYesNeverAsk(final boolean isAllowed) {
        yesNeverAsk = isAllowed;
    }

    /**
     * Set user preference for homescreen widget subscription.
     *
     * @param enable    If <code>true</code>, users subscribes to homescreen
     *                  widget. If <code>false</code>, no subscription.
     */
    public void setHomescreen(final boolean enable) {
        homescreenEnabled = enable;
    }

    /**
     * Enables/disables home network only.
     *
     * @param isEnabled <code>true</code> to enable home network only,
     *                  <code>false</code> otherwise.
     */
    public void setHomeNetworkOnly(final boolean isEnabled) {
        homeNetworkOnlyEnabled = isEnabled;
    }

    /**
     * Set the user selected language.
     *
     * @param language The selected language, or an empty string if none.
     */
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * Writes the fields in a fixed order: country code, the three flags, then language.
     * loadFromByteArray reads the same order, so change both together. Returns null if any write
     * fails.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);
        byte[] data = null;
        try {
            // writeUTF stores a two-byte length and then modified UTF-8, so a string longer than
            // 65535 encoded bytes throws an IOException here. The method then returns null.
            outputStream.writeUTF(myTeamCountryCode);
            outputStream.writeBoolean(yesNeverAsk);
            outputStream.writeBoolean(homescreenEnabled);
            outputStream.writeBoolean(homeNetworkOnlyEnabled);
            outputStream.writeUTF(language);
            outputStream.flush();
            // Copied only after flush, so every written byte is in the array.
            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Null data leaves every field as it was. Short or broken data stops at the first failed read.
     * Fields read before that point take the new values and the rest keep the old ones. For
     * example, data holding only a country string and one boolean updates myTeamCountryCode and
     * yesNeverAsk only.
     */
    public void loadFromByteArray(final byte[] data) {
        if (data != null) {
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(data));
            try {
                // Must follow the write order in toByteArray exactly, or the bytes are read into
                // the wrong fields.
                myTeamCountryCode = inputStream.readUTF();
                yesNeverAsk = inputStream.readBoolean();
                homescreenEnabled = inputStream.readBoolean();
                homeNetworkOnlyEnabled = inputStream.readBoolean();
                language = inputStream.readUTF();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
