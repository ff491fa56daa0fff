// Stand-in for the image loader's display options (com.c.a.b.d_2), built by com.c.a.b.e_2: a thin
// adapter over universal-image-loader's DisplayImageOptions.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
