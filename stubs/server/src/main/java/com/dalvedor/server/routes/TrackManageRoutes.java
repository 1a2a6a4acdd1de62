package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Routes of the company follow-ups (biz/today/trackmanage/api/TrackManageApi): the follow-ups of
 * registered customers (server-seed/trackmanage-tracks.json, times relative to the server's today:
 * "daysAgo" and "time"), filtered by the customer's city and district, the type, the colleague or
 * the team and the period, newest first, a page at a time. The company details share
 * RenewalBonusRoutes' GetCompanyDetailInfoNew.
 */
public final class TrackManageRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", TRACKS = "trackmanage-tracks";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/CustomerManage/GetCompanyTrackManageList", Envelope.RESPONSE, (req, me) -> {
            if (me == null) throw new Failure("请先登录");
            int user = number(req, "dalvedorUserID", -1), team = number(req, "organizationID", -1), type = number(req, "trackType", -1);
            String pkCity = param(req, "pkCity"), pkDistrict = param(req, "pkDistrict");
            Date start = time(param(req, "startTime"), false), end = time(param(req, "endTime"), true);
            List<Integer> teamUsers = new ArrayList<>();
            for (JsonObject uo : store.where("user-organizations", "OrganizationID", team)) teamUsers.add(uo.get("DalvedorUserID").getAsInt());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : tracks(store)) {
                int by = t.get("trackedByID").getAsInt();
                if (user != -1 ? by != user : team != -1 && !teamUsers.contains(by)) continue;
                if (type != -1 && t.get("trackType").getAsInt() != type) continue;
                JsonObject customer = store.find("customers", "PKCompany", text(t, "pkCompany"));
                if (!pkCity.isEmpty() && !pkCity.equalsIgnoreCase(text(customer, "PKCity"))) continue;
                if (!pkDistrict.isEmpty() && !pkDistrict.equalsIgnoreCase(text(customer, "RegistPKDistrict"))) continue;
                Date at = Store.parseTime(text(t, "trackTime"));
                if (start != null && at.before(start) || end != null && at.after(end)) continue;
                JsonObject row = Store.pick(t, "pkCompany", "trackDetail", "trackedByName", "trackType", "trackTime");
                row.addProperty("company", text(customer, "Company"));
                row.addProperty("city", text(customer, "City"));
                row.addProperty("district", text(customer, "District"));
                list.add(row);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "trackTime")).reversed());
            int page = Math.max(1, number(req, "pageIndex", 1)), size = Math.max(1, number(req, "pageSize", 10));
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (JsonObject o : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) rows.add(o);
            JsonObject result = new JsonObject();
            result.add("list", rows);
            return result;
        });
    }

    /** The seed's relative times made absolute once. */
    private static List<JsonObject> tracks(Store store) {
        List<JsonObject> list = store.table(TRACKS);
        for (JsonObject t : list) {
            if (t.has("daysAgo")) t.addProperty("trackTime", TodayVisitRoutes.day(t.remove("daysAgo").getAsInt()) + " " + t.remove("time").getAsString());
        }
        return list;
    }

    /** A period bound: a date alone (also unpadded, "2024-5-1") stands for the start or the end of that day. */
    private static Date time(String text, boolean end) {
        if (text.isEmpty()) return null;
        if (!text.contains(":")) text = text + (end ? " 23:59:59" : " 00:00:00");
        return Store.parseTime(text);
    }

    private static String param(ReceivedRequest req, String key) {
        String v = req.param(key);
        return v == null ? "" : v.trim();
    }

    private static int number(ReceivedRequest req, String key, int fallback) {
        String v = param(req, key);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : fallback;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString().trim();
    }
}
