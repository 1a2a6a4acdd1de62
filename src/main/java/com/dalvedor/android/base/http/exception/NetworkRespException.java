/*
 * Network-level failure exception; a null message becomes an empty string.
 */
package com.dalvedor.android.base.http.exception;

public final class NetworkRespException extends RespException{

    public NetworkRespException(String msg) {
        super(msg != null ? msg : "");
    }

}
