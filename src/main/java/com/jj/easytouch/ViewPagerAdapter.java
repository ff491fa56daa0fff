/*
 * PagerAdapter over a fixed list of page views. Each page object is the view itself, added to the
 * ViewPager when instantiated and removed when destroyed, so isViewFromObject compares by
 * identity. No state is saved or restored.
 */
package com.jj.easytouch;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    final NMainActivity activity;
    private List items = null;

    public ViewPagerAdapter(NMainActivity activity, List list) {
        this.items = null;
        this.activity = activity;
        items = list;
    }

    /**
     * Removes the view stored at the same position, so the list must not change between
     * instantiation and destruction.
     */
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) items.get(i));
    }

    public final void finishUpdate(View view) {
    }

    public final int getCount() {
        // The list is held by reference, so its current size is the page count.
        return items.size();
    }

    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) items.get(i), 0);
        return items.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    public final Parcelable saveState() {
        return null;
    }

    public final void startUpdate(View view) {
    }
}
