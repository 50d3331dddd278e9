package com.sonyericsson.fifa.view.language;

public interface UpdateLanguageListener {
    /**
     * Called when the phone language has changed.
     */
    public void updateLanguage();
}
