/*
 * Callback that receives the integer position of a selected item, as IndexClickListener fires it.
 */
package com.jj.assistivetouch.adapter;

public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
