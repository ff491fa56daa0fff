package com.jj.assistivetouch.action;

/**
 * Closes the given shell when run. `lockScreen` posts it to close its own short-lived lock shell,
 * not the manager's shared one.
 */
final class ShellStopTask implements Runnable {
    private final RootShell shell;
    final ActionManager outer;
    ShellStopTask(ActionManager outer, RootShell rootShell) {
        this.outer = outer;
        this.shell = rootShell;
    }

    @Override
    public final void run() {
        this.shell.close();
    }
}
