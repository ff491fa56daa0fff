// Stand-in for the obfuscated HTTP helper's request-parameter list (com.b.a.a.i): ordered
// name/value pairs that com.b.a.a.k sends as a URL-encoded query.
package com.b.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class i {
    final List<String[]> pairs = new ArrayList<String[]>();

    /** Adds one parameter. */
    public void a(String name, String value) {
        pairs.add(new String[] {name, value});
    }

    String encode() {
        StringBuilder b = new StringBuilder();
        try {
            for (String[] p : pairs) {
                if (b.length() > 0) {
                    b.append('&');
                }
                b.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }
}
