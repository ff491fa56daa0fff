/*
 * String ids for the toast and notification text shown by the download classes.
 */
package com.jj.simpletools.common;

public final class StringResources {
	public static final int taskExistsText=R.string.task_exists_text;
	public static final int downloadFailedText=R.string.download_failed_text;
}
