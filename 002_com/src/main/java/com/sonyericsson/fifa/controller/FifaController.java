/*
 * Drives the application by turning view actions into model requests and view changes, and by
 * reacting to model, tournament, database, language and timer callbacks. Startup runs as a chain:
 * start asks the model for conf links, confLinkReady asks for tournament content,
 * tournamentTableUpdated asks for the team list, and modelReady shows the first screen. Navigation
 * works on the current view and view stack held statically in AbstractController: forward moves
 * push the current view, back pops it, and popping an empty stack shuts the controller down.
 * Network work is gated by isUpdateAuthorized, whose checks may show dialogs. The one periodic
 * refresh lives in updateTimerTask.
 */
package com.sonyericsson.fifa.controller;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.datastore.DBFailureListener;
import com.sonyericsson.fifa.datastore.FifaSharedDB;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.ModelControllerListener;
import com.sonyericsson.fifa.model.ModelListener;
import com.sonyericsson.fifa.model.UpdateGroup;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTableListener;
import com.sonyericsson.fifa.services.appmanager.RunGameService;
import com.sonyericsson.fifa.services.chapiservice.ChapiService;
import com.sonyericsson.fifa.services.scheduler.ScheduleUpdateListener;
import com.sonyericsson.fifa.services.scheduler.UpdateTimerTask;
import com.sonyericsson.fifa.services.upgrade.ApplicationUpgrade;
import com.sonyericsson.fifa.utils.FeedFileCleaner;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.View;
import com.sonyericsson.fifa.view.ViewActionListener;
import com.sonyericsson.fifa.view.ViewFactory;
import com.sonyericsson.fifa.view.action.AboutLicenseAction;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.ChangeTeamAction;
import com.sonyericsson.fifa.view.action.ExtraVideoSelectedAction;
import com.sonyericsson.fifa.view.action.FifaWebSiteAction;
import com.sonyericsson.fifa.view.action.GNULicenseAction;
import com.sonyericsson.fifa.view.action.ManualUpdateAction;
import com.sonyericsson.fifa.view.action.MinimizeAction;
import com.sonyericsson.fifa.view.action.MoreExtrasSelected;
import com.sonyericsson.fifa.view.action.MoreSelectedAction;
import com.sonyericsson.fifa.view.action.NextTabAction;
import com.sonyericsson.fifa.view.action.OpenExtraVideosAction;
import com.sonyericsson.fifa.view.action.OpenGameAction;
import com.sonyericsson.fifa.view.action.OpenGameExtrasAction;
import com.sonyericsson.fifa.view.action.OpenLinkAction;
import com.sonyericsson.fifa.view.action.OpenVideoAction;
import com.sonyericsson.fifa.view.action.OptionsAction;
import com.sonyericsson.fifa.view.action.SelectedAction;
import com.sonyericsson.fifa.view.action.SelectedTeamAction;
import com.sonyericsson.fifa.view.action.SelectedTournamentTeamAction;
import com.sonyericsson.fifa.view.action.ShareAction;
import com.sonyericsson.fifa.view.action.TeamItemSelectedAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.action.UpdateMyTeamAction;
import com.sonyericsson.fifa.view.action.UpgradeAction;
import com.sonyericsson.fifa.view.action.UserAuthAction;
import com.sonyericsson.fifa.view.action.ViewArticleAction;
import com.sonyericsson.fifa.view.action.WidgetAction;
import com.sonyericsson.fifa.view.dialogs.DialogsManager;
import com.sonyericsson.fifa.view.exceptions.VideoPlayerException;
import com.sonyericsson.fifa.view.language.Language;
import com.sonyericsson.fifa.view.language.UpdateLanguageListener;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.fifa.view.player.VideoPlayerViewHB209;
import com.sonyericsson.fifa.view.tabs.AboutLicenseView;
import com.sonyericsson.fifa.view.tabs.ArticleView;
import com.sonyericsson.fifa.view.tabs.ChangeTeamView;
import com.sonyericsson.fifa.view.tabs.EntertaimentView;
import com.sonyericsson.fifa.view.tabs.ExtraVideosView;
import com.sonyericsson.fifa.view.tabs.GNULicenseView;
import com.sonyericsson.fifa.view.tabs.MoreExtrasView;
import com.sonyericsson.fifa.view.tabs.MoreNewsView;
import com.sonyericsson.fifa.view.tabs.MyTeamView;
import com.sonyericsson.fifa.view.tabs.OptionsView;
import com.sonyericsson.fifa.view.tabs.TeamView;
import com.sonyericsson.fifa.view.tabs.TournamentView;
import com.sonyericsson.fifa.view.tabs.WelcomeView;
import com.sun.lwuit.Display;

import java.io.IOException;
import java.util.EmptyStackException;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * This class handles the events on the Fifa Application. Basically, this class
 * is responsible to handle the views and update the model.
 */
