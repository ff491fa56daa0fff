/*
 * Callback that FloatImageButton's gesture handler calls on a confirmed single tap.
 */
package com.jj.assistivetouch.ui;

/**
 * Told by {@link FloatImageButton} when a tap was not followed by a second one.
 */
public interface SingleTapListener {
    void onSingleTapConfirmed();
}
