// Stand-in for the image loader's disk cache (com.c.a.a.a.a): one file per image URI in a cache
// directory, named by the configured file-name generator.
package com.c.a.a.a;

import com.c.a.a.a.b.c;

import java.io.File;

public class a {
    private final File dir;
    private final c names;

    public a(File dir, c names) {
        this.dir = dir;
        this.names = names;
        dir.mkdirs();
    }

    /** The cache file of the image at this URI (it may not exist yet). */
    public File a(String uri) {
        return new File(dir, names.a(uri));
    }
}
