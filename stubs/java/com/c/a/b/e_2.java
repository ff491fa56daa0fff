// Stand-in for the image loader's display-options builder (com.c.a.b.e_2).
package com.c.a.b;

public class e_2 {
    private boolean cacheInMemory;

    /** Keeps loaded images in the memory cache. */
    public e_2 a() {
        cacheInMemory = true;
        return this;
    }

    /** Builds the options. */
    public d_2 b() {
        return new d_2(cacheInMemory);
    }
}
