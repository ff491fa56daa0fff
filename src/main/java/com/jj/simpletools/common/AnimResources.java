/*
 * Enter and exit animation ids that BaseActivity and BaseActivityGroup pass to
 * overridePendingTransition.
 */
package com.jj.simpletools.common;

public final class AnimResources {
	public static final int enterAnim=R.anim.common_main_enter_in;
	public static final int exitAnim=R.anim.main_cotrol_slide_top_exit;	
}
