/*
 * Sends every touch on a panel button to the button's own GestureDetector, which is driven by a
 * PanelGestureListener, and returns the detector's answer. It owns the moved flag that the
 * listener sets on scroll and checks before a long press.
 */
package com.jj.assistivetouch.adapter;

import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class PanelTouchListener implements View.OnTouchListener {
   final PanelPagerAdapter adapter;
   boolean moved;
   GestureDetector detector;

   PanelTouchListener(PanelPagerAdapter adapter, ViewPager pager, TextView label) {
      this.adapter = adapter;
      this.moved = false;
      PanelGestureListener gestureListener = new PanelGestureListener(this, pager, label);
      this.detector = new GestureDetector(adapter.service, gestureListener);
   }

   public final boolean onTouch(View view, MotionEvent event) {
      return this.detector.onTouchEvent(event);
   }
}
