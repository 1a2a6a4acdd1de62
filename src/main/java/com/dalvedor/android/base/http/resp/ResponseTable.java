package com.dalvedor.android.base.http.resp;

import com.google.gson.JsonElement;

/**
 * The envelope of the table endpoints: {"ret": 200, "msg": "...", "data": {"Table": [...], "Table1": [...]}}.
 * ret 0 or 200 is success; data holds the tables in order, each a list of rows.
 */
public class ResponseTable {
    private int ret;
    private String msg;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /** null when the server sent none or null. */
    public JsonElement getData() {
        return data == null || data.isJsonNull() ? null : data;
    }
}
