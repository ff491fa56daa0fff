package com.jj.easytouch;

import android.view.View;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
	final FadeAnimationRunnable runnable;

	FadeAnimationListener(FadeAnimationRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE removes the splash from layout, so it no longer covers the screen.
		runnable.activity.splashView.setVisibility(View.GONE);
		// The first launch skips all startup dialogs.
		if (!runnable.activity.isFirstLaunch) {
			runnable.activity.showXiaomiTip(runnable.activity);

			// The other-version check is skipped while the tip is shown. The market dialog appears
			// only if neither the version dialog nor the tip was shown.
			if (!runnable.activity.shownXiaomiTip) {
				runnable.activity.checkOtherVersionInstalled();
			}

			if (!runnable.activity.versionDialogShown
					&& !runnable.activity.shownXiaomiTip) {
				runnable.activity.showMarketDialog();
			}
		}
	}
}
