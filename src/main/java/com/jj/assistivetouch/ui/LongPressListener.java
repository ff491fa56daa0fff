/*
 * Callback that FloatImageButton's gesture handler calls on a long press.
 */
package com.jj.assistivetouch.ui;

/**
 * Told by {@link FloatImageButton} when it was held down without moving.
 */
public interface LongPressListener {
    void onLongPress();
}
