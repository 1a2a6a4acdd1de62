package com.dalvedor.android.base.http.exception;

/** A failed call or data step, with the message to show. */
public class ApiException extends RuntimeException {
    public ApiException(String msg) {
        super(msg);
    }
}
