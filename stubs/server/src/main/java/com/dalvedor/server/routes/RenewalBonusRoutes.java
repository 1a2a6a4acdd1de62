/*
 * Registers twelve handlers on the router, and they answer from the shared Store tables. Every
 * handler except the two ranking ones first rejects a request that has no signed-in user. Adding a
 * visit and appealing one both change the stored JsonObject in place and then pass it to
 * Store.touch, so later list, info, log and ranking calls read the new state. Request and record
 * fields are read through lenient helpers that turn a missing, null or malformed value into an
 * empty string or zero instead of raising an error.
 */
package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the renewal bonus (biz/today/renewalbonus/api/RenewalBonusApi): KP visits, their list,
 * audit log and appeal, the estimated and settled rankings, and a company's details and VIP
 * membership. Data: server-seed/renewalbonus-visits.json and renewalbonus-members.json; the store
 * visits and registered companies of the customer part. A new KP visit waits for audit with the
 * fixed estimated bonus; visits refused (invalid, rejected, appeal lost) earn nothing; an appeal
 * puts a rejected visit back under review. Rankings sum each colleague's visits.
 */
public final class RenewalBonusRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String VISITS = "renewalbonus-visits", MEMBERS = "renewalbonus-members";
    private static final double ESTIMATED_BONUS = 50;
    private static final String[] BUSINESS = {"AdvancedVipStatus", "AdvancedVipSubStatus", "DouyinStatus", "DouyinSubStatus",
            "AccompanyingRunningStatus", "AccompanyingRunningSubStatus", "VrStatus", "VrSubStatus", "SoftManageStatus",
            "SoftManageSubStatus", "WebsiteStatus", "WebsiteSubStatus", "SoftCustomizeStatus", "SoftCustomizeSubStatus"};

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/RealKeyPersonVisit/GetRenewalBonusFilterData", Envelope.RESPONSE, (req, me) -> teams(store, signedIn(me)));

        router.post(FXR, "api/RealKeyPersonVisit/GetRenewalBonusList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            // An empty list (a team with nobody in it) matches no visit; -100 matches everyone.
            List<Integer> users = new ArrayList<>();
            for (JsonElement e : array(body, "submitUserID")) users.add(e.getAsInt());
            int status = body.has("auditStatus") ? integer(body, "auditStatus") : -100;
            String keyword = text(body, "keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(VISITS)) {
                if (!users.contains(-100) && !users.contains(integer(o, "visitorID"))) continue;
                if (status != -100 && integer(o, "auditStatus") != status) continue;
                if (!(text(o, "company") + text(o, "storeName")).contains(keyword)) continue;
                list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "visitTime")).thenComparing(o -> integer(o, "realKeyPersonVisitsID")).reversed());
            int page = Math.max(1, integer(body, "page")), size = Math.max(1, body.has("pageSize") ? integer(body, "pageSize") : 10);
            JsonArray rows = new JsonArray();
            for (JsonObject o : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
                rows.add(Store.pick(o, "realKeyPersonVisitsID", "pkCompany", "company", "storeName", "visitorName", "visitTime", "auditStatus", "estimatedBonus"));
            }
            JsonObject result = new JsonObject();
            result.add("visitsData", rows);
            return result;
        });

        router.post(FXR, "api/RealKeyPersonVisit/AddKeyPersonVisit", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String pkCompany = text(body, "pkCompany");
            if (pkCompany.isEmpty()) throw new Failure("请选择注册公司");
            JsonObject visit = store.find("customer-visit-records", "pkRealCompanyStoreVisit", text(body, "pkRealCompanyStoreVisit"));
            if (visit == null) throw new Failure("请选择到访");
            JsonArray persons = array(body, "keyPersonList");
            if (persons.size() == 0) throw new Failure("请填写kp联系人、电话");
            List<String> kp = new ArrayList<>();
            for (JsonElement e : persons) kp.add(text(e.getAsJsonObject(), "name") + "," + text(e.getAsJsonObject(), "cellphone"));
            JsonObject user = store.user(integer(body, "visitorID"));
            if (user == null) user = me;
            JsonObject o = new JsonObject();
            int id = 0;
            for (JsonObject v : store.table(VISITS)) id = Math.max(id, integer(v, "realKeyPersonVisitsID"));
            o.addProperty("realKeyPersonVisitsID", id + 1);
            o.addProperty("pkCompany", pkCompany);
            o.addProperty("company", companyName(store, pkCompany));
            o.addProperty("pkRealCompanyStoreVisit", text(visit, "pkRealCompanyStoreVisit"));
            JsonObject s = store.find("customer-visit-stores", "pkRealCompanyStore", text(visit, "pkRealCompanyStore"));
            o.addProperty("storeName", text(s, "storeName"));
            o.addProperty("realCompanyName", text(s, "storeName"));
            o.addProperty("visitorID", integer(user, "DalvedorUserID"));
            o.addProperty("visitorName", text(user, "DalvedorUserName"));
            o.addProperty("visitTime", text(visit, "createTime"));
            for (String key : new String[]{"serviceFeedback", "productFeedback", "otherFeedback"}) o.addProperty(key, text(body, key));
            o.addProperty("realKeyPersons", String.join(";", kp));
            o.addProperty("isNeedTrain", integer(body, "isNeedTrain"));
            o.addProperty("trainingTargetType", integer(body, "trainingTargetType"));
            o.addProperty("auditStatus", -5);
            o.addProperty("settlementStatus", 0);
            o.addProperty("estimatedBonus", ESTIMATED_BONUS);
            o.addProperty("settlementBonus", 0);
            o.add("soundRecords", new JsonArray());
            JsonArray logs = new JsonArray();
            logs.add(log(text(me, "DalvedorUserName"), "提交KP拜访"));
            o.add("logs", logs);
            store.table(VISITS).add(o);
            Store.touch(o);
            JsonObject result = new JsonObject();
            result.addProperty("realKeyPersonVisitsID", id + 1);
            return result;
        });

        router.get(FXR, "api/RealKeyPersonVisit/GetKeyPersonVisitInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = visit(store, number(req, "realKeyPersonVisitsID"));
            JsonObject info = o.deepCopy();
            info.remove("logs");
            return info;
        });

        router.get(FXR, "api/RealKeyPersonVisit/GetCompanyHistoryVisits", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> list = new ArrayList<>(store.where(VISITS, "pkCompany", param(req, "pkCompany")));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "visitTime")).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject o : list) rows.add(Store.pick(o, "visitorName", "visitTime", "storeName"));
            return rows;
        });

        router.get(FXR, "api/RealKeyPersonVisit/GetKeyPersonVisitLogs", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(visit(store, number(req, "realKeyPersonVisitsID")), "logs").deepCopy();
        });

        router.post(FXR, "api/RealKeyPersonVisit/AddKeyPersonVisitAppeal", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = visit(store, integer(body, "RealKeyPersonVisitsID"));
            if (integer(o, "auditStatus") != -1 && integer(o, "auditStatus") != -2) throw new Failure("当前状态不可申诉");
            String reason = text(body, "Description");
            if (reason.isEmpty()) throw new Failure("请输入申诉理由");
            o.addProperty("auditStatus", 1);
            o.getAsJsonArray("logs").add(log(text(me, "DalvedorUserName"), "申诉：" + reason));
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/RealKeyPersonVisit/GetRenewalBonusRankSta", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int user = number(req, "dalvedorUserID");
            JsonObject result = new JsonObject();
            result.addProperty("dalvedorUserID", user);
            result.addProperty("visitCount", store.where(VISITS, "visitorID", user).size());
            return result;
        });

        router.post(FXR, "api/RealKeyPersonVisit/GetRenewalEstimatedSta", Envelope.RESPONSE, (req, me) -> rank(store, json(req), false));
        router.post(FXR, "api/RealKeyPersonVisit/GetRenewalBonusSettlementSta", Envelope.RESPONSE, (req, me) -> rank(store, json(req), true));

        router.get(FXR, "api/CustomerManage/GetCompanyDetailInfoNew", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "PKCompany");
            String name = companyName(store, pkCompany);
            if (name.isEmpty()) throw new Failure("公司不存在");
            JsonObject business = store.find("company-business", "PKCompany", pkCompany);
            if (business == null) business = store.find("company-business", "CompanyName", name);
            JsonObject info = new JsonObject();
            info.addProperty("company", name);
            JsonObject result = new JsonObject();
            result.add("companyInfo", info);
            result.add("businessData", business == null ? new JsonObject() : Store.pick(business, BUSINESS));
            return result;
        });

        router.get(FXR, "api/CustomerManage/GetCompanyMemberInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject member = store.find(MEMBERS, "pkCompany", param(req, "pkCompany"));
            if (member == null) throw new Failure("暂无会员信息");
            JsonObject result = new JsonObject();
            result.add("advancedVipInfo", Store.pick(member, "vipRank", "usedCount", "quota", "startTime", "endTime"));
            return result;
        });
    }

    /** The teams (level-2 organisations) with their colleagues, and my own team and id, the shape of ExpressFilter. */
    private static JsonObject teams(Store store, JsonObject me) {
        int myId = integer(me, "DalvedorUserID"), myTeam = 0;
        JsonArray teams = new JsonArray();
        for (JsonObject org : store.table("organizations")) {
            if (integer(org, "OrganizationLevel") != 2) continue;
            JsonArray users = new JsonArray();
            for (JsonObject uo : store.where("user-organizations", "OrganizationID", integer(org, "OrganizationID"))) {
                JsonObject user = store.user(integer(uo, "DalvedorUserID"));
                if (user == null) continue;
                if (integer(user, "DalvedorUserID") == myId && myTeam == 0) myTeam = integer(org, "OrganizationID");
                JsonObject u = new JsonObject();
                u.add("dalvedorUserID", user.get("DalvedorUserID"));
                u.add("dalvedorUserName", user.get("DalvedorUserName"));
                users.add(u);
            }
            JsonObject team = new JsonObject();
            team.add("teamID", org.get("OrganizationID"));
            team.add("teamName", org.get("Name"));
            team.add("dalvedorUserList", users);
            teams.add(team);
        }
        JsonObject result = new JsonObject();
        result.addProperty("teamID", myTeam);
        result.addProperty("dalvedorUserID", myId);
        result.add("expressTeamList", teams);
        return result;
    }

    /**
     * Each colleague's estimated (every visit not refused) or settled bonus total, highest first, with
     * the quarter's pool (every estimated bonus); the body is the colleagues' ids, -100 for everyone.
     */
    private static JsonArray rank(Store store, JsonElement body, boolean settled) {
        List<Integer> users = ids(body.isJsonArray() ? body.getAsJsonArray() : new JsonArray());
        Map<Integer, double[]> totals = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        double pool = 0;
        for (JsonObject o : store.table(VISITS)) {
            int status = integer(o, "auditStatus");
            if (status == -4 || status == -1 || status == -2) continue;
            double estimated = o.get("estimatedBonus").getAsDouble();
            pool += estimated;
            int user = integer(o, "visitorID");
            if (!users.contains(-100) && !users.contains(user)) continue;
            if (settled && integer(o, "settlementStatus") != 1) continue;
            double[] t = totals.computeIfAbsent(user, k -> new double[2]);
            t[0] += estimated;
            t[1] += integer(o, "settlementStatus") == 1 ? o.get("settlementBonus").getAsDouble() : 0;
            names.put(user, text(o, "visitorName"));
        }
        List<Integer> order = new ArrayList<>(totals.keySet());
        order.sort(Comparator.comparing((Integer u) -> totals.get(u)[settled ? 1 : 0]).reversed());
        JsonArray rows = new JsonArray();
        for (int i = 0; i < order.size(); i++) {
            int user = order.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("dalvedorUserID", user);
            row.addProperty("dalvedorUserName", names.get(user));
            row.addProperty("teamName", teamName(store, user));
            row.addProperty("rankNum", i + 1);
            row.addProperty("estimatedBonusTotal", totals.get(user)[0]);
            row.addProperty("settlementBonusTotal", totals.get(user)[1]);
            row.addProperty("estimatedPoolTotal", pool);
            rows.add(row);
        }
        return rows;
    }

    private static String teamName(Store store, int user) {
        for (JsonObject uo : store.where("user-organizations", "DalvedorUserID", user)) {
            JsonObject org = store.find("organizations", "OrganizationID", integer(uo, "OrganizationID"));
            if (integer(org, "OrganizationLevel") == 2) return text(org, "Name");
        }
        return "";
    }

    /** A registered company's name: a customer's or a visited store's. */
    private static String companyName(Store store, String pkCompany) {
        JsonObject customer = store.find("customers", "PKCompany", pkCompany);
        if (customer != null) return text(customer, "Company");
        return text(store.find("customer-visit-register-companies", "pkCompany", pkCompany), "company");
    }

    private static JsonObject visit(Store store, int id) {
        JsonObject o = store.find(VISITS, "realKeyPersonVisitsID", id);
        if (o == null) throw new Failure("KP拜访不存在");
        return o;
    }

    private static JsonObject log(String operator, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("operatorName", operator);
        o.addProperty("content", content);
        o.addProperty("createTime", Store.now());
        return o;
    }

    /** The colleagues' ids; none (no team picked yet) stands for everyone (-100). */
    private static List<Integer> ids(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) if (e.isJsonPrimitive()) ids.add(e.getAsInt());
        if (ids.isEmpty()) ids.add(-100);
        return ids;
    }

    private static JsonObject signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
        return me;
    }

    private static JsonElement json(ReceivedRequest req) {
        try {
            return req.json();
        } catch (JsonParseException e) {
            throw new Failure("请求数据格式错误");
        }
    }

    private static JsonObject body(ReceivedRequest req) {
        JsonElement json = json(req);
        if (!json.isJsonObject()) throw new Failure("请求数据格式错误");
        return json.getAsJsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String param(ReceivedRequest req, String key) {
        String v = req.param(key);
        return v == null ? "" : v.trim();
    }

    private static int number(ReceivedRequest req, String key) {
        String v = param(req, key);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString().trim();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || !v.isJsonPrimitive()) return 0;
        JsonPrimitive p = v.getAsJsonPrimitive();
        String s = p.getAsString().trim();
        return p.isNumber() ? p.getAsInt() : s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }
}
