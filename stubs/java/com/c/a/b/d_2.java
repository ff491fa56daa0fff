// Stand-in for the image loader's display options (com.c.a.b.d_2), built by com.c.a.b.e_2.
package com.c.a.b;

public final class d_2 {
    final boolean cacheInMemory;

    d_2(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
    }
}
