// Stand-in for the image loader's disk cache (com.c.a.a.a.a): a thin adapter over
// universal-image-loader's DiskCache.
package com.c.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public class a {
    private final DiskCache cache;

    public a(DiskCache cache) {
        this.cache = cache;
    }

    /** The cache file of the image at this URI (it may not exist yet). */
    public File a(String uri) {
        return cache.get(uri);
    }
}
