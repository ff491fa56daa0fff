/*
 * Checked exception type that carries no message and no extra fields.
 */
package com.jj.assistivetouch.action;

public final class ActionFailedException extends Exception {
}
