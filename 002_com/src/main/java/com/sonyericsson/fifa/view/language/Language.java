/*
 * Tracks the two-letter language prefix of the device locale and notifies registered listeners
 * when it changes. The constructor records the starting value. Nothing here watches for changes; a
 * caller has to run verifyLocaleChanged to compare the current system property with the stored
 * value and, on a difference, store it and notify each listener.
 */
package com.sonyericsson.fifa.view.language;

import java.util.Vector;

public class Language {

    private String currentLocale = null;
    /**
     * Holds each registered listener at most once, in registration order, with no nulls.
     */
    private Vector listeners = new Vector();

    public Language() {
        currentLocale = getLocale();
    }

    private String getLocale() {
        String locale = System.getProperty("microedition.locale");
        if (locale != null && locale.length() > 1) {
            // For example, "en-US" becomes "en"; null or a one-character value is returned
            // unchanged.
            locale = locale.substring(0, 2);
        }
        return locale;
    }

    private void fireLanguageChanged() {
        // Listeners run one after another on the thread that called verifyLocaleChanged.
        for (int i = 0; i < listeners.size(); i++) {
            UpdateLanguageListener listener = (UpdateLanguageListener) listeners.elementAt(i);
            listener.updateLanguage();
        }
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public void verifyLocaleChanged() {
        String locale = getLocale();
        // Null-safe comparison: null to "en" and "en" to null both count as a change, while null
        // to null does not.
        if (currentLocale == null ? locale != null : !currentLocale.equals(locale)) {
            // Stored before notifying so listeners that read getCurrentLocale see the new value.
            currentLocale = locale;
            fireLanguageChanged();
        }
    }

    public final void addUpdateLanguageListener(UpdateLanguageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void removeLanguageListener(UpdateLanguageListener listener) {
        listeners.removeElement(listener);
    }
}
