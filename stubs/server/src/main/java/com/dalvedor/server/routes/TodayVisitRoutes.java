package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Routes of Today's rankings and footprints (biz/today/rank/api/RankApiService): the store visits
 * of the seed table today-visit-visits (on the stores of customer-visit-stores), the calls of
 * today-visit-calls and the likes of today-visit-likes; and the visit selector's list of store visits
 * (biz/today/common/visit/api/VisitSelectorApi) on the customer part's visit tables. Seed times are relative to the server's
 * today ("daysAgo" and "time"), so the rankings show today's data. Likes are stored and change the
 * rankings and the likes list.
 */
public final class TodayVisitRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String VISITS = "today-visit-visits", CALLS = "today-visit-calls", LIKES = "today-visit-likes";
    private static final String STORES = "customer-visit-stores", COMPANIES = "customer-visit-companies";
    /** The departments whose teams are ranked: visits by the sales teams, calls by sales and telesales. */
    private static final int[] VISIT_DEPARTMENTS = {1}, CALL_DEPARTMENTS = {1, 2};

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/Today/GetVisitRankNew", Envelope.RESPONSE, (req, me) -> visitRank(store, signedIn(me)));
        router.get(FXR, "api/Today/GetCallRank", Envelope.RESPONSE, (req, me) -> callRank(store, signedIn(me)));
        router.post(FXR, "api/Today/AddThumbsUpRecord", Envelope.RESPONSE, (req, me) -> {
            int from = signedIn(me), to = number(param(req, "ToDalvedorUserID"), 0);
            if (number(param(req, "FromDalvedorUserID"), from) != from) throw new Failure("只能以自己的身份点赞");
            if (to == 0 || staff(store, to) == null) throw new Failure("被点赞的同事不存在");
            if (to == from) throw new Failure("不能给自己点赞");
            if (liked(store, from, to, day(0))) throw new Failure("今天已经点过赞了");
            JsonObject like = new JsonObject();
            like.addProperty("FromDalvedorUserID", from);
            like.addProperty("ToDalvedorUserID", to);
            like.addProperty("CreateTime", Store.now());
            like.addProperty("viewed", false);
            store.table(LIKES).add(like);
            return true;
        });
        router.post(FXR, "api/Today/UpdateThumbsUpViewedRecord", Envelope.RESPONSE, (req, me) -> {
            int user = signedIn(me);
            for (JsonObject like : timed(store, LIKES)) {
                if (like.get("ToDalvedorUserID").getAsInt() == user) like.addProperty("viewed", true);
            }
            return true;
        });
        router.get(FXR, "api/Today/GetThumbsUpRecord", Envelope.RESPONSE, (req, me) -> {
            int user = signedIn(me);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject like : timed(store, LIKES)) {
                if (like.get("ToDalvedorUserID").getAsInt() != user) continue;
                int from = like.get("FromDalvedorUserID").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("DalvedorUserID", from);
                row.addProperty("DalvedorUserName", name(store, from));
                row.addProperty("TeamName", team(store, from, CALL_DEPARTMENTS)[1]);
                row.addProperty("CreateTime", text(like, "CreateTime"));
                rows.add(row);
            }
            rows.sort((a, b) -> text(b, "CreateTime").compareTo(text(a, "CreateTime")));
            return array(rows);
        });
        router.get(FXR, "api/StoreVisit/GetRealCompanyStoreVisitRecords", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            // The customer part's visit list, each visit with the registered company its store is linked to.
            JsonObject page = CustomerVisitRoutes.visitList(store, req);
            for (com.google.gson.JsonElement e : page.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject visit = store.find("customer-visit-records", "pkRealCompanyStoreVisit", text(row, "pkRealCompanyStoreVisit"));
                JsonObject s = store.find(STORES, "pkRealCompanyStore", text(visit, "pkRealCompanyStore"));
                JsonObject company = s == null ? null : store.find("customer-visit-register-companies", "pkCompany", text(s, "pkCompany"));
                row.addProperty("pkCompany", company == null ? "" : text(company, "pkCompany"));
                row.addProperty("company", company == null ? "" : text(company, "company"));
            }
            return page;
        });
        router.get(FXR, "api/StoreVisit/GetVisitRecordByDay", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(visitsOfDay(store, user(req), date(param(req, "visitDateTime"), "yyyy-MM-dd")));
        });
        router.get(FXR, "api/StoreVisit/GetVisitHistoryRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return visitHistory(store, user(req), date(param(req, "month"), "yyyy-MM-dd").substring(0, 7));
        });
        router.get(FXR, "api/StoreVisit/GetVisitStatisticRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return visitStatistic(store, user(req), year(param(req, "year")));
        });
        router.get(FXR, "api/BusinessData/GetCallRecordByDay", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(callsOf(store, user(req), date(param(req, "callDay"), "yyyy-MM-dd")));
        });
        router.get(FXR, "api/BusinessData/GetCallHistoryRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return callHistory(store, user(req), date(param(req, "month"), "yyyy-MM-dd").substring(0, 7));
        });
        router.get(FXR, "api/BusinessData/GetCallStatisticRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return callStatistic(store, user(req), year(param(req, "year")));
        });
    }

    // ---- rankings ----

    private static JsonObject visitRank(Store store, int me) {
        String today = day(0);
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject v : timed(store, VISITS)) if (text(v, "CreateTime").startsWith(today)) visits.add(v);
        visits.sort((a, b) -> text(a, "CreateTime").compareTo(text(b, "CreateTime")));
        Map<Integer, Integer> counts = counts(store, VISIT_DEPARTMENTS);
        for (JsonObject v : visits) counts.merge(v.get("dalvedorUserID").getAsInt(), 1, Integer::sum);
        JsonObject rank = new JsonObject();
        if (!visits.isEmpty()) {
            JsonObject first = visits.get(0), last = visits.get(visits.size() - 1);
            rank.addProperty("FirstVisitTime", text(first, "CreateTime").substring(11, 16));
            rank.addProperty("FirstVisitDalvedorUserName", name(store, first.get("dalvedorUserID").getAsInt()));
            rank.addProperty("LastVisitTime", text(last, "CreateTime").substring(11, 16));
            rank.addProperty("LastVisitDalvedorUserName", name(store, last.get("dalvedorUserID").getAsInt()));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : ranked(store, me, counts, VISIT_DEPARTMENTS)) {
            row.addProperty("VisitCount", row.remove("value").getAsInt());
            rows.add(row);
        }
        rank.add("VisitRanks", rows);
        return rank;
    }

    private static JsonObject callRank(Store store, int me) {
        List<JsonObject> calls = callsOf(store, 0, day(0));
        Map<Integer, Integer> counts = counts(store, CALL_DEPARTMENTS), seconds = new LinkedHashMap<>();
        for (JsonObject c : calls) {
            int user = c.get("dalvedorUserID").getAsInt();
            counts.merge(user, 1, Integer::sum);
            seconds.merge(user, c.get("CallTimeSeconds").getAsInt(), Integer::sum);
        }
        JsonObject rank = new JsonObject();
        if (!calls.isEmpty()) {
            JsonObject first = calls.get(0), last = calls.get(calls.size() - 1);
            rank.addProperty("FirstCallTime", text(first, "CallTime").substring(11, 16));
            rank.addProperty("FirstCallDalvedorUserName", name(store, first.get("dalvedorUserID").getAsInt()));
            rank.addProperty("LastCallTime", text(last, "CallTime").substring(11, 16));
            rank.addProperty("LastCallDalvedorUserName", name(store, last.get("dalvedorUserID").getAsInt()));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : ranked(store, me, counts, CALL_DEPARTMENTS)) {
            int user = row.get("DalvedorUserID").getAsInt();
            row.addProperty("CallCount", row.remove("value").getAsInt());
            row.addProperty("CallTime", seconds.getOrDefault(user, 0));
            rows.add(row);
        }
        rank.add("CallRanks", rows);
        return rank;
    }

    /** Every member of the departments' teams, at 0. */
    private static Map<Integer, Integer> counts(Store store, int[] departments) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject m : store.table("user-organizations")) {
            int user = m.get("DalvedorUserID").getAsInt();
            if (team(store, user, departments)[0] != null) counts.putIfAbsent(user, 0);
        }
        return counts;
    }

    /** The rows highest value first (SortValue 1, 2 ...; equal values share a place), with today's likes. */
    private static List<JsonObject> ranked(Store store, int me, Map<Integer, Integer> values, int[] departments) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(values.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> rows = new ArrayList<>();
        String today = day(0);
        int place = 0, previous = -1;
        for (int i = 0; i < entries.size(); i++) {
            int user = entries.get(i).getKey(), value = entries.get(i).getValue();
            if (value != previous) place = i + 1;
            previous = value;
            String[] team = team(store, user, departments);
            int likes = 0;
            for (JsonObject like : timed(store, LIKES)) {
                if (like.get("ToDalvedorUserID").getAsInt() == user && text(like, "CreateTime").startsWith(today)) likes++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("DalvedorUserID", user);
            row.addProperty("DalvedorUserName", name(store, user));
            row.addProperty("TeamName", team[1]);
            row.addProperty("OrganizationID", team[0] == null ? 0 : Integer.parseInt(team[0]));
            row.addProperty("SortValue", place);
            row.addProperty("ThumbsUpCount", likes);
            row.addProperty("ThumbsUpStatus", liked(store, me, user, today) ? 1 : 0);
            row.addProperty("value", value);
            rows.add(row);
        }
        return rows;
    }

    private static boolean liked(Store store, int from, int to, String day) {
        for (JsonObject like : timed(store, LIKES)) {
            if (like.get("FromDalvedorUserID").getAsInt() == from && like.get("ToDalvedorUserID").getAsInt() == to
                    && text(like, "CreateTime").startsWith(day)) return true;
        }
        return false;
    }

    // ---- visits ----

    /** The user's visits on the day (yyyy-MM-dd) as VisitRecord, earliest first, with their store. */
    private static List<JsonObject> visitsOfDay(Store store, int user, String day) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : timed(store, VISITS)) {
            if (v.get("dalvedorUserID").getAsInt() != user || !text(v, "CreateTime").startsWith(day)) continue;
            JsonObject s = store.find(STORES, "pkRealCompanyStore", text(v, "pkRealCompanyStore"));
            JsonObject c = s == null ? null : store.find(COMPANIES, "pkRealCompany", text(s, "pkRealCompany"));
            JsonObject row = new JsonObject();
            row.addProperty("PKRealCompanyStore", text(v, "pkRealCompanyStore"));
            row.addProperty("RealCompanyName", c == null ? "" : text(c, "realCompanyName") + (s == null ? "" : " " + text(s, "storeName")));
            row.addProperty("City", s == null ? "" : text(s, "city"));
            row.addProperty("District", s == null ? "" : text(s, "district"));
            row.addProperty("Latitude", s == null ? 0 : s.get("latitude").getAsDouble());
            row.addProperty("Longitude", s == null ? 0 : s.get("longitude").getAsDouble());
            row.addProperty("CreateTime", text(v, "CreateTime"));
            row.addProperty("LeaveStoreTime", text(v, "LeaveStoreTime"));
            row.addProperty("BusinessStatus", v.get("businessStatus").getAsInt());
            row.addProperty("ReceivedMoney", v.get("receivedMoney").getAsBoolean());
            rows.add(row);
        }
        rows.sort((a, b) -> text(a, "CreateTime").compareTo(text(b, "CreateTime")));
        return rows;
    }

    private static JsonObject visitHistory(Store store, int user, String month) {
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        Set<String> stores = new HashSet<>();
        int times = 0;
        for (JsonObject v : timed(store, VISITS)) {
            String time = text(v, "CreateTime");
            if (v.get("dalvedorUserID").getAsInt() != user || !time.startsWith(month)) continue;
            days.computeIfAbsent(time.substring(0, 10), k -> new ArrayList<>()).add(v);
            stores.add(text(v, "pkRealCompanyStore"));
            times++;
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : days.descendingMap().entrySet()) {
            Set<String> dayStores = new HashSet<>();
            String first = null;
            for (JsonObject v : e.getValue()) {
                dayStores.add(text(v, "pkRealCompanyStore"));
                String t = text(v, "CreateTime").substring(11, 16);
                if (first == null || t.compareTo(first) < 0) first = t;
            }
            JsonObject row = new JsonObject();
            row.addProperty("VisitDate", e.getKey());
            row.addProperty("FirstVistTime", first);
            row.addProperty("VisitStoreCount", dayStores.size());
            row.addProperty("VisitTimes", e.getValue().size());
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("VisitStoreCount", stores.size());
        o.addProperty("VisitTimes", times);
        o.add("VisitDailyDataModels", rows);
        return o;
    }

    /** Per month of the year: visits, stores, trainings, days out visiting, days in the office (calls, no visit). */
    private static JsonObject visitStatistic(Store store, int user, int year) {
        Set<String> stores = new HashSet<>();
        int times = 0;
        JsonArray rows = new JsonArray();
        for (int month = 1; month <= 12; month++) {
            String prefix = String.format("%d-%02d", year, month);
            Set<String> monthStores = new HashSet<>(), outDays = new HashSet<>(), callDays = new HashSet<>();
            int count = 0, training = 0;
            for (JsonObject v : timed(store, VISITS)) {
                String time = text(v, "CreateTime");
                if (v.get("dalvedorUserID").getAsInt() != user || !time.startsWith(prefix)) continue;
                count++;
                training += v.get("trainingCount").getAsInt();
                monthStores.add(text(v, "pkRealCompanyStore"));
                outDays.add(time.substring(0, 10));
            }
            for (JsonObject c : callsOf(store, user, prefix)) callDays.add(text(c, "CallTime").substring(0, 10));
            callDays.removeAll(outDays);
            if (count == 0 && callDays.isEmpty()) continue;
            stores.addAll(monthStores);
            times += count;
            JsonObject row = new JsonObject();
            row.addProperty("visitMonth", month);
            row.addProperty("visitCount", count);
            row.addProperty("trainingCount", training);
            row.addProperty("outDays", outDays.size());
            row.addProperty("officeDays", callDays.size());
            row.addProperty("visitStoreCount", monthStores.size());
            row.addProperty("storeInstallCount", 0);
            row.addProperty("time", "");
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("visitStoreCount", stores.size());
        o.addProperty("visitTimes", times);
        o.add("visitMonthlyDataModels", rows);
        return o;
    }

    // ---- calls ----

    /** The user's calls (every user's for 0) whose time starts with the prefix, earliest first. */
    private static List<JsonObject> callsOf(Store store, int user, String prefix) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : timed(store, CALLS)) {
            if ((user != 0 && c.get("dalvedorUserID").getAsInt() != user) || !text(c, "CallTime").startsWith(prefix)) continue;
            rows.add(c);
        }
        rows.sort((a, b) -> text(a, "CallTime").compareTo(text(b, "CallTime")));
        return rows;
    }

    private static JsonObject callHistory(Store store, int user, String month) {
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject c : callsOf(store, user, month)) days.computeIfAbsent(text(c, "CallTime").substring(0, 10), k -> new ArrayList<>()).add(c);
        JsonArray rows = new JsonArray();
        Set<String> companies = new HashSet<>();
        int times = 0;
        for (Map.Entry<String, List<JsonObject>> e : days.descendingMap().entrySet()) {
            Set<String> dayCompanies = companies(e.getValue());
            companies.addAll(dayCompanies);
            times += e.getValue().size();
            JsonObject row = new JsonObject();
            row.addProperty("CallDate", e.getKey());
            row.addProperty("CallTimes", e.getValue().size());
            row.addProperty("CallCompanyCount", dayCompanies.size());
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("CallTimes", times);
        o.addProperty("CallCompanyCount", companies.size());
        o.add("CallDailyDataModels", rows);
        return o;
    }

    private static JsonObject callStatistic(Store store, int user, int year) {
        JsonArray rows = new JsonArray();
        Set<String> companies = new HashSet<>();
        int total = 0;
        for (int month = 1; month <= 12; month++) {
            List<JsonObject> calls = callsOf(store, user, String.format("%d-%02d", year, month));
            if (calls.isEmpty()) continue;
            int seconds = 0;
            for (JsonObject c : calls) seconds += c.get("CallTimeSeconds").getAsInt();
            Set<String> monthCompanies = companies(calls);
            companies.addAll(monthCompanies);
            total += seconds;
            JsonObject row = new JsonObject();
            row.addProperty("callMonth", month);
            row.addProperty("callTimeSecondTotal", seconds);
            row.addProperty("callTimeSecondAvg", seconds / calls.size());
            row.addProperty("callCompanyCount", monthCompanies.size());
            row.addProperty("callTimes", calls.size());
            row.addProperty("time", "");
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("callTimeSecondTotal", total);
        o.addProperty("callCompanyCount", companies.size());
        o.add("callMonthlyDataModels", rows);
        return o;
    }

    private static Set<String> companies(List<JsonObject> calls) {
        Set<String> set = new HashSet<>();
        for (JsonObject c : calls) if (!text(c, "PKCompany").isEmpty()) set.add(text(c, "PKCompany"));
        return set;
    }

    // ---- helpers ----

    /** The table with each seed record's relative time ("daysAgo", "time", "leaveTime") made absolute once. */
    static List<JsonObject> timed(Store store, String table) {
        List<JsonObject> list = store.table(table);
        for (JsonObject r : list) {
            if (!r.has("daysAgo")) continue;
            String day = day(r.remove("daysAgo").getAsInt());
            String key = table.equals(CALLS) ? "CallTime" : "CreateTime";
            r.addProperty(key, day + " " + r.remove("time").getAsString());
            if (r.has("leaveTime")) r.addProperty("LeaveStoreTime", day + " " + r.remove("leaveTime").getAsString());
        }
        return list;
    }

    /** yyyy-MM-dd of today less the days. */
    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** [organization id, team name] of the user's first team in one of the departments; [null, ""] if none. */
    private static String[] team(Store store, int user, int[] departments) {
        for (JsonObject m : store.where("user-organizations", "DalvedorUserID", user)) {
            JsonObject org = store.find("organizations", "OrganizationID", m.get("OrganizationID").getAsInt());
            if (org == null) continue;
            for (int d : departments) {
                if (org.get("ParentID").getAsInt() == d) return new String[]{org.get("OrganizationID").getAsString(), text(org, "Name")};
            }
        }
        return new String[]{null, ""};
    }

    private static JsonObject staff(Store store, int user) {
        for (JsonObject s : store.staff()) if (s.get("DalvedorUserID").getAsInt() == user) return s;
        return null;
    }

    private static String name(Store store, int user) {
        JsonObject s = staff(store, user);
        return s == null ? "" : text(s, "DalvedorUserName");
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static int user(ReceivedRequest req) {
        int user = number(param(req, "dalvedorUserID"), 0);
        if (user == 0) throw new Failure("用户不能为空");
        return user;
    }

    /** The value when it reads in the pattern; refused otherwise. */
    private static String date(String value, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            Date d = f.parse(value);
            if (!f.format(d).equals(value)) throw new Failure("日期格式错误：" + value);
            return value;
        } catch (java.text.ParseException e) {
            throw new Failure("日期格式错误：" + value);
        }
    }

    private static int year(String value) {
        int year = number(value, 0);
        if (year < 2000 || year > 2100) throw new Failure("年份错误：" + value);
        return year;
    }

    static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    /** A query or form parameter by name in any case, trimmed; "" when absent. */
    static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? "" : e.getValue().trim();
        }
        return "";
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
        return me.get("DalvedorUserID").getAsInt();
    }
}
