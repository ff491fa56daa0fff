// Stand-in for the HTTP helper's form-parameter map (com.web.http.client.PostParams), sent by
// com.b.a.a.k.fetch(String, PostParams) as an application/x-www-form-urlencoded POST body.
package com.web.http.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostParams {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        values.put(name, value);
    }

    /** The form body. */
    public String toFormBody() {
        StringBuilder b = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (b.length() > 0) {
                    b.append('&');
                }
                b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }
}
