/*
 * Wraps an unclassified failure; a null message becomes an empty string.
 */
package com.dalvedor.android.base.http.exception;

public final class UnknownRespException extends RespException {
    public UnknownRespException(String msg) {
        super(msg != null ? msg : "");
    }
}
