// Stand-in for the image loader's disk-cache file-name generator (com.c.a.a.a.b.c): names a
// cached file after the hash code of its image URI.
package com.c.a.a.a.b;

public class c {
    public String a(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
