// Stand-in for the obfuscated HTTP helper base class (com.b.a.a.k) that the app's
// com.jj.assistivetouch.net.EmptyProvider extends. Does real HTTP (HttpURLConnection):
// fetch(url) GETs, fetch(url, PostParams) POSTs a form, request(url, i) GETs with the
// parameters as query. Each returns the reply body (UTF-8), or the subclass's a() when the
// request fails or the status is not 2xx.
package com.b.a.a;

import com.web.http.client.PostParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class k {
    /** The value handed back when a request fails. */
    public abstract String a();

    public String request(String url, i params) {
        String query = params.encode();
        if (query.length() > 0) {
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return send(url, null);
    }

    public String fetch(String url, PostParams params) {
        return send(url, params.toFormBody());
    }

    public String fetch(String url) {
        return send(url, null);
    }

    private String send(String url, String formBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (formBody != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return a();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return a();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
