// Stand-in for the analytics SDK's request class: POSTs the body to the URL over real HTTP and
// parses the reply with com.d.a.upload.JsonParser; a failed request gives an unsuccessful Result.
package com.analytics.sdk.common;

import com.d.a.model.Result;
import com.d.a.upload.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ServerRequest {
    public static Result post(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(("content=" + java.net.URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            return JsonParser.parse(reply.toString("UTF-8"));
        } catch (Exception e) {
            Utils.log("ServerRequest", e.toString());
            return new Result();
        }
    }
}
