// Stand-in for the image loader's display-options builder (com.c.a.b.e_2): a thin adapter over
// universal-image-loader's DisplayImageOptions.Builder. Images always go to the disk cache, where
// ThemeBroadcastReceiver reads a theme's icon.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheOnDisk(true);

    /** Keeps loaded images in the memory cache. */
    public e_2 a() {
        builder.cacheInMemory(true);
        return this;
    }

    /** Builds the options. */
    public d_2 b() {
        return new d_2(builder.build());
    }
}
