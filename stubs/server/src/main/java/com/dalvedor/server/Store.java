package com.dalvedor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back end's data, in memory, seeded from the JSON files in the class path folder "server-seed/".
 * Records are JSON objects whose keys are the field names the app's models read; keys the app never
 * receives (Account, Password) are server-only. Each instance starts from a fresh copy of the seed.
 * Tables are the seed's arrays by file name (users, colleagues, organizations ...); records carry an
 * UpdateTime ("yyyy-MM-dd HH:mm:ss") that writes set, so the app's incremental reads see them.
 */
public final class Store {
    private static final String SEED = "server-seed/";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] TIME_FORMATS = {TIME, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};
    /** How long an SMS code can be checked. */
    static final long SMS_CODE_MILLIS = 5 * 60 * 1000;

    private final JsonObject company;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Table name to the time a record was last removed from it. */
    private final Map<String, String> removed = new HashMap<>();
    /** Phone to the last SMS code sent to it: {"Cellphone","Code","Type","SentAt"(ms),"Used"}. */
    private final Map<String, JsonObject> smsCodes = new HashMap<>();
    /** DalvedorUserID to the last device info the app uploaded. */
    private final Map<Integer, JsonObject> deviceInfo = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store() {
        company = load("company.json").getAsJsonObject();
    }

    public synchronized JsonObject company() {
        return company;
    }

    /** The live records of a seed table (server-seed/&lt;name&gt;.json), read on first use. The server serves one request at a time. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : load(name + ".json").getAsJsonArray()) list.add(e.getAsJsonObject());
            tables.put(name, list);
        }
        return list;
    }

    /** The records of a table whose key holds the value (compared as text, ignoring case, so ids and UUIDs match either way). */
    public synchronized List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) list.add(o);
        }
        return list;
    }

    /** The first record of a table whose key holds the value, or null. */
    public synchronized JsonObject find(String table, String key, Object value) {
        List<JsonObject> list = where(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Removes records from a table; incremental reads of replace-all tables see the change. */
    public synchronized void remove(String table, List<JsonObject> records) {
        if (table(table).removeAll(records)) removed.put(table, now());
    }

    /** Whether any record of the table was written or removed at or after the time ("" or null: always). */
    public synchronized boolean tableChangedSince(String table, String since) {
        if (changedSince(removed.get(table), since)) return true;
        for (JsonObject o : table(table)) if (changedSince(o, since)) return true;
        return false;
    }

    public synchronized List<JsonObject> users() {
        return new ArrayList<>(table("users"));
    }

    /** Everyone on the company's staff: the users who sign in, then the colleagues without an account. */
    public synchronized List<JsonObject> staff() {
        List<JsonObject> list = new ArrayList<>(table("users"));
        list.addAll(table("colleagues"));
        return list;
    }

    /** The user with this DalvedorUserID, or null. */
    public synchronized JsonObject user(int dalvedorUserId) {
        return find("users", "DalvedorUserID", dalvedorUserId);
    }

    /** The user who signs in with this name: the account, or the bound work phone. Null if none. */
    public synchronized JsonObject userByLoginName(String name) {
        for (JsonObject u : table("users")) {
            String phone = u.get("BindWorkPhone").getAsString();
            if (u.get("Account").getAsString().equals(name) || (!phone.isEmpty() && phone.equals(name))) return u;
        }
        return null;
    }

    /** Whether the user is on staff (Status 0; other values mean the person left). */
    public static boolean active(JsonObject user) {
        return !user.has("Status") || user.get("Status").getAsInt() == 0;
    }

    /** Takes a user off the staff: the account no longer signs in, its teams go, the colleague shows as left. */
    public synchronized void removeUser(int dalvedorUserId) {
        JsonObject u = user(dalvedorUserId);
        if (u == null) return;
        u.addProperty("Status", 1);
        touch(u);
        remove("user-organizations", where("user-organizations", "DalvedorUserID", dalvedorUserId));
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
        touch(user);
    }

    /** Makes and keeps a new 6-digit code for the phone (replacing the one before); returns it. */
    public synchronized String sendSmsCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject o = new JsonObject();
        o.addProperty("Cellphone", phone);
        o.addProperty("Code", code);
        o.addProperty("Type", type);
        o.addProperty("SentAt", System.currentTimeMillis());
        o.addProperty("Used", false);
        smsCodes.put(phone, o);
        return code;
    }

    /** Checks a code against the last one sent to the phone; a matching code is used up. */
    public synchronized void checkSmsCode(String phone, String code) {
        JsonObject o = smsCodes.get(phone);
        if (o == null || o.get("Used").getAsBoolean()) throw new Failure("请先获取验证码");
        if (System.currentTimeMillis() - o.get("SentAt").getAsLong() > SMS_CODE_MILLIS) throw new Failure("验证码已过期，请重新获取");
        if (!o.get("Code").getAsString().equals(code)) throw new Failure("验证码错误");
        o.addProperty("Used", true);
    }

    /** The last SMS code sent to the phone (used or not), or null when none was sent. */
    public synchronized String smsCode(String phone) {
        JsonObject o = smsCodes.get(phone);
        return o == null ? null : o.get("Code").getAsString();
    }

    public synchronized void saveDeviceInfo(int dalvedorUserId, JsonObject info) {
        deviceInfo.put(dalvedorUserId, info);
    }

    /** The last device info the user's app uploaded ({"contactCount", "customJson" as an object, "UpdateTime"}), or null. */
    public synchronized JsonObject deviceInfo(int dalvedorUserId) {
        return deviceInfo.get(dalvedorUserId);
    }

    /** The latest published version of a software (by SoftwareID), or null. Changes to it are seen by later checks. */
    public synchronized JsonObject latestVersion(int softwareId) {
        JsonObject latest = null;
        for (JsonObject v : table("app-versions")) {
            if (v.get("SoftwareID").getAsInt() == softwareId
                    && (latest == null || compareVersions(v.get("NewVersion").getAsString(), latest.get("NewVersion").getAsString()) > 0)) {
                latest = v;
            }
        }
        return latest;
    }

    /** Sets the record's UpdateTime to now. */
    public static void touch(JsonObject record) {
        record.addProperty("UpdateTime", now());
    }

    public static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /** Whether the record's UpdateTime is at or after the time; "" or null time: always. */
    public static boolean changedSince(JsonObject record, String since) {
        return changedSince(record.has("UpdateTime") ? record.get("UpdateTime").getAsString() : null, since);
    }

    private static boolean changedSince(String time, String since) {
        if (since == null || since.trim().isEmpty()) return true;
        return time != null && !parseTime(time).before(parseTime(since));
    }

    /** Reads a time as the app sends it; an unreadable one is refused. */
    public static Date parseTime(String text) {
        for (String f : TIME_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(f);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new Failure("时间格式错误：" + text);
    }

    /** The record with only the given keys, e.g. a staff record as the app's Contacts model. */
    public static JsonObject pick(JsonObject record, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (record.has(k)) o.add(k, record.get(k).deepCopy());
        return o;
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
