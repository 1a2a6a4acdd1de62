package com.dalvedor.android.biz.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tables of a ResponseTable: data is a JSON object of named tables in order
 * ({"Table": [rows], "Table1": [rows]}), and the n-th table is read as a list of the n-th class.
 */
public final class TableParser {

    private static final TableParser INSTANCE = new TableParser();

    private final Gson gson = new Gson();

    private TableParser() {
    }

    public static TableParser getInstance() {
        return INSTANCE;
    }

    /** The lists keyed by their class; a class without a table gets no entry. */
    public Map<Class, List> parseTables(Object data, List classes) {
        JsonElement json = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
        List<JsonElement> tables = new ArrayList<>();
        for (Map.Entry<String, JsonElement> table : json.getAsJsonObject().entrySet()) {
            tables.add(table.getValue());
        }
        Map<Class, List> result = new HashMap<>();
        for (int i = 0; i < classes.size() && i < tables.size(); i++) {
            Class clazz = (Class) classes.get(i);
            List rows = gson.fromJson(tables.get(i), TypeToken.getParameterized(List.class, clazz).getType());
            result.put(clazz, rows);
        }
        return result;
    }
}
