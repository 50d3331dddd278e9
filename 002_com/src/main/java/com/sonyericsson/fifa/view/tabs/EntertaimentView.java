/*
 * Fills the entertainment tab of the shared main form with preloaded extras, videos and headline
 * pictures. The constructor adds the tab's groups and builds the list at once if preloaded content
 * is already updated; otherwise preloadedContentReady builds it later. doUpdateView adds the
 * extras, a more-extras entry when the game list is not empty, then the videos and their entry. It
 * then passes the picture links to the crossfading headline and focuses the first non-empty group.
 * The tab sits between the tournament and my-team tabs; doShow starts the crossfade and doHide
 * pauses it.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.preloadedContent.PreloadedContentListener;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.OpenGameAction;
import com.sonyericsson.fifa.view.action.OpenLinkAction;
import com.sonyericsson.fifa.view.action.OpenVideoAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.MainForm;

import java.util.Enumeration;

/**
 * The entertainment view.
 *
 */
public class EntertaimentView extends TabView implements PreloadedContentListener {

    /**
     * Heading of the first group that has content, set by doUpdateView; null until a build finds
     * extras or videos.
     */
    private String firstGroup = null;

    /**
     * Number of extras added in the last build, also used as the index in each extra's action.
     */
    private int sizeMoreExtras = 0;

    /**
     * Number of videos added in the last build, also used as the index in each OpenVideoAction.
     */
    private int sizeExtraVideos = 0;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public EntertaimentView(final Model model) {
        super(ENTERTAINMENT_TAB_VIEW_ID, model);

        mainForm.entertainmentAddGroups();
        if (model.isPreloadedContentUpdated()) {
            updateView();
        }

        model.addPreloadedContentListener(this);
    }

    protected int getNextTab() {
        return MYTEAM_TAB_VIEW_ID;
    }

    protected int getPreviousTab() {
        return TOURNAMENT_TAB_VIEW_ID;
    }

    protected void doHide() {
        super.doHide();
        mainForm.pauseCrossfade(MainForm.ID_ENTERTAINMENT);
    }

    protected void doShow() throws ViewException {
        mainForm.setTab(MainForm.ID_ENTERTAINMENT);

        viewId = ENTERTAINMENT_TAB_VIEW_ID;
        // && binds tighter than ||, so focus is reset when firstGroup is set and either no item
        // was selected since the last show or the tab was reached from the home screen. Example:
        // returning after picking an item, with the home-screen flag false, keeps the current
        // focus.
        if (!itemSelected && firstGroup != null || firstGroup != null && model.getCallByHomeScreen()) {
            mainForm.focusFirstItem(MainForm.ID_ENTERTAINMENT, firstGroup, true);
            mainForm.revalidate();
        }

        // Both flags are reset so the next show refocuses unless another item is picked first.
        itemSelected = false;
        model.setCallByHomeScreen(false);
        mainForm.startCrossfade(MainForm.ID_ENTERTAINMENT);

        mainForm.setKeyListener(this);
        mainForm.setTouchListener(this);
        mainForm.addSelectedItemListener(this);
        mainForm.show();
    }

    public void preloadedContentReady() {
        updateView();
    }

    public void selectedItem(final Action action) {
        // Recording the pick lets the next doShow keep the current focus instead of jumping to the
        // first group.
        itemSelected = true;
        fireViewActionPerformed(action);
    }

    public void performSoftkey() {
    }

    protected void doClearFormText() {
        // Both branches refresh the tab; the list is rebuilt only when the tab had items.
        if (!mainForm.isGroupEmpty(MainForm.ID_ENTERTAINMENT)) {
            mainForm.refreshAll(MainForm.ID_ENTERTAINMENT, true);
            updateView();
        } else {
            mainForm.refreshAll(MainForm.ID_ENTERTAINMENT, true);
        }
    }