public class FifaController extends AbstractController implements
        ModelControllerListener, ViewActionListener, DBFailureListener,
        UpdateLanguageListener, TournamentTableListener, ScheduleUpdateListener {

    /**
     * Model instance. It is used to update data on Controller.
     */
    private Model model;

    /**
     * Handler passed to the constructor; it is used to start and stop the home screen widget, to
     * run application and widget upgrades, and to report language events back to this controller.
     */
    private ChapiHandler chapiHandler;

    /**
     * The current language Phone.
     */
    private Language language = null;

    /**
     * Prefix for a share request; the shared item's link is appended to it and the whole string is
     * handed to platformRequest.
     */
    private static final String FB_SHARE_URL = "http://m.facebook.com/sharer.php?u=";

    /**
     * Null whenever no refresh is scheduled. setScheduleUpdate only creates a task while this is
     * null, and cancelScheduledUpdate cancels it and sets it back to null, so this controller runs
     * at most one timer at a time.
     */
    private UpdateTimerTask updateTimerTask;

    /**
     * Class constructor.
     * 
     * @param model
     *            Current model used by Controller
     * @param handler
     *            Handler used for widget and language events
     */
    public FifaController(final Model model, final ChapiHandler handler) {
        // The model is kept before any registration because the callbacks registered below all act
        // on it.
        this.model = model;
        // add controller as an update language listener

        chapiHandler = handler;
        // The handler reports language changes to updateLanguage on this controller.
        chapiHandler.setUpdateLanguageListener(this);

        // The phone language object also calls updateLanguage, so either source can start the
        // shutdown sequence.
        language = FifaResources.getLanguage();
        language.addUpdateLanguageListener(this);

        // Both registrations are static, so the last controller constructed is the one that
        // receives view actions and shared database failures.
        AbstractController.setViewActionListener(this);
        FifaSharedDB.setDBFailureListener(this);
    }

    /**
     * Start controller treatment. This will check if there are new confLinks
     * available and update them.
     */
    public void start() {
        // Memory is checked before the model is touched. When memory is short the model is never
        // started, no listener is added, and the controller shuts down right after the
        // no-disk-space alert.
        if (IOUtility.isMemoryAvailable()) {
            // The listener must be added before start and updateConfLinks, otherwise the
            // confLinkReady and modelReady callbacks that drive startup would reach no one.
            model.addModelControllerListener(this);
            model.start();
            model.updateConfLinks();
        } else {
            Logger.logInfo(getClass(),
                    "No memory available at controller startup...");
            DialogsManager.showNoDiskSpaceAlert();
            fireControllerShutdown();
        }

    }

    /**
     * Handle an action event from View.
     * 
     * @param action
     *            Action performed
     */
    public void viewActionPerformed(final Action action) {

        // Dispatches on the action's runtime class, and the first matching branch handles it. A
        // ViewException from any branch shows the no-access alert and goes back one view. A
        // ConnectionNotFoundException is reported as an internal error while the current view
        // stays on screen.
        try {
            if (action instanceof ChangeTeamAction) {
                // Stops the My Team view from listening to the current team before the user picks
                // a different one.
                if (model.getMyTeam() != null) {
                    model.removeTeamListener(model.getMyTeam().getTeamCode(),
                            ViewFactory.getInstance().getMyTeamView());
                }

                // If tournament data is already loaded, the change-team list opens at once from
                // that data. Otherwise it opens only after authorization and then starts a
                // tournament download. When authorization is refused, the current view is shown
                // again, because the authorization dialogs may have covered it.
                if (model.isTournamentUpdated()) {
                    AbstractController
                            .pushViewOnStack(AbstractController.currentView);

                    AbstractController.setCurrentView(new ChangeTeamView(model));
                } else {
                    if (isUpdateAuthorized()) {
                        AbstractController
                                .pushViewOnStack(AbstractController.currentView);

                        AbstractController
                                .setCurrentView(new ChangeTeamView(model));

                        // The tournament update is started only after the change-team view has
                        // become current.
                        model.updateTournamentContent();

                    } else {
                        AbstractController.currentView.show();
                    }
                }
            } else if (action instanceof SelectedTeamAction) {

                // Team code chosen from the team list; it is compared below without regard to
                // case.
                String contryCode = ((SelectedTeamAction) action)
                        .getContryCode();

                // Once a team has been chosen, the welcome view at the bottom of the stack is
                // destroyed.
                if (AbstractController.getViewFromStack(0) instanceof WelcomeView) {
                    ((WelcomeView) AbstractController.getViewFromStack(0))
                            .destroy();
                }

                // First-time choice: the team is stored and the startup view is rebuilt from
                // scratch, so the welcome screen does not stay on the stack.
                if (model.getMyTeam() == null) {
                    model.setMyTeam(contryCode);
                    doShowStartupView();
                } else {
                    Team currentTeam = model.getMyTeam();

                    // Picking the current team again just goes back. A different team is switched
                    // with a download when authorized, or without one when the model already holds
                    // data for that team. Otherwise nothing changes and the previous view returns.
                    if (currentTeam != null
                            && currentTeam.getTeamCode() != null
                            && currentTeam.getTeamCode().equalsIgnoreCase(
                                    contryCode)) {
                        doShowPreviousView();
                    } else if (isUpdateAuthorized()) {
                        doChangeTeam(contryCode, true);
                    } else if (model.getTeam(contryCode).hasData()) {
                        doChangeTeam(contryCode, false);
                    } else {

                        doShowPreviousView();

                    }
                }
            } else if (action instanceof SelectedTournamentTeamAction) {

                // Team picked from the tournament table; a download is attempted first, and stored
                // news is the fallback.
                String countryCode = ((SelectedTournamentTeamAction) action)
                        .getContryCode();

                /* force updating the data */

                if (isUpdateAuthorized()) {

                    // The current view is pushed before the team view replaces it, so Back returns
                    // to the tournament table.
                    AbstractController
                            .pushViewOnStack(AbstractController.currentView);

                    AbstractController.setCurrentView(new TeamView(model,
                            countryCode));

                    model.updateTeam(countryCode);

                } else {

                    // Without authorization, the team view opens only if stored news exists.
                    // simulateUpdateFinished is called on the team instead of updateTeam, so no
                    // request is made.
                    Team team = model.getTeam(countryCode);

                    if (team != null && team.getLatestNews() != null) {
                        AbstractController
                                .pushViewOnStack(AbstractController.currentView);
                        AbstractController.setCurrentView(new TeamView(model,
                                countryCode));
                        model.getTeam(countryCode).simulateUpdateFinished();
                    } else {
                        AbstractController.currentView.show();
                    }
                }

            } else if (action instanceof OpenLinkAction) {

                // The action's index selects an entry in the preloaded extras vector. An index
                // outside the vector makes elementAt throw ArrayIndexOutOfBoundsException, which
                // this method does not catch.
                PreloadedContent content = (PreloadedContent) model
                        .getPreloadedExtras().elementAt(
                                ((SelectedAction) action).getIndex());

                String link = content.getLink();
                doShowBrowser(link);

            } else if (action instanceof OpenVideoAction) {

                // Same index lookup as above, but in the preloaded videos vector; the entry's link
                // is used as the video path.
                PreloadedContent content = (PreloadedContent) model
                        .getPreloadedVideos().elementAt(
                                ((SelectedAction) action).getIndex());

                doShowVideoPlayerView(content.getLink());

            } else if (action instanceof OpenGameExtrasAction) {
                // ChapiService is built with the application id from the action and run on its own
                // thread.
                ChapiService service = new ChapiService(
                        ((OpenGameExtrasAction) action).getApplicationId());
                if (service != null) {
                    new Thread(service).start();
                }
            } else if (action instanceof OpenGameAction) {

                // Games come from the same preloaded extras vector as links, looked up by the
                // action's index.
                PreloadedContent content = (PreloadedContent) model
                        .getPreloadedExtras().elementAt(
                                ((SelectedAction) action).getIndex());

                // The Panini game is not available yet
                if (content.getTitle().indexOf("Panini") != -1) {
                    // A title containing "Panini" is not launched: a coming-soon alert is shown
                    // and the current view is redisplayed.
                    DialogsManager.showComingSoonAlert();
                    AbstractController.currentView.show();
                } else {    
                    // On Symbian the game link goes to a ChapiService thread. On other platforms
                    // RunGameService starts it on a new thread.
                    if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                        ChapiService service = new ChapiService(
                                content.getLink());
                        if (service != null) {
                            new Thread(service).start();
                        }
                    } else {
                        // Run the game in a different thread to avoid blocking
                        // the
                        // user interface
                        new Thread(new RunGameService(content.getLink()))
                                .start();
                    }
                }

            } else if (action instanceof TeamItemSelectedAction) {

                // The article view is filled with the item index and team code before the current
                // view is pushed and replaced.
                ArticleView articleView = new ArticleView(model);

                articleView.updateData(
                        ((TeamItemSelectedAction) action).getIndex(),
                        ((TeamItemSelectedAction) action).getTeamCode());

                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                AbstractController.setCurrentView(articleView);
            } else if (action instanceof MoreSelectedAction) {

                // More-news view for the team code carried by the action; Back returns to the
                // pushed view.
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);

                String teamCode = ((MoreSelectedAction) action).getTeamCode();

                AbstractController.setCurrentView(new MoreNewsView(model,
                        teamCode));
            } else if (action instanceof MoreExtrasSelected) {
                // Pushed first so Back from the extras list returns here.
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);

                AbstractController.setCurrentView(new MoreExtrasView(model));

            } else if (action instanceof BackAction) { // going back to
                // previous view
                doShowPreviousView();

            } else if (action instanceof MinimizeAction) {

                // On Symbian, minimize acts like Back, so it exits when the stack is empty. Other
                // platforms call both the platform and the LWUIT minimize.
                if (SystemProperties.SYMBIAN_PLATFORM == SystemProperties
                        .getPhonePlatform()) {
                    doShowPreviousView();
                } else {
                    SystemProperties.minimizeApplication();
                    Display.getInstance().minimizeApplication();
                }

            } else if (action instanceof NextTabAction) {

                // Tab switches replace the current view without pushing it, so Back from a tab
                // skips the other tabs.
                int tabViewId = ((NextTabAction) action).getTabViewId();
                AbstractController
                        .setCurrentView(ViewFactory.getInstance()
                                .getNextTabView(tabViewId));

                // Each tab loads its data the first time it is shown: My Team when it has no
                // latest news, the tournament view when the tournament is not yet updated, and
                // entertainment when preloaded content is not yet updated.
                if (AbstractController.currentView instanceof MyTeamView) {

                    // When My Team lacks news, the refresh timer is started along with the team
                    // download.
                    if (model.getMyTeam().getLatestNews() == null) {
                        // just schedule if myteam is already selected
                        if (model.getMyTeam() != null) {
                            setScheduleUpdate();
                        }
                        model.updateTeam(model.getMyTeam().getTeamCode());
                    }
                } else if (AbstractController.currentView instanceof TournamentView) {
                    if (!model.isTournamentUpdated()) {
                        model.updateTournamentContent();
                    }

                } else if (AbstractController.currentView instanceof EntertaimentView) {
                    if (!model.isPreloadedContentUpdated()) {
                        model.updatePreloadedContent();
                    }

                }

            }

            else if (action instanceof OptionsAction) {

                // Options, About and GNU license screens all push the current view first, so Back
                // returns to where they were opened.
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                AbstractController.setCurrentView(new OptionsView(model));
            } else if (action instanceof AboutLicenseAction) {
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                AbstractController.setCurrentView(new AboutLicenseView(model));

            } else if (action instanceof GNULicenseAction) {
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                AbstractController.setCurrentView(new GNULicenseView(model));

            } else if (action instanceof WidgetAction) {
                // Only settings that differ from the model are applied, so reopening options
                // without changes triggers nothing.
                WidgetAction widget = (WidgetAction) action;

                if (widget.isHomescreenEnabled() != model.isWidgetActivated()) {

                    // Enabling the widget starts it and then runs UpdateGroup on a separate
                    // thread. Disabling it only stops the widget.
                    if (widget.isHomescreenEnabled()) {
                        chapiHandler.changeWidgetStatus(
                                "startHomescreen", true);

                        UpdateGroup updateGroup = new UpdateGroup(model);
                        Thread thread = new Thread(updateGroup);
                        thread.start();

                    } else {
                        chapiHandler.changeWidgetStatus(
                                "stopHomescreen", true);
                    }
                }

                if (widget.isHomeNetworkOnlyEnabled() != model
                        .isHomeNetworkOnlyActivated()) {
                    // Home-network-only is stored in the model, where isUpdateAuthorized and
                    // update read it.
                    model.setHomeNetworkOnlyStatus(widget
                            .isHomeNetworkOnlyEnabled());
                }

            } else if (action instanceof UpgradeAction) {
                // An application upgrade takes precedence over a widget upgrade. If neither flag
                // is set, isUpgradeOk stays false and the unable-to-update alert is shown.
                UpgradeAction upgrade = (UpgradeAction) action;
                boolean isUpgradeOk = false;

                if (upgrade.getApplicationUpgradeStatus()) {
                    isUpgradeOk = SystemProperties
                            .upgradeApplication(chapiHandler);
                } else if (upgrade.getWidgetUpgradeStatus()) {
                    isUpgradeOk = SystemProperties
                            .upgradeHomeScreen(chapiHandler);
                }

                if (!isUpgradeOk) {
                    DialogsManager.showUnableUpdateAlert();
                    AbstractController.currentView.show();
                }

            } else if (action instanceof UpdateMyTeamAction) {
                // Applies newly downloaded data to the current team.
                model.getMyTeam().changeToNewData();

            } else if (action instanceof UpdateFailureAction) {

                // Download failures reported by views go through the same alert-and-navigate path
                // as model failures.
                UpdateFailureAction failure = (UpdateFailureAction) action;
                doHandleFaultOnCurrentView(failure.getReason(),
                        failure.isViewDisplayable());

            } else if (action instanceof ShareAction) {
                // The item link is appended to the share prefix with no encoding. A
                // SecurityException shows the no-network alert and goes back. A
                // ConnectionNotFoundException reaches the outer catch.
                String url = ((ShareAction) action).getItem().getLink();
                try {
                    SystemProperties.platformRequest(new StringBuffer(
                            FB_SHARE_URL).append(url).toString());
                } catch (SecurityException e) {
                    DialogsManager.showNoNetworkConnectionAlert();
                    doShowPreviousView();
                }

            } else if (action instanceof ManualUpdateAction) {
                // Cancel first scheduled update
                cancelScheduledUpdate();
                // update cancels and reschedules the timer itself, so a manual refresh restarts
                // the refresh interval from now.
                update();
                setScheduleUpdate();
            } else if (action instanceof ViewArticleAction) {

                ViewArticleAction articleAction = (ViewArticleAction) action;

                try {

                    // Opens the article URL through the platform. Failure shows the internal error
                    // alert while the current view stays up.
                    SystemProperties.platformRequest(articleAction
                            .getArticleURL());

                } catch (ConnectionNotFoundException e) {
                    doHandleFaultOnCurrentView(ModelListener.INTERNAL_ERROR, true);
                }

            } else if (action instanceof OpenExtraVideosAction) {

                // Same pattern as the tournament-team branch: with authorization the list opens
                // and a download starts. Without it, the list opens only if it was already
                // downloaded, and otherwise the current view is redisplayed.
                if (isUpdateAuthorized()) {

                    AbstractController
                            .pushViewOnStack(AbstractController.currentView);

                    AbstractController.setCurrentView(new ExtraVideosView(model));

                    model.updateOnlineContentList();

                } else {
                    if (!model.isOnlineContentListUpdated()) {
                        AbstractController.currentView.show();
                    } else {
                        AbstractController
                                .pushViewOnStack(AbstractController.currentView);

                        AbstractController
                                .setCurrentView(new ExtraVideosView(model));
                    }
                }

            } else if (action instanceof ExtraVideoSelectedAction) {

                // Looks up the online video by the list index; a null result ignores the action.
                OnlineContent content = model
                        .getOnlineContent(((ExtraVideoSelectedAction) action)
                                .getIndex());

                if (content != null) {

                    // Status 0 starts a download after checking general memory and room for the
                    // file size. Status 2 plays the file from its local path. Any other status is
                    // only logged.
                    switch (content.getContentStatus()) {

                    case 0:

                        // Memory is checked here through IOUtility, which does not shut down.
                        // isUpdateAuthorized(false) then skips its own memory check, so lack of
                        // space shows an alert and keeps the application running.
                        if (IOUtility.isMemoryAvailable()
                                && IOUtility.isMemoryAvailableInCardOrPhone(content.getFileSize())) {
                            if (isUpdateAuthorized(false)) {
                                content.downloadContent();
                            }
                        } else {
                            DialogsManager.showNoDiskSpaceAlert();
                            AbstractController.currentView.show();
                        }

                        break;

                    case 2:

                        doShowVideoPlayerView(content.getPath());

                        break;

                    default:
                        Logger.logError(getClass(),
                                "Video selected in a unexpected state.");
                        break;

                    }
                }

            } else if (action instanceof FifaWebSiteAction) {

                // Opens the site address carried by the action; a ConnectionNotFoundException is
                // handled by the outer catch.
                String webSite = ((FifaWebSiteAction) action).getFifaWebSite();
                SystemProperties.platformRequest(webSite);

            }

        } catch (ViewException viewException) {

            // doShowNoAccessWarning goes back one view, so a view that failed to show is
            // abandoned.
            doShowNoAccessWarning();

        } catch (ConnectionNotFoundException connectionException) {
            // Shown as an internal error with the current view kept on screen.
            connectionException.printStackTrace();
            doHandleFaultOnCurrentView(ModelListener.INTERNAL_ERROR, true);
        }
    }

    /**
     * From UpdateLanguageListener, handle a language change.
     */
    public void updateLanguage() {

        // The language change is announced, the widget is stopped with false as the second flag,
        // and then the whole application shuts down.
        DialogsManager.showLanguageChangedAlert();
        chapiHandler.changeWidgetStatus("stopHomescreen",
                false);
        // send shutdown signal to start shutdown sequence
        fireControllerShutdown();

    }

    /**
     * Maps a failure reason to an alert and then decides the navigation. No-disk-space also fires
     * shutdown, yet the navigation below still runs. When viewDisplayable is true the current view
     * is shown again. Otherwise the previous view is popped, which shuts down when the stack is
     * empty. Unknown reasons are only logged before navigation.
     */
    private void doHandleFaultOnCurrentView(final byte reason,
            final boolean viewDisplayable) {

        switch (reason) {

        case ModelListener.NO_CONNECTION_ERROR:

            DialogsManager.showNoNetworkConnectionAlert();

            break;

        case ModelListener.NO_DISK_SPACE_ERROR:

            DialogsManager.showNoDiskSpaceAlert();

            fireControllerShutdown();

            break;

        case ModelListener.INTERNAL_ERROR:

            DialogsManager.showNoAccessAlert();

            break;

        default:
            Logger.logError(getClass(),
                    new StringBuffer()
                            .append(
                                    "doHandleFaultOnCurrentView: unexpected error: ")
                            .append(reason).toString());

        }
        if (viewDisplayable) {
            try {
                AbstractController.currentView.show();
            } catch (ViewException viewException) {
                doShowNoAccessWarning();
            }
        } else {
            doShowPreviousView();
        }

    }

    /**
     * Default authorization includes the memory check, which shuts the application down on
     * failure.
     */
    private boolean isUpdateAuthorized() {

        return isUpdateAuthorized(true);

    }

    /**
     * Runs the checks in order, and each later check runs only while the earlier ones passed. The
     * order is: memory (optional), flight mode (not on Symbian), networking permission, roaming
     * (only when home-network-only is set), internet settings (not on the emulator or HB108), and
     * a live connection. Several checks show dialogs, so a false result has usually already been
     * reported. For example, a Symbian phone with networking allowed, home-network-only off,
     * settings present and a connection up returns true without any dialog.
     */
    private boolean isUpdateAuthorized(boolean checkMemory) {

        boolean authorization = true;
        
        if (checkMemory) {
            authorization = isMemoryAvailable();
        }

        if (authorization
                && SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {

            authorization = !isFlightMode();

        }

        if (authorization) {

            authorization = isNetworkingAuthorized();

        }

        if (authorization && model.isHomeNetworkOnlyActivated()) {

            authorization = isRoamingAuthorized();

        }

        if (SystemProperties.getPhonePlatform() != SystemProperties.EMULATOR_PLATFORM
                && SystemProperties.getPhonePlatform() != SystemProperties.OSE_PLATFORM_HB108
                && authorization && !IOUtility.hasInternetSettings()) {
            // Missing internet settings are reported as a no-connection fault while the current
            // view stays on screen.
            authorization = false;

            doHandleFaultOnCurrentView(ModelListener.NO_CONNECTION_ERROR, true);

        }

        if (authorization) {

            authorization = hasNetworkingConnection();

        }

        return authorization;
    }

    /**
     * Besides returning the result, a false result shows the no-disk-space alert and starts
     * shutdown.
     */
    private boolean isMemoryAvailable() {
        boolean result = IOUtility.isMemoryAvailable();

        if (!result) {
            DialogsManager.showNoDiskSpaceAlert();
            fireControllerShutdown();
        }

        return result;
    }

    /**
     * In flight mode an alert is shown and the current view is redrawn; the result is true when
     * updates must be refused.
     */
    private boolean isFlightMode() {

        boolean result = SystemProperties.isFlightMode();

        if (result) {

            DialogsManager.showFlightModeAlert();
            try {
                AbstractController.currentView.show();
            } catch (ViewException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * A stored permission from the model skips the dialog. Otherwise the user is asked: any answer
     * other than NO allows this one request, and YES_ALWAYS also stores the permission so later
     * checks skip the dialog. The current view is redrawn after the dialog.
     */
    private boolean isNetworkingAuthorized() {

        boolean auth = model.isNetworkingAuthorized();

        if (!auth) {

            byte userAuth = DialogsManager.getNetworkingAuthorization()
                    .getAuthorization();

            if (userAuth != UserAuthAction.NO) {
                auth = true;
            }

            if (userAuth == UserAuthAction.YES_ALWAYS) {

                model.setNetworkingAuthorization(true);
            }

            try {
                AbstractController.currentView.show();
            } catch (ViewException e) {
                e.printStackTrace();
            }
        }

        return auth;
    }

    /**
     * The roaming dialog appears only while roaming; at home this returns true with no dialog or
     * redraw.
     */
    private boolean isRoamingAuthorized() {
        if (SystemProperties.isRoaming()) {
            boolean auth = DialogsManager.getRoamingAuthorization();
            try {
                AbstractController.currentView.show();
            } catch (ViewException e) {
                e.printStackTrace();
            }

            return auth;
        } else {
            return true;
        }

    }

    /**
     * Back navigation. An empty stack means the user left the root view, so the controller shuts
     * down. A view that fails to show leads to the no-access warning, which pops again.
     */
    private void doShowPreviousView() {
        View newView;
        try {
            newView = AbstractController.popViewFromStack();
            AbstractController.setCurrentView(newView);
        } catch (EmptyStackException emptyException) {
            fireControllerShutdown();
        } catch (ViewException viewException) {
            Logger.logError(getClass(), new StringBuffer()
                    .append("ViewException: ")
                    .append(viewException.getMessage()).toString());
            doShowNoAccessWarning();
        }
    }

    /**
     * Alert first, then one step back. Callers that want to stay on the current view push it
     * beforehand so that this pop returns to it.
     */
    private void doShowNoAccessWarning() {
        DialogsManager.showNoAccessAlert();
        doShowPreviousView();
    }

    /**
     * On failure the current view is pushed before the warning, so the pop inside the warning
     * brings the same view back.
     */
    private void doShowBrowser(final String url) {
        try {
            SystemProperties.platformRequest(url);
        } catch (ConnectionNotFoundException connectionException) {
            Logger.logError(getClass(), new StringBuffer()
                    .append("ConnectionNotFoundException: ")
                    .append(connectionException.getMessage()).toString());
            AbstractController
                    .pushViewOnStack(AbstractController.currentView);
            doShowNoAccessWarning();
        }

    }

    /**
     * Chooses how to play a video by platform. Symbian hands the path to the platform. HB209 uses
     * its own player view only when the display height is 432, and every other case uses
     * VideoPlayerView. In the player cases the current view is pushed first, so any failure's
     * warning pops back to it.
     */
    private void doShowVideoPlayerView(final String videoPath) {
        int platform = SystemProperties.getPhonePlatform();

        switch (platform) {

        case SystemProperties.SYMBIAN_PLATFORM:
            try {
                Logger.logInfo(getClass(), new StringBuffer().append(
                        "Symbian plat video path: ").append(videoPath)
                        .toString());
                SystemProperties.platformRequest(videoPath);
            } catch (ConnectionNotFoundException connectionException) {
                Logger.logError(getClass(), new StringBuffer()
                        .append("ConnectionNotFoundException: ")
                        .append(connectionException.getMessage()).toString());
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                doShowNoAccessWarning();
            }
            break;

        case SystemProperties.OSE_PLATFORM_HB209:

            int displayHeight = SystemProperties.getDisplayHeight();

            switch (displayHeight) {

            case 432:

                try {
                    AbstractController
                            .pushViewOnStack(AbstractController.currentView);

                    VideoPlayerViewHB209 videoViewHB209 = new VideoPlayerViewHB209(
                            View.VIDEO_PLAYER_VIEW_HB209_ID, model);
                    // The video is started before the player becomes the current view, so a failed
                    // start never shows an empty player.
                    videoViewHB209.startVideo(videoPath);
                    AbstractController.setCurrentView(videoViewHB209);
                } catch (ViewException viewException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("ViewException: ").append(
                                    viewException.getMessage()).toString());
                    doShowNoAccessWarning();
                } catch (IOException ioException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("IOException: ").append(
                                    ioException.getMessage()).toString());
                    doShowNoAccessWarning();
                } catch (VideoPlayerException videoException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("VideoPlayerException: ")
                            .append(videoException.getMessage()).toString());
                    doShowNoAccessWarning();
                }

                break;

            default:

                try {
                    AbstractController
                            .pushViewOnStack(AbstractController.currentView);
                    // Same steps as the HB209 branch, but with the standard player view and its
                    // id.
                    VideoPlayerView videoView = new VideoPlayerView(View.VIDEO_PLAYER_VIEW_ID, model);
                    videoView.startVideo(videoPath);
                    AbstractController.setCurrentView(videoView);
                } catch (ViewException viewException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("ViewException: ").append(
                                    viewException.getMessage()).toString());
                    doShowNoAccessWarning();
                } catch (IOException ioException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("IOException: ").append(
                                    ioException.getMessage()).toString());
                    doShowNoAccessWarning();
                } catch (VideoPlayerException videoException) {
                    Logger.logError(getClass(), new StringBuffer()
                            .append("VideoPlayerException: ")
                            .append(videoException.getMessage()).toString());
                    doShowNoAccessWarning();
                }
                break;
            }

            break;

        default:

            try {
                AbstractController
                        .pushViewOnStack(AbstractController.currentView);
                // Default for all other platforms; it is identical to the non-432 HB209 branch.
                VideoPlayerView videoView = new VideoPlayerView(View.VIDEO_PLAYER_VIEW_ID, model);
                videoView.startVideo(videoPath);
                AbstractController.setCurrentView(videoView);
            } catch (ViewException viewException) {
                Logger.logError(getClass(), new StringBuffer()
                        .append("ViewException: ")
                        .append(viewException.getMessage()).toString());
                doShowNoAccessWarning();
            } catch (IOException ioException) {
                Logger.logError(getClass(), new StringBuffer()
                        .append("IOException: ")
                        .append(ioException.getMessage()).toString());
                doShowNoAccessWarning();
            } catch (VideoPlayerException videoException) {
                Logger.logError(getClass(), new StringBuffer()
                        .append("VideoPlayerException: ")
                        .append(videoException.getMessage()).toString());
                doShowNoAccessWarning();
            }
            break;
        }

    }

    /**
     * From interface ModelControllerListener
     */
    public void confLinkReady(final byte reason) {
        // Second startup step: on success the controller listens for the tournament table and
        // requests it. A failure shows its alert and pops a view, and an empty stack shuts the
        // controller down.
        if (reason == ModelListener.SUCCESS) {
            model.addTournamentTableListener(this);
            model.updateTournamentContent();
        } else {
            Logger
                    .logError(getClass(),
                            new StringBuffer()
                                    .append(
                                            "confLinkReady, unexpected failure reason: ")
                                    .append(reason).toString());

            doHandleFaultOnCurrentView(reason, false);
        }
    }

    /**
     * From interface TournamentTableListener
     */
    public void tournamentTableUpdated() {

        // The listener is removed before the team list is requested, so later tournament updates,
        // for example from the change-team screen, do not request the team list again.
        model.removeTournamentTableListener(this);
        model.updateTeamList();

    }

    /**
     * From interface TournamentTableListener
     */
    public void tournamentTableUpdateFailed(final byte reason) {

        // Failure is only logged, and the startup chain does not go on to the team list.
        Logger
                .logError(getClass(), new StringBuffer().append(
                        "tournamentTableUpdateFailed, unexpected failure reason: ")
                        .append(reason).toString());
    }

    /**
     * From interface ModelControllerListener
     */
    public void modelReady(final byte reason) {

        // Final startup step: the controller stops listening for model-controller events, prepares
        // the feed folder, and shows the first screen.
        if (reason == ModelListener.SUCCESS) {

            model.removeModelControllerListener();
            recreateFilesFolder();
            doShowStartupView();

        } else {
            Logger.logError(getClass(),
                    new StringBuffer()
                            .append("modelReady, unexpected failure reason: ")
                            .append(reason).toString());

            doHandleFaultOnCurrentView(reason, false);

        }
    }

    /*
     * Remove the feed folder and recreate it when no team is selected.
     */
    private void recreateFilesFolder() {
        // Only on Symbian, and only when no team has been chosen, the feed root folder is
        // recreated.
        if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            Team myTeam = model.getMyTeam();
            String myTeamCode = null;
            if (myTeam != null) {
                myTeamCode = myTeam.getTeamCode();
            }
            if (myTeamCode == null) {
                FeedFileCleaner.getInstance().recreateFilesRootFolder();
            }
        }
    }

    /**
     * Empties the view stack without changing the current view. A My Team view found on the stack
     * gets focus moved to its first item as it is removed.
     */
    private void removeAllViews() {

        while (!AbstractController.isViewStackEmpty()) {
            View view = AbstractController.popViewFromStack();
            if (view instanceof MyTeamView) {
                ((MyTeamView) view).focusFirstItem();
            }

        }
    }

    /*
     * Change the selected team to the given country code
     */
    private void doChangeTeam(final String countryCode, boolean update) {

        // The stack is cleared, so Back from the new My Team view shuts down. Any timer for the
        // old team is cancelled before the new team is stored.
        removeAllViews();

        if (model.getMyTeam() != null) {
            cancelScheduledUpdate();
        }
        model.setMyTeam(countryCode);

        // The shared My Team view is flagged for a first update before it becomes current again.
        ViewFactory.getInstance().getMyTeamView().setFirstUpdate(true);

        try {
            AbstractController.setCurrentView(ViewFactory.getInstance()
                    .getMyTeamView());

            // With update, the refresh timer is started and the team is downloaded, plus the group
            // when the widget is active. Without update, simulateUpdateFinished is called on the
            // stored team, and nothing is downloaded.
            if (update) {
                
                if (model.getMyTeam() != null) {                
                    setScheduleUpdate();
                }
                
                model.updateTeam(countryCode);

                if (model.isWidgetActivated())
                    model.updateGroup();

            } else {
                model.getMyTeam().simulateUpdateFinished();
            }

        } catch (ViewException viewException) {
            Logger.logError(getClass(), new StringBuffer()
                    .append("ViewException: ").append(
                            viewException.getMessage()).toString());
            doShowNoAccessWarning();
        }
    }

    /**
     * This view displays the Startup view in case we don't have a team selected
     * yet, or the model is ready to show the users selected team.
     */
    private void doShowStartupView() {
        // Startup screen: the stack is cleared first, so this view is the root. Without a team
        // code the welcome view is shown. Otherwise My Team becomes current before authorization
        // is checked, so the authorization dialogs appear over it.
        AbstractController.cleanViewStack();
        try {

            /* break point to decide which view goes first */
            Team myTeam = model.getMyTeam();
            String myTeamCode = null;

            if (myTeam != null) {
                myTeamCode = myTeam.getTeamCode();
            }

            if (myTeamCode == null) {

                AbstractController.setCurrentView(new WelcomeView(model));

            } else {

                // set update flag on myteamview so it will update for UI
                ViewFactory.getInstance().getMyTeamView().setFirstUpdate(true);

                AbstractController.setCurrentView(ViewFactory.getInstance()
                        .getMyTeamView());

                boolean authorized = isUpdateAuthorized();

                // Stored data is shown through simulateUpdateFinished before any download, whether
                // or not the update was authorized.
                if (model.getTeam(myTeamCode).hasData()) {
                    model.getTeam(myTeamCode).simulateUpdateFinished();
                }

                // Start the widget if it has been previously activated
                if (model.isWidgetActivated()) {
                    // Restarts a widget that was activated in an earlier session, using false as
                    // the second flag.
                    chapiHandler.changeWidgetStatus(
                            "startHomescreen", false);
                }

                if (myTeam != null) {
                    setScheduleUpdate();
                }

                // Only when authorized are the team and group downloaded and the application
                // upgrade started. isUpdateStarted keeps it from starting twice.
                if (authorized) {
                    model.updateTeam(myTeamCode);

                    if (model.isWidgetActivated()) {
                        model.updateGroup();
                    }

                    // Start Application upgrade process
                    if (!ApplicationUpgrade.isUpdateStarted()) {
                        ApplicationUpgrade.start(chapiHandler);
                    }

                } else {

                    // Without authorization and without stored news, there is nothing to show, so
                    // the application shuts down.
                    if (myTeam.getLatestNews() == null) {

                        fireControllerShutdown();
                    }

                }
            }

        } catch (ViewException viewException) {
            Logger.logError(getClass(), new StringBuffer()
                    .append("Exception: ").append(
                            viewException.getMessage()).toString());
            doShowNoAccessWarning();
        }

    }

    /**
     * Notify the current view to starts its content event listener and shows
     * it.
     */
    public final void showCurrentView() {

        // Does nothing while no view has been set yet, for example before modelReady.
        if (AbstractController.currentView != null) {
            AbstractController.currentView.showNotify();
        }

    }

    /**
     * Notify the current view to pause its content event listener.
     */
    public final void pauseCurrentView() {
        // A key release is sent first so a key held down at pause time is not left pressed when
        // the view resumes.
        if (AbstractController.currentView != null) {
            // force release of a pressed key before pausing the view
            Display.getInstance().keyReleased(0);

            AbstractController.currentView.pausedNotify();
        }

    }

    /**
     * The connection check reports a no-connection fault itself, keeping the current view, before
     * returning false.
     */
    private boolean hasNetworkingConnection() {

        boolean hasNet = IOUtility.hasNetworkingConnection();

        if (!hasNet) {

            doHandleFaultOnCurrentView(ModelListener.NO_CONNECTION_ERROR, true);
        }

        return hasNet;
    }

    /**
     * Only reason 1 is acted on, with the no-disk-space alert and shutdown; any other reason is
     * ignored.
     */
    public void dbAccessFailed(final int reason) {

        if (reason == 1) {

            DialogsManager.showNoDiskSpaceAlert();

            fireControllerShutdown();
        }
    }

    /**
     * The timer is given this controller, and a second call while a task exists does nothing.
     */
    public void setScheduleUpdate() {
        if (updateTimerTask == null) {
            updateTimerTask = new UpdateTimerTask(this);
            updateTimerTask.startTimerTask();
        }
    }

    /**
     * Safe to call with no task; the field is cleared so setScheduleUpdate can create a new one.
     */
    public void cancelScheduledUpdate() {
        if (updateTimerTask != null) {
            updateTimerTask.cancelTimerTask();
            updateTimerTask = null;
        }

    }

    /**
     * Refresh run by the timer and by manual update. Authorization is checked only when
     * home-network-only is set; otherwise the refresh always proceeds. When the widget is active
     * the group is updated instead of the team. With no team nothing is downloaded, but the timer
     * is still rescheduled.
     */
    public void update() {

        // get current selected team
        Team team = model.getMyTeam();
        boolean isAuthorized = true;

        // cancel current scheduled update
        cancelScheduledUpdate();
        
        // check homenetwork only activated verifies if 
        // the update operation is authorized to run
        if(model.isHomeNetworkOnlyActivated()) {
            isAuthorized = isUpdateAuthorized();
            try {
                // The current view is redrawn after the authorization dialogs, even when no dialog
                // was shown.
                AbstractController.currentView.show();
            } catch (ViewException e) {
                e.printStackTrace();
            }        
        }
        
        if (team != null) {

            if (isAuthorized) {
                if (model.isWidgetActivated()) {
                    model.updateGroup();
                } else {
                    model.updateTeam(team.getTeamCode());
                }
            }
        }

        // schedule update again
        setScheduleUpdate();
    }
}
