/*
 * Ends NMainActivity's welcome flow on a qualifying leftward fling made while welcomePage is 3. It
 * clears the first-launch state, stores isFirst = false in the "config" preferences, hides the
 * welcome view, and runs the follow-up tip and dialogs. Any other fling returns false and is not
 * consumed.
 */
package com.jj.easytouch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NMainActivity activity;

    SwipeGestureListener(NMainActivity activity) {
        this.activity = activity;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling must move more horizontally than vertically, and e1.getX() - e2.getX() must be
        // at least activity.position. For example, with position 100, a fling from x = 500 to x =
        // 350 gives 150 and qualifies.
        if (activity.welcomePage == 3 &&
                Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) &&
                (e1.getX() - e2.getX() <= -activity.position || e1.getX() - e2.getX() >= activity.position) &&
                e1.getX() - e2.getX() >= activity.position) {

            // Left Swipe
            activity.clearFirstLaunch();

            // commit() writes synchronously, so the isFirst flag is stored before the dialogs below.
            activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();

            activity.welcomeView.setVisibility(View.GONE);

            activity.showXiaomiTip(activity);

            // The version check runs only when the preceding tip call showed nothing. The market
            // dialog also requires that no version dialog has been shown.
            if (!activity.shownXiaomiTip) {
                activity.checkOtherVersionInstalled();
            }

            if (!activity.versionDialogShown && !activity.shownXiaomiTip) {
                activity.showMarketDialog();
            }

            return true;
        }
        return false;
    }

}
