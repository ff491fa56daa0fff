// Stand-in for the image loader's configuration (com.c.a.b.g), built by com.c.a.b.h.
package com.c.a.b;

import android.content.Context;

import com.c.a.a.a.b.c;

public final class g {
    final Context context;
    final int threadPriority;
    final int threadCount;
    final boolean lifo;
    final c fileNames;

    g(Context context, int threadPriority, int threadCount, boolean lifo, c fileNames) {
        this.context = context;
        this.threadPriority = threadPriority;
        this.threadCount = threadCount;
        this.lifo = lifo;
        this.fileNames = fileNames;
    }
}
