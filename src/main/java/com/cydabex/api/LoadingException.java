package com.cydabex.api;

/**
 * Checked exception for loading failures, built from a message, a cause, or both.
 */
public final class LoadingException extends Exception {

    public LoadingException(final String message) {
        super(message);
    }

    public LoadingException(final Throwable cause) {
        super(cause);
    }

    public LoadingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
