package com.dalvedor.android.base.http.resp;

/**
 * The envelope of the file service (FastDFS uploads): {"isOk": true, "msg": "...", "data": ...}.
 */
public class ResponseFastDFS<T> {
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
