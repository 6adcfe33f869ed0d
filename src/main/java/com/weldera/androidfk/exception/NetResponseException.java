/*
 * Unchecked exception both proxies throw when reading a response body into a string or bytes
 * fails.
 */
package com.weldera.androidfk.exception;

public class NetResponseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NetResponseException() {
    }

    public NetResponseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps the throwable's message and cause, but not the throwable itself.
     */
    public NetResponseException(Throwable throwable) {
        super(throwable.getMessage(), throwable.getCause());
    }
}
