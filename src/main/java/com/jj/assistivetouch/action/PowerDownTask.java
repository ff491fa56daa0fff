package com.jj.assistivetouch.action;

import com.jj.easytouch.EasyTouchService;

/**
 * Posted by `ActionManager.schedulePowerDown`; when run on the service handler, it sends action
 * "2" with keys 26 and 25 through the shared root shell.
 */
final class PowerDownTask implements Runnable {
    private final EasyTouchService service;
    final ActionManager outer;

    PowerDownTask(ActionManager outer, EasyTouchService service) {
        this.outer = outer;
        this.service = service;
    }

    @Override
    public final void run() {
        outer.runKeyCommand(service, "2", new int[]{26, 25});
    }
}
