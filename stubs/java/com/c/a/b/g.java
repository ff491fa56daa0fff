// Stand-in for the image loader's configuration (com.c.a.b.g), built by com.c.a.b.h: a thin adapter
// over universal-image-loader's ImageLoaderConfiguration.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g {
    final ImageLoaderConfiguration configuration;

    g(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
