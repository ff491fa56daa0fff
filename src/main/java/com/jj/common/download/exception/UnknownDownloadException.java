/*
 * Checked, final exception with no message, so only its type carries meaning.
 */
package com.jj.common.download.exception;

public final class UnknownDownloadException extends Exception {
    public UnknownDownloadException() {
    }
}
