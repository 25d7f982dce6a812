/*
 * Checked exception for ROM parsing, validation and worker loading failures.
 */
package com.cydabex.api;

public final class ROMException extends Exception {

    public ROMException(final String message) {
        super(message);
    }

    public ROMException(final Throwable cause) {
        super(cause);
    }

}
