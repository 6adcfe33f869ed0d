/*
 * Unchecked exception both proxies throw when a request fails to run or gets back a rejected
 * status code.
 */
package com.weldera.androidfk.exception;

public class NetRequestException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NetRequestException() {
    }

    public NetRequestException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps the throwable's message and cause, but not the throwable itself.
     */
    public NetRequestException(Throwable throwable) {
        super(throwable.getMessage(), throwable.getCause());
    }
}
