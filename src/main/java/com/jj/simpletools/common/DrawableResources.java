/*
 * Drawable ids used by the common code; notificationIcon is the icon for the download
 * notifications.
 */
package com.jj.simpletools.common;

public final class DrawableResources {
	public static final int iconOne=R.drawable.icon_one;
	public static final int iconTwo=R.drawable.icon_two;
	public static final int iconThree=R.drawable.icon_three;
	public static final int notificationIcon=R.drawable.notification_icon;
}
