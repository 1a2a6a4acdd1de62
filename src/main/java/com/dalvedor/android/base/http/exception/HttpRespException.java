/*
 * Carries the HTTP status code of a failed response with its message; a null message becomes an
 * empty string.
 */
package com.dalvedor.android.base.http.exception;

public final class HttpRespException extends RespException {
    private final int httpCode;

    public HttpRespException(int httpCode, String msg) {
        super(msg != null ? msg : "");
        this.httpCode = httpCode;
    }

    public final int getHttpCode() {
        return httpCode;
    }
}
