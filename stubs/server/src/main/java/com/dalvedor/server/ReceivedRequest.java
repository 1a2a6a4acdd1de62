package com.dalvedor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request the server received, as the app sent it: method, path, query, headers and body.
 * Routes read their parameters from it; tests read the list of them from {@link FakeBackend#received()}.
 */
public final class ReceivedRequest {
    public final String method;
    /** Full path, prefix included, e.g. "/api/api/Login/GetLoginInfo". */
    public final String path;
    /** Raw query string, "" when none. */
    public final String query;
    /** Header name (any case) to its first value. */
    public final Map<String, String> headers;
    /** Body as text, "" when none. */
    public final String body;
    private final Map<String, String> params = new LinkedHashMap<>();

    ReceivedRequest(String method, String path, String query, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = query == null ? "" : query;
        Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
        this.body = body;
        parse(this.query);
        String type = header("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(body);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A query or form parameter, null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The body parsed as JSON (JsonNull when empty). */
    public JsonElement json() {
        return body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
    }

    private void parse(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!params.containsKey(k)) params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
    }
}