    protected void doUpdateView() {
        mainForm.removeWaitIndicator(MainForm.ID_ENTERTAINMENT);
        // The counters are reset on every build so action indices start at 0 again.
        sizeMoreExtras = 0;
        sizeExtraVideos = 0;
        String[] imagesPath = null;
        String subTitle;
        String title;
        PreloadedContent content;
        Action action = null;
        int index = 0;

        Enumeration extrasEnum = model.getPreloadedExtras().elements();
        while (extrasEnum.hasMoreElements()) {
            content = (PreloadedContent) extrasEnum.nextElement();

            subTitle = content.getSubtitle();
            if (subTitle != null) {
                subTitle = FifaResources.getMessage(subTitle);
            } else {
                subTitle = content.getSubtitle();
            }

            // the first two extras are links, the rest are games
            if (sizeMoreExtras < 2) {
                // The index is the running count, so a third extra gets OpenGameAction(2): game
                // indices continue the count rather than starting again at zero.
                action = new OpenLinkAction(sizeMoreExtras);
            } else {
                action = new OpenGameAction(sizeMoreExtras);
            }

            mainForm.addItem(MainForm.ID_ENTERTAINMENT, FifaResources.getMessage("FANAPP_EXTRAS_TXT"),
                    content.getTitle(), subTitle, content.getIcon(), action);

            sizeMoreExtras++;
        }

        // The more-extras entry is added only when the game list has at least one entry.
        int gameCount = IOUtility.sizeGameList();
        if (gameCount > 0) {
            mainForm.addMoreExtrasItem();
        }

        Enumeration videosEnum = model.getPreloadedVideos().elements();
        while (videosEnum.hasMoreElements()) {
            content = (PreloadedContent) videosEnum.nextElement();

            action = new OpenVideoAction(sizeExtraVideos);

            // Video titles are message keys and are localized; video subtitles are used as given.
            title = FifaResources.getMessage(content.getTitle());

            mainForm.addItem(MainForm.ID_ENTERTAINMENT, FifaResources.getMessage("FANAPP_ENTERTAINMENT_VIDEOS_TXT"),
                    title, content.getSubtitle(), content.getIcon(), action);

            sizeExtraVideos++;
        }

        mainForm.addExtraVideosItem();

        // The array is sized from the picture count before enumerating, and index fills its slots
        // in enumeration order.
        imagesPath = new String[model.getPreloadedPictures().size()];
        Enumeration picturesEnum = model.getPreloadedPictures().elements();
        while (picturesEnum.hasMoreElements()) {
            content = (PreloadedContent) picturesEnum.nextElement();

            imagesPath[index] = content.getLink();
            index++;
        }
        mainForm.setEntertainmentHeadline(imagesPath);
        // The crossfade position is taken from the view attributes before the crossfade restarts
        // with the new images.
        mainForm.setCrossfadePosition(MainForm.ID_ENTERTAINMENT, attributes.getCrossfadePosX());
        mainForm.startCrossfade(MainForm.ID_ENTERTAINMENT);
        mainForm.revalidate();
        mainForm.fillEmptySpace(MainForm.ID_ENTERTAINMENT);
        // If there are no extras and no videos, firstGroup keeps its previous value.
        if (model.getPreloadedExtras().size() > 0) {
            firstGroup = FifaResources.getMessage("FANAPP_EXTRAS_TXT");
        } else if (model.getPreloadedVideos().size() > 0) {
            firstGroup = FifaResources.getMessage("FANAPP_ENTERTAINMENT_VIDEOS_TXT");
        }
        mainForm.focusFirstItem(MainForm.ID_ENTERTAINMENT, firstGroup, true);
        mainForm.revalidate();
    }

    public void preloadedContentFailed(final byte reason) {
        // The flag tells the action whether preloaded content had already been loaded before this
        // failure.
        fireViewActionPerformed(new UpdateFailureAction(reason, model.isPreloadedContentUpdated()));
    }
}
