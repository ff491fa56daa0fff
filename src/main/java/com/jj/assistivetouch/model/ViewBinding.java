package com.jj.assistivetouch.model;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

public final class ViewBinding {
	public int viewId;
	public int panelId;
	public int column;
	public int row;
	public View view;
	
	/**
	 * Only viewId is looked up in root; the other values are stored as given. view is null when root
	 * has no view with viewId.
	 */
	public static ViewBinding create(final View root, int viewId, int panelId, int column, int row) {
		ViewBinding binding = new ViewBinding();
		binding.viewId = viewId;
		binding.panelId = panelId;
		binding.column = column;
		binding.row = row;
		binding.view = root.findViewById(viewId);
		return binding;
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
