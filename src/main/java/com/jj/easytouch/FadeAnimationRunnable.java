/*
 * Runs the splash exit animation. The splash view fades from opaque to transparent while growing
 * to 110% around its centre, both over 400 ms. When the set ends, the attached
 * FadeAnimationListener takes over.
 */
package com.jj.easytouch;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class FadeAnimationRunnable implements Runnable {
	final NMainActivity activity;

	FadeAnimationRunnable(NMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlphaAnimation fade = new AlphaAnimation(1, 0);

		fade.setDuration(400);

		ScaleAnimation big = new ScaleAnimation(1, 1.1f, 1, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		big.setDuration(400);

		// Passing true makes both animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(big);
		animationSet.addAnimation(fade);
		animationSet.setDuration(400);

		animationSet.setAnimationListener(new FadeAnimationListener(this));
		activity.splashView.startAnimation(animationSet);
	}
}
