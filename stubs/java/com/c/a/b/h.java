// Stand-in for the image loader's configuration builder (com.c.a.b.h).
package com.c.a.b;

import android.content.Context;

import com.c.a.a.a.b.c;

public class h {
    private final Context context;
    private int threadPriority = Thread.NORM_PRIORITY;
    private int threadCount = 3;
    private boolean lifo;
    private c fileNames = new c();

    public h(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads on threads of lower priority. */
    public h a() {
        threadPriority = Thread.NORM_PRIORITY - 1;
        return this;
    }

    /** Uses a single loading thread. */
    public h b() {
        threadCount = 1;
        return this;
    }

    /** Serves the newest request first. */
    public h c() {
        lifo = true;
        return this;
    }

    /** Uses two loading threads. */
    public h d() {
        threadCount = 2;
        return this;
    }

    /** Names disk-cache files with this generator. */
    public h a(c generator) {
        fileNames = generator;
        return this;
    }

    /** Builds the configuration. */
    public g e() {
        return new g(context, threadPriority, threadCount, lifo, fileNames);
    }
}
