/*
 * Turns gestures on one panel button into actions. A tap-up calls the service's onClick, a long
 * press calls onLongClick unless the finger scrolled first, and a fast horizontal fling moves the
 * pager between its two pages. Scroll state lives in the owning PanelTouchListener's moved flag,
 * which is reset on each new touch.
 */
package com.jj.assistivetouch.adapter;

import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {
   final PanelTouchListener touchListener;
   private final ViewPager pager;
   private final TextView label;

   PanelGestureListener(PanelTouchListener touchListener, ViewPager pager, TextView label) {
      super();
      this.touchListener = touchListener;
      this.pager = pager;
      this.label = label;
   }

   public final boolean onDown(MotionEvent event) {
      this.touchListener.moved = false;
      return false;
   }

   /**
    * Worked values: velocityX 200 goes to page 0, -200 goes to page 1, and anything from -150 to
    * 150 inclusive leaves the page as it is.
    */
   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      this.touchListener.moved = false;
      // a fast horizontal fling switches between the two panels
      if(velocityX > 150.0F) {
         this.pager.setCurrentItem(0, true);
      } else if(velocityX < -150.0F) {
         this.pager.setCurrentItem(1, true);
      }

      return false;
   }

   public final void onLongPress(MotionEvent event) {
      super.onLongPress(event);
      // The long press fires only if no scroll has happened since this touch began.
      if(!this.touchListener.moved) {
         this.touchListener.adapter.service.onLongClick(this.label);
      }

   }

   public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      this.touchListener.moved = true;
      return false;
   }

   public final boolean onSingleTapConfirmed(MotionEvent event) {
      return false;
   }

   /**
    * The click fires on finger-up without waiting for the double-tap timeout.
    */
   public final boolean onSingleTapUp(MotionEvent event) {
      this.touchListener.adapter.service.onClick(this.label);
      return false;
   }
}
