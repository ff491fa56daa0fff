package com.jj.assistivetouch.model;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

public final class ViewBinding {
	public int titleId;
	public int messageId;
	public int iconId;
	public int colorId;
	public View view;
	
	/**
	 * Only titleId is looked up in root; the other ids are stored as given. view is null when root
	 * has no view with titleId.
	 */
	public static ViewBinding create(final View root, int titleId, int messageId, int iconId, int colorId) {
		ViewBinding newInstance = new ViewBinding();
		newInstance.titleId = titleId;
		newInstance.messageId = messageId;
		newInstance.iconId = iconId;
		newInstance.colorId = colorId;
		newInstance.view = root.findViewById(titleId);
		return newInstance;
	}

	/**
	 * Does nothing when view is null, and otherwise the view must be a TextView. Returns this so
	 * calls can chain.
	 */
	public final ViewBinding withTextColor(final ColorStateList color) {
		if (view != null) {
			((TextView) view).setTextColor(color);
		}
		return this;
	}
}
