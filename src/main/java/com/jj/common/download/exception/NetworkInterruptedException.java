/*
 * Checked, non-extendable exception with an optional message that callers must catch or declare.
 */
package com.jj.common.download.exception;

public final class NetworkInterruptedException extends Exception {
    public NetworkInterruptedException() {
    }

    public NetworkInterruptedException(String message) {
        super(message);
    }
}
