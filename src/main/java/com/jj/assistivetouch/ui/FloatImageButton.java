/*
 * A draggable button that lives in its own window. onTouchEvent tracks each drag itself and moves
 * the window with updateViewLayout, then hands every event to a GestureDetector, whose
 * GestureHandler calls the tap and long-press listeners. The dragging flag is shared by both
 * paths, so a press that became a drag fires no long press. The view must have been added through
 * a WindowManager, because getLayoutParams is cast to WindowManager.LayoutParams. Positions go to
 * the shared "config" preferences.
 */
package com.jj.assistivetouch.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating button. It lives in a window of its own (WindowManager.LayoutParams): a tap, a
 * double tap and a long press go to their listeners, a drag moves the window and the new place is
 * saved as config float_button_x / float_button_y.
 */
public class FloatImageButton extends ImageView {
    private SingleTapListener singleTapListener;
    private DoubleTapListener doubleTapListener;
    private LongPressListener longPressListener;
    private final GestureDetector gestureDetector;
    private final WindowManager windowManager;
    /**
     * Distance in pixels a finger may move before the touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * Screen coordinates at ACTION_DOWN. Raw coordinates are used because view-relative ones would
     * shift as the window moves under the finger.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Window position at ACTION_DOWN. Every move is computed from this start point, not from the
     * previous move.
     */
    private int downX;
    private int downY;
    private boolean dragging;

    public FloatImageButton(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureHandler());
    }

    public final void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    public final void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public final void setLongPressListener(LongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downX = params.x;
            downY = params.y;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Example: down at raw (100,200) with the window at (10,20), then a move to (130,205).
            // dx is 30, which exceeds a slop of 16, so the window goes to (40,25).
            float dx = event.getRawX() - downRawX;
            float dy = event.getRawY() - downRawY;
            // Once set, dragging stays true until the next ACTION_DOWN, so the window keeps
            // following the finger even if it comes back within the slop.
            if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop))
                dragging = true;
            if (dragging) {
                params.x = downX + (int) dx;
                params.y = downY + (int) dy;
                windowManager.updateViewLayout(this, params);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A plain tap writes nothing; only a finished drag saves the position.
            if (dragging)
                savePosition(params);
            break;
        }
        // Every event also goes to the detector, drags included. Returning true keeps the rest of
        // the gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Brings the window back inside the screen, e.g. after a rotation left it outside.
     */
    public final void snapToCurrentPosition() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (params == null)
            return;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Clamps the position to 0..screen size minus window size. With a width of 1080 and a
        // button width of 120, x=1500 becomes 960.
        params.x = Math.max(0, Math.min(params.x, metrics.widthPixels - params.width));
        params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - params.height));
        windowManager.updateViewLayout(this, params);
        savePosition(params);
    }

    private void savePosition(WindowManager.LayoutParams params) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("config", 0).edit();
        editor.putInt("float_button_x", params.x);
        editor.putInt("float_button_y", params.y);
        editor.commit();
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null)
                singleTapListener.onSingleTapConfirmed();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null)
                doubleTapListener.onDoubleTap();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // dragging is still set from this touch, so a long press that turned into a drag is
            // ignored.
            if (!dragging && longPressListener != null)
                longPressListener.onLongPress();
        }
    }
}
