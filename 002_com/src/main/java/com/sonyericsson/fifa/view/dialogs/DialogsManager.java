/*
 * Offers static helpers that show a modal dialog and block the caller until the user answers.
 * start stores the model that all helpers pass to the views they build. Each helper hands its view
 * to showDialogAndWait, which registers a listener, shows the view, blocks through the display's
 * invokeAndBlock and returns a UserAuthAction holding the answer. Alerts discard that answer, and
 * the yes/no helper turns it into a boolean.
 */
package com.sonyericsson.fifa.view.dialogs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.view.View;
import com.sonyericsson.fifa.view.ViewActionListener;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.UserAuthAction;
import com.sonyericsson.fifa.view.tabs.AuthorizationView;
import com.sun.lwuit.Display;

public class DialogsManager {

    /**
     * Shared by every dialog built here; it stays null until start receives a non-null model.
     */
    private static Model model = null;

    public static void start(Model model) {
        // A null argument is ignored and any model already stored is kept.
        if (model != null) {
            DialogsManager.model = model;
        }
    }

    /**
     * Shows a dialog with a Yes/No question about roaming costs.
     * 
     * @return false if the user declines, otherwise true
     */
    public static boolean getRoamingAuthorization() {
        return showYesNoDialog(new DialogYesNoView(model, "FANAPP_WARNING_ROAMING_COSTS_TXT", "FANAPP_OPTIONS_LATER_TXT"));
    }

    /**
     * Shows the networking authorization dialog.
     * 
     * @return the action holding the authorization selected by the user
     */
    public static UserAuthAction getNetworkingAuthorization() {
        return showDialogAndWait(new AuthorizationView(model));
    }

    public static void showComingSoonAlert() {
        showAlert(new DialogOkView(model, "FANAPP_ENTERTAINMENT_COMINGSOON_TXT"));
    }

    public static void showUnableUpdateAlert() {
        showAlert(new DialogOkView(model, "FANAPP_UNABLE_UPDATE_TXT"));
    }

    public static void showNoNetworkConnectionAlert() {
        showAlert(new DialogOkView(model, "FANAPP_ERROR_CONNECTION_FAILED_ONLY_TXT"));
    }

    public static void showNoDiskSpaceAlert() {
        showAlert(new DialogOkView(model, "FANAPP_ERROR_MEMORY_FULL_TXT"));
    }

    public static void showNoAccessAlert() {
        showAlert(new DialogOkView(model, "FANAPP_INTERNAL_ERROR_TXT"));
    }

    public static void showFlightModeAlert() {
        showAlert(new DialogOkView(model, "FANAPP_FLIGHT_MODE_TXT"));
    }

    public static void showLanguageChangedAlert() {
        showAlert(new DialogOkView(model, "FANAPP_LANGUAGE_SHUTDOWN_APPLICATION_TXT"));
    }

    /**
     * The returned answer is dropped; the call only blocks until the alert is closed.
     */
    private static void showAlert(View alert) {
        showDialogAndWait(alert);
    }

    private static boolean showYesNoDialog(View dialog) {
        UserAuthAction auth = showDialogAndWait(dialog);
        // Only an explicit NO gives false; any other authorization value, including one never set
        // by the dialog, gives true.
        return (auth.getAuthorization() == UserAuthAction.NO) ? false : true;
    }

    private static UserAuthAction showDialogAndWait(final View dialog) {
        // Created before the dialog is shown so the listener can write the answer into it; if the
        // dialog never sends a UserAuthAction, the value it starts with is returned.
        final UserAuthAction auth = new UserAuthAction();
        final DialogCompleteTask completeTask = new DialogCompleteTask();

        dialog.addViewActionListener(new ViewActionListener() {

            // Any action ends the dialog, even one that is not a UserAuthAction; in that case the
            // answer is left as it was, but the dialog still hides and the wait is released.
            public void viewActionPerformed(Action action) {
                if (action instanceof UserAuthAction) {
                    UserAuthAction authAction = (UserAuthAction) action;
                    auth.setAuthorization(authAction.getAuthorization());
                }
                dialog.hide();
                // Releases the second invokeAndBlock below, which is what lets this method return.
                completeTask.complete();
            }
        });

        try {
            // If show fails, the error is logged and the wait below ends at once, with the
            // answer NO.
            dialog.show();
        } catch (ViewException e) {
            Logger.logError(DialogsManager.class, "ViewException: " + e.getMessage());
            completeTask.complete();
        }
        // Let pending display events run so the dialog gets shown
        Display.getInstance().invokeAndBlock(new Runnable() {

            public void run() {
            }
        });
        // Block until the dialog reports completion
        Display.getInstance().invokeAndBlock(completeTask);
        // Returned only after completion was signalled, either by the listener or by the failed
        // show.
        return auth;
    }
}
