/*
 * Callback that FloatImageButton's gesture handler calls on a double tap.
 */
package com.jj.assistivetouch.ui;

/**
 * Told by {@link FloatImageButton} when it was tapped twice in a row.
 */
public interface DoubleTapListener {
    void onDoubleTap();
}
