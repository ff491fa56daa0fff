// Stand-in for the image loader (com.c.a.b.f, a singleton configured once with com.c.a.b.g): a thin
// adapter over universal-image-loader's ImageLoader, which downloads into its disk cache, decodes,
// keeps images in memory and delivers on the main thread.
package com.c.a.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class f {
    private static f instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** Configures the loader; only the first configuration counts. */
    public void a(g configuration) {
        loader.init(configuration.configuration);
    }

    /** The disk cache. */
    public com.c.a.a.a.a b() {
        return new com.c.a.a.a.a(loader.getDiskCache());
    }

    /** Loads the image and hands it to the callback (on the main thread) when it loaded. */
    public void a(String uri, final com.c.a.b.a.d callback) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .handler(new Handler(Looper.getMainLooper())).build();
        loader.loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.a(loadedImage);
            }
        });
    }

    /** Loads the image into the view unless the view was given another URI meanwhile. */
    public void displayImage(String uri, ImageView view, d_2 options) {
        loader.displayImage(uri, view, options.options);
    }
}
