package com.dalvedor.android.base.http.resp;

/**
 * The envelope of the newer (v2) endpoints: {"ok": true, "msg": "...", "data": ...}.
 */
public class Response2<T> {
    private boolean ok;
    private String msg;
    private T data;

    public boolean getOk() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
