// Stand-in for the CoreManager of an outside task-killing SDK, prepared before the first kill.
// Plain stand-in: prepare() only records that it ran.
package com.common.core;

public final class CoreManager {
    private static CoreManager instance;
    private boolean prepared;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void prepare() {
        prepared = true;
    }
}
