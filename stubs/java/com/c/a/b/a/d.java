// Stand-in for the image loader's loading listener (com.c.a.b.a.d): told the loaded image; com.c.a.b.f
// adapts a universal-image-loader listener to it.
package com.c.a.b.a;

import android.graphics.Bitmap;

public interface d {
    void a(Bitmap loadedImage);
}
