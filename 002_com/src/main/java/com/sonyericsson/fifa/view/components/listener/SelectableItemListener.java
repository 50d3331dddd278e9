/*
 * Callback interface whose single method hands implementers an Action when an item is selected.
 */
package com.sonyericsson.fifa.view.components.listener;

import com.sonyericsson.fifa.view.action.Action;

public interface SelectableItemListener {
    public void selectedItem(Action action);
}
