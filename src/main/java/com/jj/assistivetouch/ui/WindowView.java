/*
 * Root layout that routes key events through an optional listener before normal dispatch.
 */
package com.jj.assistivetouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * Root of a window added straight to the WindowManager. Such a window has no activity to get the
 * keys, so the key listener set here sees every key event first.
 */
public class WindowView extends AbsoluteLayout {
    private OnKeyListener keyListener;

    public WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A listener that returns true consumes the key. Otherwise, or with no listener, normal
        // dispatch handles it.
        if (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event))
            return true;
        return super.dispatchKeyEvent(event);
    }
}
