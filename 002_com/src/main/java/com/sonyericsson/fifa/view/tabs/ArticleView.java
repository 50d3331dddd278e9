/*
 * Displays one news article and maps softkeys and touches to navigation actions. Either updateData
 * overload sets the current FeedItem and then calls updateView. doUpdateView copies the item's
 * title, description and picture into the form, and falls back to the default article icon when
 * there is no enclosure path or the image fails to load. Key presses and touches both go through
 * performSoftkey, and touches also check the selected component for the "more" item or the
 * web-site button. Share and read-more actions read the current item, so an item must be set
 * before they can be used.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.FifaWebSiteAction;
import com.sonyericsson.fifa.view.action.ShareAction;
import com.sonyericsson.fifa.view.action.ViewArticleAction;
import com.sonyericsson.fifa.view.components.forms.ArticleForm;
import com.sonyericsson.fifa.view.components.list.ListItemFifaButton;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sun.lwuit.Component;

import java.io.IOException;
import java.util.Vector;

/**
 * The article view.
 *
 */
public class ArticleView extends FifaAbstractView {

    private ArticleForm articleForm;
    /**
     * Null until an updateData call supplies an item; while it is null, doUpdateView leaves the
     * form unchanged.
     */
    private FeedItem item;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public ArticleView(final Model model) {
        super(ARTICLE_VIEW_ID, model);
        articleForm = new ArticleForm();
    }

    protected void doHide() {
        // The base class hides first, then this form's key and touch listeners are detached.
        super.doHide();
        articleForm.setKeyListener(null);
        articleForm.setTouchListener(null);
    }

    protected void doShow() throws ViewException {
        // Here the form is shown before this view is attached as its key and touch listener.
        articleForm.show();
        articleForm.setKeyListener(this);
        articleForm.setTouchListener(this);
    }

    public void onKeyPressed(final int keyCode) {
        performSoftkey();
    }

    public void onTouchPressed(final int valX, final int valY) {
        performSoftkey();
        // After the softkey is handled, the softkey highlight is cleared and the touched list
        // component is checked next.
        articleForm.clearSoftkeyBkGround();
        performTouchPressed();
    }

    /**
     * Updates data in the article view.
     *
     * @param index
     *            the article index.
     * @param teamCode
     *            the team code.
     */
    public void updateData(final int index, final String teamCode) {
        // The index points directly into the team's latest news items, so it must be in
        // 0..size-1 or elementAt throws. A null item list leaves the current article unchanged.
        Vector items = model.getTeam(teamCode).getLatestNews().getItems();

        if (items != null) {
            item = (FeedItem) items.elementAt(index);
            updateView();
        }
    }

    /**
     * Updates data in the article view.
     *
     * @param newItem
     *            the feed item.
     */
    public void updateData(final FeedItem newItem) {
        // A null item is ignored, so the article already on screen stays displayed.
        if (newItem != null) {
            item = newItem;
            updateView();
        }
    }

    public void performSoftkey() {
        // -7 always goes back. On the Symbian platform only -6 (share) is handled further, so -5
        // does nothing there. On other platforms -6 shares and -5 opens the focused entry: the
        // web-site button fires FifaWebSiteAction, and any other focus opens item's link. Example:
        // on a non-Symbian phone, -5 with a text item focused fires
        // ViewArticleAction(item.getLink()).
        int selectedSoftKey = articleForm.getSelectedSoftkey();

        if (-7 == selectedSoftKey) {
            BackAction backAction = new BackAction();
            fireViewActionPerformed(backAction);
        } else if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            if (-6 == selectedSoftKey) {
                fireViewActionPerformed(new ShareAction(item));
            }
        } else if (-6 == selectedSoftKey) {
            fireViewActionPerformed(new ShareAction(item));
        } else if (-5 == selectedSoftKey) {
            Component selectedItem = articleForm.getFocusedComponent();
            if (selectedItem != null && selectedItem instanceof ListItemFifaButton) {
                fireViewActionPerformed(new FifaWebSiteAction());
            } else {
                ViewArticleAction viewArticleAction = new ViewArticleAction(item.getLink());
                fireViewActionPerformed(viewArticleAction);
            }
        }
    }

    public void performTouchPressed() {
        // Uses the selected component, not the focused one that performSoftkey checks; components
        // other than the two list types are ignored.
        Component c = articleForm.getSelectedComponent();
        if (c != null) {
            if (c instanceof ListItemMore) {
                ViewArticleAction viewArticleAction = new ViewArticleAction(item.getLink());
                fireViewActionPerformed(viewArticleAction);
            } else if (c instanceof ListItemFifaButton) {
                fireViewActionPerformed(new FifaWebSiteAction());
            }
        }
    }

    protected void doUpdateView() {
        if (item != null) {
            articleForm.setTitle(item.getTitle());
            articleForm.setDescription(item.getDescription());

            Enclosure enclosure = item.getEnclosure();
            // Stays null when the item has no enclosure, and that selects the default icon below.
            String picturePath = null;
            if (enclosure != null) {
                picturePath = item.getEnclosure().getPath();
            }

            try {
                if (picturePath == null) {
                    articleForm.setPicture(Images.getArticleIconDefault());
                } else {
                    articleForm.setPicture(picturePath);
                }
            } catch (IOException e) {
                // The failing path is logged and the default icon is set, so the article still
                // shows a picture.
                Logger.logError(getClass(), "Error to read image: " + picturePath);
                articleForm.setPicture(Images.getArticleIconDefault());
            }
        }
    }

    protected void doClearFormText() {
        // refreshAll runs before revalidate so the new layout reflects the reset content.
        articleForm.refreshAll();
        articleForm.revalidate();
    }
}
