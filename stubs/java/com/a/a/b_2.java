// Stand-in for the obfuscated root-shell helper (com.a.a.b_2) that the app uses for root
// screenshots and framebuffer access. Plain stand-in over the su binary found on PATH (on this
// host stubs/bin/su, which logs the commands): b() rooted = an su on PATH, c() granted = "su -c id"
// exits 0, a(cmd) runs one command through "su -c", b(path) asks su for "screencap -p path".
package com.a.a;

import java.io.File;

public final class b_2 {
    private static b_2 instance;

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Whether the device has an su binary. */
    public boolean b() {
        return findSu() != null;
    }

    /** Whether su grants root to this app. */
    public boolean c() {
        return b() && run("id") == 0;
    }

    /** Runs one command as root. */
    public void a(String command) {
        run(command);
    }

    /** Takes a screenshot into the file at this path. */
    public boolean b(String path) {
        if (run("screencap -p " + path) != 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    private static int run(String command) {
        String su = findSu();
        if (su == null) {
            return -1;
        }
        try {
            Process p = new ProcessBuilder(su, "-c", command).redirectErrorStream(true).start();
            p.getOutputStream().close();
            while (p.getInputStream().read() != -1) {
                // drain
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The su binary first on PATH, or null; RootSession's stand-in uses it too. */
    public static String findSu() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File su = new File(dir, "su");
            if (su.isFile() && su.canExecute()) {
                return su.getAbsolutePath();
            }
        }
        return null;
    }
}
