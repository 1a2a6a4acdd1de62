package com.dalvedor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the route classes read requests and records with: parameters and JSON bodies, a record's
 * values, keyword matches, the next id of a table and the sign-in check. A route class that reads
 * a value another way keeps its own method of the same name.
 */
public final class RouteKit {

    private RouteKit() {
    }

    /** A query or form parameter by its name in any case, trimmed; "" when absent. */
    public static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? "" : e.getValue().trim();
        }
        return "";
    }

    /** The JSON object the request carries; refused when the body is not one. */
    public static JsonObject body(ReceivedRequest req) {
        try {
            JsonElement json = req.json();
            if (json.isJsonObject()) return json.getAsJsonObject();
        } catch (JsonParseException e) {
            // refused below
        }
        throw new Failure("请求数据格式错误");
    }

    /** A body's plain value as trimmed text; "" when absent or not a plain value. */
    public static String field(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A whole number; the default when empty. */
    public static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    /** The value of a record's key as text ("" when absent or null). */
    public static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Whether one of the keys holds the keyword (ignoring case); an empty keyword matches all. */
    public static boolean matches(JsonObject o, String keyword, String... keys) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return true;
        for (String key : keys) if (text(o, key).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    /** Whether the record's key holds the value (as text, ignoring case); an empty value matches all. */
    public static boolean same(JsonObject o, String key, String value) {
        return value.isEmpty() || text(o, key).equalsIgnoreCase(value);
    }

    /** One more than the largest id the table's records hold under the key. */
    public static int nextId(List<JsonObject> table, String key) {
        int max = 0;
        for (JsonObject o : table) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    /** The signed-in user's id; refused when no one is signed in. */
    public static int id(JsonObject me) {
        signedIn(me);
        return me.get("DalvedorUserID").getAsInt();
    }

    public static void signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
    }
}
