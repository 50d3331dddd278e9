package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.GNULicenseAction;

/**
 * Shows the application license info
 */
public class AboutLicenseForm extends AbstractAboutForm{

    public AboutLicenseForm(){
        super(FifaResources.getMessage("FANAPP_SUN_LEGAL_INFO_TXT")
                , FifaResources.getMessage("FANAPP_GNU_LICENCE_TXT")
                ,new GNULicenseAction());
    }

    /**
     * Re-reads every label from FifaResources. The text and button keys must match the ones passed
     * to the constructor above.
     */
    public void refreshAll() {
        try {
            setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
            setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        getAboutTextArea().setText(FifaResources.getMessage("FANAPP_SUN_LEGAL_INFO_TXT"));
        getButton().setText(FifaResources.getMessage("FANAPP_GNU_LICENCE_TXT"));
    }
}
