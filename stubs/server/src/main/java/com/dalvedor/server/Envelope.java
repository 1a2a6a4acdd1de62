package com.dalvedor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The app's reply envelopes (com.dalvedor.android.base.http.resp), with their JSON field names:
 * Response and ResponseFastDFS {"isOk","msg","data"}, Response2 {"ok","msg","data"},
 * ResponseTable {"ret","msg","data"} where ret 0 or 200 is success.
 */
public enum Envelope {
    RESPONSE, RESPONSE2, FASTDFS, TABLE;

    /** ret of a failed ResponseTable reply. */
    public static final int TABLE_FAILED = 400;

    public JsonObject ok(JsonElement data) {
        return wrap(true, "", data);
    }

    public JsonObject fail(String msg) {
        return wrap(false, msg, JsonNull.INSTANCE);
    }

    private JsonObject wrap(boolean ok, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        if (this == TABLE) o.addProperty("ret", ok ? 200 : TABLE_FAILED);
        else o.addProperty(this == RESPONSE2 ? "ok" : "isOk", ok);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}
