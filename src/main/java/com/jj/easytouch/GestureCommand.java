/*
 * Every execute creates and shows a new RecentTaskWindow for the service.
 */
package com.jj.easytouch;

/**
 * The float button's "open recent tasks" gesture action: shows the recent-task window.
 */
final class GestureCommand {
    final EasyTouchService service;

    GestureCommand(EasyTouchService easytouchservice) {
        service = easytouchservice;
    }

    final void execute() {
        new RecentTaskWindow(service).show();
    }
}
