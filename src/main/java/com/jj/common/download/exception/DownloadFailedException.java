/*
 * Checked, final exception with an optional message; callers must catch or declare it.
 */
package com.jj.common.download.exception;

public final class DownloadFailedException extends Exception {
    public DownloadFailedException() {
    }

    public DownloadFailedException(String message) {
        super(message);
    }
}
