// Stand-in for the image loader's disk-cache file-name generator (com.c.a.a.a.b.c): a thin adapter
// over universal-image-loader's HashCodeFileNameGenerator (names a cached file after its URI's hash).
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class c extends HashCodeFileNameGenerator {
}
