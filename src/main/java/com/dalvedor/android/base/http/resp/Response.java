package com.dalvedor.android.base.http.resp;

/**
 * The API's JSON envelope: {"isOk": true, "msg": "...", "data": ...}.
 */
public class Response<T> {
    private boolean isOk;
    private String msg;
    private T data;

    public boolean isOk() {
        return isOk;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
