/*
 * Plain holder bundling an item id with its drawable, name and description.
 */
package com.jj.assistivetouch.model;

import android.graphics.drawable.Drawable;

public final class IconItem {
	public int itemId;
	public Drawable icon;
	public String name;
	public String description;
}
