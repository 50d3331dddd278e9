/*
 * Receives Content Handler API invocations for this MIDlet and turns them into screen changes:
 * opening a team's feed article, playing a local video file or refreshing the language.
 * registerToChapi attaches this object as request and response listener. invocationRequestNotify
 * then drains the pending requests, keeps the last supported one and finishes the batch. It passes
 * the kept request to handleInvocation, which rebuilds the shared view stack through mountTabView
 * before showing the target view. Separately, changeWidgetStatus starts or stops the home-screen
 * widget, and operationResult records the outcome in the model when asked to.
 */
package com.sonyericsson.fifa.controller;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.services.chapiservice.ChapiListener;
import com.sonyericsson.fifa.services.chapiservice.ChapiService;
import com.sonyericsson.fifa.services.chapiservice.StartWidgetRequest;
import com.sonyericsson.fifa.services.chapiservice.StopWidgetRequest;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.View;
import com.sonyericsson.fifa.view.ViewFactory;
import com.sonyericsson.fifa.view.dialogs.DialogsManager;
import com.sonyericsson.fifa.view.exceptions.VideoPlayerException;
import com.sonyericsson.fifa.view.language.UpdateLanguageListener;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.fifa.view.player.VideoPlayerViewHB209;
import com.sonyericsson.fifa.view.tabs.ArticleView;
import com.sonyericsson.fifa.view.tabs.TeamView;
import com.sun.lwuit.Display;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.content.ResponseListener;

