// Stand-in for an outside root-session library (com.shell.root.RootSession). Plain stand-in over
// the su binary found on PATH (on this host stubs/bin/su, which logs what it gets): run() starts
// one su shell, writes each command as a line on its stdin, then "exit", and waits for it.
package com.shell.root;

import com.a.a.b_2;

import java.io.OutputStream;

public final class RootSession {
    private static RootSession instance;

    public static synchronized RootSession getInstance() {
        if (instance == null) {
            instance = new RootSession();
        }
        return instance;
    }

    public boolean isRootAvailable() {
        return b_2.findSu() != null;
    }

    public void run(String[] commands) {
        String su = b_2.findSu();
        if (su == null) {
            return;
        }
        try {
            Process p = new ProcessBuilder(su).redirectErrorStream(true).start();
            OutputStream in = p.getOutputStream();
            for (String command : commands) {
                in.write((command + "\n").getBytes("UTF-8"));
            }
            in.write("exit\n".getBytes("UTF-8"));
            in.flush();
            in.close();
            while (p.getInputStream().read() != -1) {
                // drain
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
