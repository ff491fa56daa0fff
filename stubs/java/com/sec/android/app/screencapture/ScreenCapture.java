// Stand-in for a phone maker's screen-capture API (com.sec.android.app.screencapture.ScreenCapture)
// which saves the current screen to a file. Plain stand-in: it copies the framebuffer device
// /dev/graphics/fb0 into the file; it returns null where there is no readable framebuffer
// (as on this host) or the copy fails.
package com.sec.android.app.screencapture;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ScreenCapture {
    public static File capture(Context context, String path) {
        File fb = new File("/dev/graphics/fb0");
        if (!fb.canRead()) {
            return null;
        }
        File out = new File(path);
        try {
            FileInputStream in = new FileInputStream(fb);
            FileOutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
