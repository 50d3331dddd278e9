/*
 * Shows the list of online extra videos and keeps it current as the model reports progress. The
 * constructor adds the list group, registers as the model's online-content listener and builds the
 * list at once. doUpdateView either fills the list from the model's online content or shows a wait
 * indicator until updateList reports SUCCESS. itemList maps each content object to its list item,
 * so updateContent can refresh just that item's icon. Errors redraw what was already shown and
 * fire an UpdateFailureAction.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.onlineContent.OnlineContentListListener;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.ExtraVideoSelectedAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.ExtraVideosForm;
import com.sonyericsson.fifa.view.components.list.ExtraVideosItem;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * FanApp extras videos view class.
 */
public class ExtraVideosView extends FifaAbstractView implements OnlineContentListListener {

    private ExtraVideosForm extraVideosForm;
    /**
     * Maps OnlineContent to its ExtraVideosItem, with Hashtable lookup by equals and hashCode;
     * addListItems clears and refills it.
     */
    private Hashtable itemList = new Hashtable();

    /**
     * ExtraVideosView constructor.
     *
     * @param model
     *            the model.
     */
    public ExtraVideosView(final Model model) {
        super(EXTRA_VIDEOS_VIEW_ID, model);

        extraVideosForm = new ExtraVideosForm();
        extraVideosForm.addGroup();

        // Registered here and cleared only when back is pressed, not in doHide, so updates still
        // arrive while the view is hidden.
        model.setOnlineContentListListener(this);

        // Builds the list directly, so the wait indicator shows from the start if content is not
        // ready yet.
        doUpdateView();
    }

    protected void doClearFormText() {
    }

    protected void doHide() {

        extraVideosForm.setSelectableItemListener(null);
        extraVideosForm.setKeyListener(null);
        extraVideosForm.setTouchListener(null);

    }

    protected void doShow() throws ViewException {

        extraVideosForm.setSelectableItemListener(this);
        extraVideosForm.setKeyListener(this);
        extraVideosForm.setTouchListener(this);

        extraVideosForm.show();
    }

    protected void doUpdateView() {
        // Items and the indicator are removed first, so each build starts from an empty list.
        extraVideosForm.removeAllItems();
        extraVideosForm.removeWaitIndicator();

        if (model.isOnlineContentListUpdated()) {
            addListItems();

            extraVideosForm.focusFirstItem();
            extraVideosForm.revalidate();
        } else {
            extraVideosForm.showWaitIndicator();
        }
    }

    private void addListItems() {
        itemList.clear();

        // get the online videos element from table.
        Enumeration onlineContentList = model.getOnlineContentEnumeration();

        // Counts every enumerated element, null ones included, so an action's index is the
        // content's position in the model. Example: with a null at position 1, the next item gets
        // ExtraVideoSelectedAction(2).
        int index = 0;

        ExtraVideosItem item;
        OnlineContent content;

        // loops all items in list and add every item into one category.
        while (onlineContentList.hasMoreElements()) {
            content = (OnlineContent) onlineContentList.nextElement();

            if (content != null) {
                item = new ExtraVideosItem(content);
                item.setAction(new ExtraVideoSelectedAction(index));
                extraVideosForm.addItem(item);

                itemList.put(content, item);
            }

            index++;
        }

        extraVideosForm.revalidate();
        // The layout is revalidated before the empty space is filled.
        extraVideosForm.fillEmptySpace();
    }

    public void onTouchPressed(final int valX, final int valY) {
        performSoftkey();
    }

    public void onKeyPressed(final int keyCode) {
        performSoftkey();
    }

    public void performSoftkey() {
        if (-7 == extraVideosForm.getSelectedSoftkey()) {
            // Unregistering here stops list and content updates once the user leaves.
            model.setOnlineContentListListener(null);
            BackAction backAction = new BackAction();
            fireViewActionPerformed(backAction);
        }
    }

    public void selectedItem(final Action action) {
        fireViewActionPerformed(action);
    }

    public void updateContent(final byte reason, final OnlineContent content) {
        // when downloading content ready the item icon should be refreshed
        if (reason == SUCCESS || reason == PROGRESS) {
            updateItemOnEdt(content);
        } else {
            handleError(reason, content);
        }
    }

    private void updateItemOnEdt(final OnlineContent content) {
        // Content that has no entry in itemList, or that is null, is ignored.
        new BackgroundTask() {
            public void performTask() {
                if (content != null) {
                    ExtraVideosItem item = (ExtraVideosItem) itemList.get(content);
                    if (item != null) {
                        item.refreshIcon();
                    }
                }
            }
        }.start();
    }

    public void updateList(final byte reason) {

        Logger.logInfo(getClass(), "updateList, reason: " + reason);

        switch (reason) {
            case SUCCESS:
                updateView();
                break;

            // Progress on the whole list changes nothing on screen.
            case PROGRESS:
                // nothing to do
                break;

            default:
                handleError(reason, null);
                break;
        }
    }

    private void handleError(final byte error, final OnlineContent content) {
        // the list of videos should be updated again
        // only if previously displayed

        boolean viewDisplayable = false;

        // viewDisplayable is true only when the list had already been built, which tells the
        // failure action whether earlier content is still shown. A null content redraws the whole
        // list; otherwise only that item's icon is refreshed.
        if (model.isOnlineContentListUpdated()) {
            viewDisplayable = true;
            if (content == null) {
                updateView();
            } else {
                updateItemOnEdt(content);
            }
        }

        fireViewActionPerformed(new UpdateFailureAction(error, viewDisplayable));
    }
}
