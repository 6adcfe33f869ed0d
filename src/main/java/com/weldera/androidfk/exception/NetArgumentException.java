/*
 * Unchecked exception that HttpClientProxy throws when a request body cannot be built from its
 * arguments.
 */
package com.weldera.androidfk.exception;

public class NetArgumentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NetArgumentException() {
    }

    public NetArgumentException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps the throwable's message and cause, but not the throwable itself.
     */
    public NetArgumentException(Throwable throwable) {
        super(throwable.getMessage(), throwable.getCause());
    }
}
