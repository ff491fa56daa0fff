// Stand-in for the CoreManager of an outside task-killing SDK, prepared before the first kill.
// Plain stand-in: prepare() does nothing.
package com.common.core;

public final class CoreManager {
    private static CoreManager instance;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void prepare() {
    }
}
