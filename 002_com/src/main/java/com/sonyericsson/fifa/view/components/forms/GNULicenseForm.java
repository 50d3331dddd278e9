package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.FifaResources;

/**
 * Shows the GNU licence text. It has no button, so only the Back softkey is shown.
 */
public class GNULicenseForm extends AbstractAboutForm {

    /** Localized text of the licence. */
    private static final String LICENSE_TEXT = "FANAPP_GNU_LICENCE_INFO_TXT";

    public GNULicenseForm() {
        super(FifaResources.getMessage(LICENSE_TEXT));
    }

    /**
     * Re-reads the licence text and the Back label from FifaResources.
     */
    public void refreshAll() {
        try {
            setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        getAboutTextArea().setText(FifaResources.getMessage(LICENSE_TEXT));
    }
}
