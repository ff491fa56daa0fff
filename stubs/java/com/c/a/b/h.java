// Stand-in for the image loader's configuration builder (com.c.a.b.h): a thin adapter over
// universal-image-loader's ImageLoaderConfiguration.Builder.
package com.c.a.b;

import android.content.Context;

import com.c.a.a.a.b.c;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class h {
    private final ImageLoaderConfiguration.Builder builder;

    public h(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** Loads on threads of lower priority. */
    public h a() {
        builder.threadPriority(Thread.NORM_PRIORITY - 1);
        return this;
    }

    /** Uses a single loading thread. */
    public h b() {
        builder.threadPoolSize(1);
        return this;
    }

    /** Serves the newest request first. */
    public h c() {
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        return this;
    }

    /** Uses two loading threads. */
    public h d() {
        builder.threadPoolSize(2);
        return this;
    }

    /** Names disk-cache files with this generator. */
    public h a(c generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    /** Builds the configuration. */
    public g e() {
        return new g(builder.build());
    }
}