public class ChapiHandler extends AbstractController implements
  RequestListener, ResponseListener, ChapiListener
{
  /**
   * Action names are matched case-insensitively; this one, playVideo and updateLanguage are the
   * only actions invocationRequestNotify keeps.
   */
  private static final String OP_OPEN_NEWS = "openFeedItem";

  private static final String OP_PLAY_VIDEOS = "playVideo";

  /**
   * Public and not matched anywhere in this class, so an invocation with this action is skipped
   * while the queue is drained.
   */
  public static final String OP_START_IN_BACKGROUND = "startInBackground";

  private static final String OP_UPDATED_LANGUAGE = "updateLanguage";

  /**
   * Tab keys understood by mountTabView; any other name only clears the stack.
   */
  private static final String ENTERTAINMENT_TAB = "EntertainmentTab";

  private static final String TOURNAMENT_TAB = "TournamentTab";

  private static final String MY_TEAM_TAB = "TeamTab";

  /**
   * Widget identifier passed to both the start and the stop widget request.
   */
  private final static String APPHS_ID = "HSFootballFan";

  /**
   * Class name used to look up this application's content-handler server and registry.
   */
  private static final String CLASS_NAME =
    "com.sonyericsson.fifa.midlet.FifaMIDlet";

  /**
   * Display height in pixels that selects VideoPlayerViewHB209 in doPlayVideo; every other height
   * uses VideoPlayerView.
   */
  private static final int SARA_DISPLAY_HEIGHT = 432;

  private String status_Widget;

  private Model model;

  /**
   * Holds a single slot, created as null in the constructor, that carries the request chosen while
   * draining the queue.
   */
  private Vector invocationList;

  private String action;

  private String[] arguments;

  private Invocation invocation;

  private UpdateLanguageListener updateLanguageListener;

  /**
   * Set by changeWidgetStatus to the widget state being requested, then stored by operationResult.
   */
  boolean homescreenEnabled;

  /**
   * When false, a successful widget operation is not written to the model.
   */
  boolean saveWidgetStatus;

  public ChapiHandler (Model model)
  {
    invocationList = new Vector ();
    action = null;
    this.model = model;
    // Creates slot 0; without it every setElementAt(..., 0) would throw
    // ArrayIndexOutOfBoundsException.
    invocationList.addElement (null);
    invocation = null;
    updateLanguageListener = null;
    homescreenEnabled = false;
    saveWidgetStatus = false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.microedition.content.RequestListener#invocationRequestNotify(javax
   * .microedition.content.ContentHandlerServer)
   */
  public void invocationRequestNotify (ContentHandlerServer handler)
  {
    Invocation inv = null;

    if (handler != null)
      {

        // getting all invocations in the queue
        inv = handler.getRequest (false);

        // Drains the whole queue; only the last supported action is kept in slot 0, and earlier
        // ones are overwritten. An open-news request needs a team code and a title.
        while (inv != null)
          {
            invocation = inv;
            action = invocation.getAction ();
            if (action != null
              && ((action.equalsIgnoreCase (OP_OPEN_NEWS) && invocation.getArgs ().length > 1)
                || action.equalsIgnoreCase (OP_PLAY_VIDEOS) || action
                .equalsIgnoreCase (OP_UPDATED_LANGUAGE)))
              {
                invocationList.setElementAt (invocation, 0);
              }

            inv = handler.getRequest (false);

          }
        // Only the last invocation read is finished, with status code 8, whichever one was kept.
        handler.finish (invocation, 8);

        // process request
        if (invocationList.size () > 0 && invocationList.elementAt (0) != null)
          {
            invocation = (Invocation) invocationList.elementAt (0);
            action = invocation.getAction ();
            arguments = invocation.getArgs ();
            // Slot 0 is cleared before handling, so the next notification does not process the
            // same request again.
            invocationList.setElementAt (null, 0);

            if (!action.equalsIgnoreCase (OP_UPDATED_LANGUAGE))
              {
                // The other requests open tabs that need my team, so before one is chosen they
                // are dropped.
                if (model.getMyTeam () == null)
                  {
                    return;
                  }
                // checkNetwork runs before handleInvocation, so a team update that cannot reach
                // the network is marked finished before the tabs are rebuilt.
                model.setCallByHomeScreen (true);
                model.closeVideo ();
                checkNetwork ();
              }
            handleInvocation (action, arguments);
          }

      }
  }

  /**
   * Marks my team's update as finished without fetching when networking is off-limits: flight
   * mode, networking not authorized, roaming with home-network-only on, or no connection. It is
   * reached only after getMyTeam was checked to be non-null.
   */
  private void checkNetwork ()
  {
    if (SystemProperties.isFlightMode ()
      || !model.isNetworkingAuthorized ()
      || (SystemProperties.isRoaming () && model.isHomeNetworkOnlyActivated ())
      || !IOUtility.hasNetworkingConnection ())
      {
        model.getMyTeam ().simulateUpdateFinished ();
      }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.microedition.content.ResponseListener#invocationResponseNotify(javax
   * .microedition.content.Registry)
   */
  public void invocationResponseNotify (Registry registry)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sonyericsson.fifa.controller.Controller#start()
   */
  public void start ()
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sonyericsson.fifa.controller.Controller#stop()
   */
  public void stop ()
  {
  }

  /**
   * Dispatches an action case-insensitively: playVideo mounts the entertainment tab, openFeedItem
   * shows an article above a team view, updateLanguage notifies the listener, and anything else is
   * logged. The video and news branches need non-null arguments, and the news branch reads two
   * entries.
   */
  public void handleInvocation (String action, String[] arguments)
  {
    if (action != null)
      {

        if (action.equalsIgnoreCase (OP_PLAY_VIDEOS))
          {
            mountTabView (ENTERTAINMENT_TAB);

            SystemProperties.minimizeApplication ();
            Display.getInstance ().restoreMinimizedApplication ();

            // A playVideo request with no arguments mounts the tab but plays nothing.
            if (arguments.length > 0)
              {
                if (isVideoAvailable (arguments[0]))
                  {
                    doPlayVideo (arguments[0]);
                  }
                else
                  {
                    // For a missing file, the alert pops the entertainment view pushed by
                    // mountTabView and shows it.
                    showDialogInformation ();
                  }
              }
          }
        else if (action.equalsIgnoreCase (OP_OPEN_NEWS))
          {

            FeedItem feedItem = null;

            // arguments[0] is the team code and arguments[1] the feed title; requests with fewer
            // arguments are not queued.
            if (isMyTeam (arguments[0]))
              {
                // For the user's own team, the team tab becomes the only stacked view and is
                // refreshed.
                mountTabView (MY_TEAM_TAB);
                ViewFactory.getInstance ().getMyTeamView ().updateView ();
              }
            else
              {
                // For another team, the stack becomes [tournament tab, new TeamView], and the
                // model then requests that team's data.
                mountTabView (TOURNAMENT_TAB);
                AbstractController.pushViewOnStack (new TeamView (model,
                  arguments[0]));
                model.updateTeam (arguments[0]);
              }

            feedItem = findFeedItem (arguments[0], arguments[1]);

            if (feedItem != null)
              {
                try
                  {
                    ArticleView article = new ArticleView (model);
                    article.updateData (feedItem);

                    // The article is shown without being pushed, so the team view stays on top of
                    // the stack beneath it.
                    setCurrentView (article);
                  }
                catch (ViewException e)
                  {
                    e.printStackTrace ();
                  }

                SystemProperties.restoreApplication ();
              }
            else
              {
                SystemProperties.restoreApplication ();
                // With no matching item, the alert pops the stack top (the team tab or the new
                // TeamView) and shows it instead of the article.
                showDialogInformation ();
              }
          }
        else if (action.equalsIgnoreCase (OP_UPDATED_LANGUAGE))
          {
            SystemProperties.restoreApplication ();
            if (updateLanguageListener != null)
              {
                // With no listener set, the language request only restores the application.
                updateLanguageListener.updateLanguage ();
              }

          }
        else
          {
            Logger.logError (this.getClass (),
              "Operation not supported: " + action);
          }
      }
    System.out.println ("handleInvocation - end");
  }

  /**
   * Picks the player by display height: 432 pixels uses VideoPlayerViewHB209, and any other height
   * uses VideoPlayerView. startVideo runs before setCurrentView, so if the start throws, the
   * player is never displayed. Each of the three caught errors shows the alert, which returns to
   * the entertainment view, and is then logged.
   */
  private void doPlayVideo (String videoPath)
  {
    switch (SystemProperties.getDisplayHeight ())
      {
      case SARA_DISPLAY_HEIGHT:
        try
          {
            VideoPlayerViewHB209 videoViewHB209 =
              new VideoPlayerViewHB209 (View.VIDEO_PLAYER_VIEW_HB209_ID, model);
            videoViewHB209.startVideo (videoPath);
            setCurrentView (videoViewHB209);
          }
        catch (ViewException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "ViewException: "
              + e.getMessage ());
          }
        catch (IOException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "IOException: " + e.getMessage ());
          }
        catch (VideoPlayerException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "VideoPlayerException: "
              + e.getMessage ());
          }
        break;
      default:
        try
          {
            VideoPlayerView videoView = new VideoPlayerView (View.VIDEO_PLAYER_VIEW_ID, model);
            videoView.startVideo (videoPath);
            setCurrentView (videoView);
          }
        catch (ViewException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "ViewException: "
              + e.getMessage ());
          }
        catch (IOException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "IOException: " + e.getMessage ());
          }
        catch (VideoPlayerException e)
          {
            showDialogInformation ();
            Logger.logError (this.getClass (), "VideoPlayerException: "
              + e.getMessage ());
          }
        break;
      }
  }

  /**
   * Shows the no-access alert, then pops the top stacked view and makes it current. The stack must
   * not be empty, or pop throws EmptyStackException; every caller here reaches this after
   * mountTabView pushed a tab.
   */
  private void showDialogInformation ()
  {
    try
      {
        DialogsManager.showNoAccessAlert ();
        View newView = popViewFromStack ();
        setCurrentView (newView);
      }
    catch (ViewException e)
      {
        e.printStackTrace ();
      }
  }

  /**
   * Hides and removes every stacked view, hides the current view, then pushes the requested tab so
   * it sits at index 0. The entertainment tab first triggers a preloaded-content update if the
   * model reports it is not updated. An unknown name leaves the stack empty.
   */
  private void mountTabView (String viewName)
  {
    cleanViewStackAndHide ();
    if (currentView != null)
      {
        currentView.hide ();
      }

    if (viewName.equalsIgnoreCase (ENTERTAINMENT_TAB))
      {
        if (model.isPreloadedContentUpdated () == false)
          {
            model.updatePreloadedContent ();
          }
        pushViewOnStack (ViewFactory.getInstance ().getEntertainmentView ());
      }
    else if (viewName.equalsIgnoreCase (MY_TEAM_TAB))
      {
        pushViewOnStack (ViewFactory.getInstance ().getMyTeamView ());
      }
    else if (viewName.equalsIgnoreCase (TOURNAMENT_TAB))
      {
        pushViewOnStack (ViewFactory.getInstance ().getTournamentView ());
      }
  }

  private boolean isVideoAvailable (String video)
  {
    return IOUtility.isFileAvailable (video);
  }

  /**
   * True only when both teams resolve and the model's team equals the one for the code; a null
   * code or model, or an unknown code, gives false.
   */
  private boolean isMyTeam (String teamCode)
  {
    boolean result = false;
    Team myTeam = null;
    Team team = null;

    if (teamCode != null && model != null)
      {
        myTeam = model.getMyTeam ();
        team = model.getTeam (teamCode);
      }

    if (myTeam != null && team != null)
      {
        if (myTeam.equals (team))
          {
            result = true;
          }
      }

    return result;
  }

  private FeedItem findFeedItem (String countryCode, String title)
  {
    return model.getFeedItem (countryCode, title);
  }

  /**
   * Must run before any request can reach invocationRequestNotify, because it registers this
   * object as the server's request listener and the registry's response listener. Security,
   * argument and content-handler errors are logged or printed, which can leave one or both
   * listeners unset.
   */
  public void registerToChapi ()
  {
    ContentHandlerServer contentHandler = null;
    Registry registry = null;

    try
      {

        contentHandler = Registry.getServer (CLASS_NAME);
        registry = Registry.getRegistry (CLASS_NAME);

        contentHandler.setListener (this);
        registry.setListener (this);
      }
    catch (SecurityException e)
      {
        Logger.logError (this.getClass (), "SecurityException: "
          + e.getMessage ());
      }
    catch (IllegalArgumentException e)
      {
        Logger.logError (this.getClass (), "IllegalArgumentException: "
          + e.getMessage ());
      }
    catch (ContentHandlerException e)
      {
        e.printStackTrace ();
      }
  }

  /**
   * Accepts startHomescreen or stopHomescreen, case-insensitively, and runs the matching widget
   * request with this object as listener so operationResult can record the outcome. A null or
   * unknown status sends nothing, but the save flag and status are still stored.
   */
  public void changeWidgetStatus (String status, boolean saveWidgetStatus)
  {
    this.saveWidgetStatus = saveWidgetStatus;
    status_Widget = status;
    // Reset before the check, so a null or invalid status never leaves an earlier true for
    // operationResult.
    homescreenEnabled = false;
    if (status != null)
      {

        ChapiService chapiService = null;

        if (status_Widget.equalsIgnoreCase ("startHomescreen"))
          {
            homescreenEnabled = true;
            chapiService = new StartWidgetRequest (APPHS_ID);
          }
        else if (status_Widget.equalsIgnoreCase ("stopHomescreen"))
          {
            homescreenEnabled = false;
            chapiService = new StopWidgetRequest (APPHS_ID);
          }
        else
          {
            Logger.logError (this.getClass (), "changeWidgetStatus: "
              + "invalid status: " + status);
          }

        if (chapiService != null)
          {
            chapiService.setListener (this);
            chapiService.run ();
          }
      }
  }

  /**
   * @param updateLanguageListener the updateLanguageListener to set
   */
  public void setUpdateLanguageListener (
    UpdateLanguageListener updateLanguageListener)
  {
    this.updateLanguageListener = updateLanguageListener;
  }

  /* (non-Javadoc)
   * @see com.sonyericsson.fifa.services.chapiservice.ChapiListener#operationResult(boolean)
   */
  public void operationResult (boolean result)
  {
    // Saves the requested state only on success and when saving was asked for; for example,
    // startHomescreen with save true and a true result stores true.
    if (result && saveWidgetStatus)
      {
        model.setWidgetStatus (homescreenEnabled);
      }
  }

}
