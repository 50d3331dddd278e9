/*
 * Stacks authorization list items vertically and reports which of them holds focus.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;

public class AuthorizationGroupContainer extends Container {
	private Attributes attributes = null;

	public AuthorizationGroupContainer() {
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		attributes = VerifyScreenDimension.getAttributesInstance();
		// Room for the three options of the authorization dialog on every platform. For example,
		// an item height of 50 gives 150.
		this.setPreferredSize(new Dimension(attributes.getWidth(), attributes.getListItemHeight()*3));
	}

	public void setHighlight() {
		// Focuses the first child, so at least one component must have been added before this
		// call.
		super.getComponentAt(0).requestFocus();
	}

	public Item getSelectedItem() {
		Component listContainer = null;
		for(int i=0; i<this.getComponentCount(); i++) {
			listContainer = getComponentAt(i);
			// Only AuthorizationListItem children count; the first focused one is returned, and
			// null if focus is elsewhere or the container is empty.
			if (listContainer instanceof AuthorizationListItem && listContainer.hasFocus()) {
				return (AuthorizationListItem)listContainer;
			}
		}
		return null;
	}


}
