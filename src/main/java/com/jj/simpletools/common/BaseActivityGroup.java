/*
 * Gives an ActivityGroup host the same setup as BaseActivity: no title bar, the shared transition
 * animations, and the same calls in onCreate, onPause and onResume, so a change to one class
 * should be made in the other too.
 */
package com.jj.simpletools.common;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Window;

/**
 * 与BaseActivity相同的初始化，用于ActivityGroup
 * @see BaseActivity
 */
public class BaseActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As in BaseActivity, this runs before super.onCreate so the no-title feature is requested
		// before any content view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim);
		com.umeng.a.a_2.a();
		com.d.a.a_2.a(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		com.umeng.a.a_2.a(this);
		com.d.a.a_2.b(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		com.umeng.a.a_2.b(this);
		com.d.a.a_2.c(this);
	}
}
