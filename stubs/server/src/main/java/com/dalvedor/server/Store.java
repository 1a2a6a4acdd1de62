package com.dalvedor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The back end's data, in memory, seeded from the JSON files in the class path folder "server-seed/".
 * Records are JSON objects whose keys are the field names the app's models read; keys the app never
 * receives (Account, Password) are server-only. Each instance starts from a fresh copy of the seed.
 */
public final class Store {
    private static final String SEED = "server-seed/";

    private final JsonObject company;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> appVersions = new ArrayList<>();

    public Store() {
        company = load("company.json").getAsJsonObject();
        for (JsonElement e : load("users.json").getAsJsonArray()) users.add(e.getAsJsonObject());
        for (JsonElement e : load("app-versions.json").getAsJsonArray()) appVersions.add(e.getAsJsonObject());
    }

    public synchronized JsonObject company() {
        return company;
    }

    public synchronized List<JsonObject> users() {
        return new ArrayList<>(users);
    }

    /** The user with this DalvedorUserID, or null. */
    public synchronized JsonObject user(int dalvedorUserId) {
        for (JsonObject u : users) {
            if (u.get("DalvedorUserID").getAsInt() == dalvedorUserId) return u;
        }
        return null;
    }

    /** The user who signs in with this name: the account, or the bound work phone. Null if none. */
    public synchronized JsonObject userByLoginName(String name) {
        for (JsonObject u : users) {
            String phone = u.get("BindWorkPhone").getAsString();
            if (u.get("Account").getAsString().equals(name) || (!phone.isEmpty() && phone.equals(name))) return u;
        }
        return null;
    }

    /** The user as the app's User model reads it: the record with its company, without server-only keys. */
    public synchronized JsonObject userModel(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("Account");
        o.remove("Password");
        o.addProperty("CompanyName", company.get("CompanyName").getAsString());
        o.addProperty("CompanyAddress", company.get("CompanyAddress").getAsString());
        o.addProperty("DalvedorPKCompany", company.get("DalvedorPKCompany").getAsString());
        return o;
    }

    public synchronized void bindWorkPhone(JsonObject user, String phone, String deviceId) {
        user.addProperty("BindWorkPhone", phone);
        user.addProperty("LastLoginDeviceId", deviceId);
    }

    /** The latest published version of a software (by SoftwareID), or null. Changes to it are seen by later checks. */
    public synchronized JsonObject latestVersion(int softwareId) {
        JsonObject latest = null;
        for (JsonObject v : appVersions) {
            if (v.get("SoftwareID").getAsInt() == softwareId
                    && (latest == null || compareVersions(v.get("NewVersion").getAsString(), latest.get("NewVersion").getAsString()) > 0)) {
                latest = v;
            }
        }
        return latest;
    }

    /** Compares dotted versions part by part as numbers ("6.10" is newer than "6.9"). */
    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static JsonElement load(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED + name);
        if (in == null) throw new IllegalStateException("seed file missing from class path: " + SEED + name);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
