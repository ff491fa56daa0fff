/*
 * Keeps one su process alive and writes shell commands into its standard input, so successive exec
 * calls run in the same root session. The process output is never read here. The constructor
 * starts the process, and close ends it by sending exit and then destroying it. hasRoot and the
 * string helpers are static and need no instance.
 */
package com.jj.assistivetouch.action;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A root shell that stays open: one su process whose stdin takes one command per line.
 */
public final class RootShell {
    private final Process process;
    private final OutputStream stdin;

    public RootShell() throws IOException {
        process = Runtime.getRuntime().exec("su");
        stdin = process.getOutputStream();
    }

    /**
     * Sends one command line to the shell; throws when the shell is gone.
     */
    public final void exec(String command) throws IOException {
        // The newline ends the line so the shell runs it. flush sends it to su now instead of
        // leaving it in the buffer.
        stdin.write((command + "\n").getBytes("UTF-8"));
        stdin.flush();
    }

    public final void close() {
        try {
            stdin.write("exit\n".getBytes("UTF-8"));
            stdin.close();
        } catch (IOException e) {
        }
        // destroy runs even when writing exit failed, so the process is ended either way.
        process.destroy();
    }

    /**
     * True when an su binary is found on the PATH or in the usual system folders.
     */
    public static boolean hasRoot() {
        String path = System.getenv("PATH");
        // PATH entries are checked first, then the three system folders. With no PATH, only those
        // three folders are checked.
        String dirs = (path == null ? "" : path + File.pathSeparator) + "/system/bin:/system/xbin:/sbin";
        for (String dir : dirs.split(File.pathSeparator)) {
            // Empty entries, such as the one a PATH ending in the separator leaves, are skipped.
            if (dir.length() > 0 && new File(dir, "su").isFile())
                return true;
        }
        return false;
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts)
            builder.append(part);
        return builder.toString();
    }

    /**
     * The command lines that run command with arg appended.
     */
    public static String[] buildCommands(String command, String arg) {
        // The parts are joined with nothing between them, so the separator must be part of
        // command: concat("ls ", "/sdcard") gives "ls /sdcard".
        return new String[] { concat(command, arg) };
    }
}
