package com.dalvedor.android.base.http.exception;

/** A failed call as RespHandler reports it: network, HTTP or server/unknown error. */
public class RespException extends ApiException {
    public RespException(String msg) {
        super(msg);
    }
}
