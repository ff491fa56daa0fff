/*
 * Base activity that removes the title bar, applies the shared enter and exit transition, and
 * makes the same library calls at each lifecycle step; onPause and onResume make theirs after the
 * super call.
 */
package com.jj.simpletools.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 支持动画效果
 * @see BaseActivityGroup
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so it comes ahead of
		// super.onCreate and of a subclass's setContentView.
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
