package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer clues (biz/customer/clue CustomerClueApi, and the clue paths of kacm
 * KACustomerManagementApi): the clue list by ownership (1 private, 2 team, 3 company pool) with its
 * filters and paging, grabbing a pool clue, a clue's base and detail information, its state changes,
 * tags, WeChat-friend record, tasks, dynamics, follow-ups and calls, related and repeated clues, and
 * the conversion into an opportunity (with the account registration it may need). Clues, tags,
 * follow-ups, tasks, dynamics and opportunities live in the customer-clue-* seed tables; writes are
 * seen by later reads.
 */
public final class CustomerClueRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", MAIN = "BASE_API_URL";
    private static final String C = "api/CustomerClue/";
    private static final String CLUES = "customer-clue-clues", TAGS = "customer-clue-tags", TRACKS = "customer-clue-tracks",
            CALLS = "customer-clue-call-records", TASKS = "customer-clue-tasks", DYNAMICS = "customer-clue-dynamics",
            WECHAT = "customer-clue-wechat-records", VISITS = "customer-clue-store-visits", OPPORTUNITIES = "customer-opportunity-opportunities";
    /** Keys of a clue as the list's CustomerClueModel reads it. */
    private static final String[] MODEL = {"clueID", "pkCity", "city", "pkDistrict", "district", "company", "customerName", "cellphone",
            "status", "clueType", "clueSource", "trackTime", "latestCallTime", "clueBelongs"};
    /** Minutes a grabbed pool clue stays with the one who grabbed it. */
    private static final long PROTECTION_MILLIS = 30 * 60 * 1000L;
    /** Opportunities a user may hold. */
    private static final int MAX_OPPORTUNITIES = 100;
    /** Statuses: 0 not followed, 1 following, 2 contacted, 3 converted, 4 cancelled, 5 repeat, 6 invalid. */
    private static final int CONVERTED = 3, CANCELLED = 4, REPEAT = 5, INVALID = 6;

    @Override
    public void register(Router router, Store store) {
        list(router, store);
        details(router, store);
        states(router, store);
        edits(router, store);
        wechat(router, store);
        tasks(router, store);
        dynamics(router, store);
        followUps(router, store);
        relations(router, store);
        conversion(router, store);
    }

    /**
     * GetCustomerClueList: belongType (1: clues of belongID, or of anyone when -1; 2 team; 3 company),
     * pkCity, pkDistrict, status / clueSource / clueType / clueTagID (comma lists, -1 any), taskStatus
     * (1 has a task, 0 none, 2 an overdue one, -1 any), keyword (company, contact, phone), startTime and
     * endTime on the creation time, pageIndex/pageSize. Data {"clueList", "totalCount"}. A pool clue shows
     * scrambleStatus 1 (free), 2 (grabbed by another) or 3 (grabbed by the caller); private clues 0.
     */
    private static void list(Router router, Store store) {
        router.get(FXR, C + "GetCustomerClueList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int belongType = number(param(req, "belongType"), 1), belongID = number(param(req, "belongID"), -1);
            String start = param(req, "startTime"), end = param(req, "endTime");
            Date from = start.isEmpty() ? null : Store.parseTime(start);
            Date to = end.isEmpty() ? null : new Date(Store.parseTime(end).getTime() + (end.length() <= 10 ? 24 * 3600 * 1000L : 1000L));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.table(CLUES)) {
                if (c.get("belongType").getAsInt() != belongType) continue;
                if (belongType == 1 && belongID > 0 && firstBelong(c) != belongID) continue;
                if (!same(c, "pkCity", param(req, "pkCity")) || !same(c, "pkDistrict", param(req, "pkDistrict"))) continue;
                if (!in(c, "status", param(req, "status")) || !in(c, "clueSource", param(req, "clueSource"))
                        || !in(c, "clueType", param(req, "clueType")) || !hasTag(c, param(req, "clueTagID"))) continue;
                if (!taskStatus(store, c, number(param(req, "taskStatus"), -1))) continue;
                Date created = Store.parseTime(text(c, "createTime"));
                if ((from != null && created.before(from)) || (to != null && !created.before(to))) continue;
                if (matches(c, param(req, "keyword"), "company", "customerName", "cellphone")) list.add(c);
            }
            int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(model(store, list.get(i), me));
            JsonObject data = new JsonObject();
            data.add("clueList", rows);
            data.addProperty("totalCount", list.size());
            return data;
        });

        // The cities that have clues (with their districts), whether the caller manages a team, and the tags.
        router.get(FXR, C + "GetClueFilterData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject data = new JsonObject();
            data.addProperty("isManager", manager(store, me));
            JsonArray cities = new JsonArray();
            for (JsonObject city : store.table("cities")) {
                String pk = text(city, "PKCity");
                if (store.where(CLUES, "pkCity", pk).isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("pkCity", pk);
                o.addProperty("city", text(city, "City"));
                JsonArray districts = new JsonArray();
                for (JsonObject d : store.where("districts", "PKCity", pk)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("pkDistrict", text(d, "PKDistrict"));
                    x.addProperty("district", text(d, "District"));
                    districts.add(x);
                }
                o.add("districts", districts);
                cities.add(o);
            }
            data.add("cities", cities);
            JsonArray tags = new JsonArray();
            for (JsonObject t : store.table(TAGS)) {
                if (t.get("dalvedorUserID").getAsInt() != 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("text", text(t, "tagName"));
                o.addProperty("value", t.get("clueTagID").getAsInt());
                tags.add(o);
            }
            data.add("tagList", tags);
            return data;
        });

        router.post(FXR, C + "ScrambleClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            if (c.get("belongType").getAsInt() == 1) throw new Failure("该线索不在公海中");
            int holder = grabbedBy(c);
            if (holder == id(me)) throw new Failure("已抢到该线索");
            if (holder > 0) throw new Failure("该线索已被他人抢走");
            c.addProperty("scrambleUserID", id(me));
            c.addProperty("scrambleTime", System.currentTimeMillis());
            return true;
        });

        router.post(FXR, C + "CancelScrambleClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            if (grabbedBy(c) != id(me)) throw new Failure("你没有抢到该线索");
            c.remove("scrambleUserID");
            c.addProperty("cancelDescription", field(body, "description"));
            return true;
        });
    }

    private static void details(Router router, Store store) {
        router.get(FXR, C + "GetClueBaseInfo", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonObject data = new JsonObject();
            JsonObject base = model(store, c, me);
            for (String k : new String[]{"pkObject", "address", "belongType", "createTime", "description", "network",
                    "lastActiveTime", "introducePKCompany", "introduceCompany", "introduceUser"}) {
                base.add(k, c.has(k) ? c.get(k).deepCopy() : JsonNull.INSTANCE);
            }
            data.add("baseInfo", base);
            JsonObject relation = new JsonObject();
            int clueID = c.get("clueID").getAsInt();
            relation.addProperty("relationClueCount", related(store, c).size());
            relation.addProperty("dynamicsCount", pendingDynamics(store, clueID).size());
            relation.addProperty("taskCount", store.where(TASKS, "clueID", clueID).size());
            relation.addProperty("opportunityCount", store.where(OPPORTUNITIES, "clueID", clueID).size());
            List<JsonObject> tracks = tracksOf(store, clueID);
            relation.add("lastClueTrack", tracks.isEmpty() ? JsonNull.INSTANCE : Store.pick(tracks.get(0), "trackTime", "trackDetail"));
            data.add("clueRelationInfo", relation);
            data.add("businessData", new JsonObject());
            data.addProperty("isManager", manager(store, me));
            data.add("allTags", allTags(store, me));
            return data;
        });

        // The detail of the clue's source: the registered company (1), the visited store (2) or the deleted account (5, 6).
        router.get(FXR, C + "GetClueDetailInfo", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonObject data = new JsonObject();
            int source = c.get("clueSource").getAsInt();
            data.addProperty("clueSource", source);
            if (source == 1 && c.has("registerCompanyInfo")) {
                JsonObject register = new JsonObject();
                register.add("registerCompanyInfo", c.get("registerCompanyInfo").deepCopy());
                data.add("registerClue", register);
            } else if (source == 2 && c.has("storeBaseInfo")) {
                JsonObject visit = new JsonObject();
                visit.add("storeBaseInfo", c.get("storeBaseInfo").deepCopy());
                visit.add("storeUsers", c.get("storeUsers").deepCopy());
                data.add("visitClue", visit);
            } else if ((source == 5 || source == 6) && c.has("notLoggedInDeleteClue")) {
                data.add("notLoggedInDeleteClue", c.get("notLoggedInDeleteClue").deepCopy());
            }
            return data;
        });

        // The caller's clue tasks not yet done.
        router.get(FXR, C + "GetTaskCountByUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int count = 0;
            for (JsonObject t : store.table(TASKS)) if (t.get("createDalvedorUserID").getAsInt() == id(me)) count++;
            return count;
        });

        router.get(FXR, C + "GetClueOpportunityList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where(OPPORTUNITIES, "clueID", c.get("clueID").getAsInt())) {
                JsonObject row = Store.pick(o, "pkCompany", "company", "stage", "endStatus", "createTime");
                row.add("opportunityID", o.get("clueOpportunityID"));
                row.add("dalvedorUserName", o.get("belongDalvedorUserName"));
                list.add(row);
            }
            return list;
        });

        router.get(FXR, C + "GetPKCompanyByPKUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject user = store.find("company-users", "PKUser", param(req, "pkUser"));
            if (user == null) throw new Failure("用户不存在");
            return text(user, "PKCompany");
        });

        router.get(FXR, C + "GetRealCompanyStoreUsersByPKRealCompanyStore", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String store1 = param(req, "pkRealCompanyStore");
            for (JsonObject c : store.table(CLUES)) {
                if (c.has("storeBaseInfo") && text(c.getAsJsonObject("storeBaseInfo"), "pkRealCompanyStore").equalsIgnoreCase(store1)) {
                    JsonArray users = new JsonArray();
                    for (JsonElement e : c.getAsJsonArray("storeUsers")) {
                        JsonObject u = e.getAsJsonObject().deepCopy();
                        u.addProperty("role", 0);
                        u.addProperty("wechatStatus", -1);
                        users.add(u);
                    }
                    return users;
                }
            }
            throw new Failure("门店不存在");
        });
    }

    /** Owner changes, cancelling, invalid and valid, repeat and not repeat. */
    private static void states(Router router, Store store) {
        router.post(FXR, C + "ChangeBelongUser", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            JsonObject user = staff(store, field(body, "newBelongID"));
            JsonArray belongs = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("belongID", user.get("DalvedorUserID").getAsInt());
            b.addProperty("belongName", text(user, "DalvedorUserName"));
            b.addProperty("adviserName", "");
            belongs.add(b);
            c.add("clueBelongs", belongs);
            c.addProperty("belongType", 1);
            return true;
        });

        router.post(FXR, C + "CancelClue", Envelope.RESPONSE, (req, me) -> changeStatus(store, body(req), "cancelReason", "请输入取消理由", CANCELLED, 0));
        router.post(FXR, C + "InvalidClue", Envelope.RESPONSE, (req, me) -> changeStatus(store, body(req), "invalidReason", "请选择无效原因", INVALID, 3));

        router.post(FXR, C + "NotRepeatClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            if (c.get("status").getAsInt() != REPEAT) throw new Failure("该线索不是重复线索");
            c.addProperty("status", 0);
            c.remove("repeatOf");
            return true;
        });

        router.post(FXR, C + "ValidClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            if (c.get("status").getAsInt() != INVALID) throw new Failure("该线索不是无效线索");
            c.addProperty("status", 0);
            c.addProperty("belongType", 2);
            return true;
        });

        router.post(FXR, C + "RepeatClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            JsonObject main = clue(store, field(body, "mainClueID"));
            if (main == c) throw new Failure("不能设置为自身的重复线索");
            c.addProperty("status", REPEAT);
            c.addProperty("repeatOf", main.get("clueID").getAsInt());
            return true;
        });
    }

    /** Adding (with the exists case), editing and the tags of a clue. */
    private static void edits(Router router, Store store) {
        router.post(FXR, C + "AddClue", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject city = store.find("cities", "PKCity", field(body, "pkCity"));
            if (city == null) throw new Failure("请选择城市");
            String cellphone = field(body, "cellphone");
            if (!cellphone.matches("1[3-9]\\d{9}")) throw new Failure("请输入正确的联系电话");
            List<JsonObject> same = store.where(CLUES, "cellphone", cellphone);
            if (!same.isEmpty()) {
                // The clue exists: what was typed goes to its dynamics as "other".
                JsonObject d = new JsonObject();
                d.addProperty("id", nextId(store.table(DYNAMICS), "id"));
                d.addProperty("clueID", same.get(0).get("clueID").getAsInt());
                d.addProperty("kind", "other");
                d.addProperty("content", String.format("%s %s %s %s", field(body, "company"), field(body, "customerName"), cellphone,
                        field(body, "description")).trim());
                d.addProperty("createTime", Store.now());
                d.addProperty("status", 0);
                store.table(DYNAMICS).add(d);
                return 2;
            }
            JsonObject c = new JsonObject();
            c.addProperty("clueID", nextId(store.table(CLUES), "clueID"));
            c.add("pkObject", JsonNull.INSTANCE);
            c.addProperty("company", field(body, "company"));
            c.addProperty("pkCity", text(city, "PKCity"));
            c.addProperty("city", text(city, "City"));
            JsonObject district = store.find("districts", "PKDistrict", field(body, "pkDistrict"));
            c.addProperty("pkDistrict", district == null ? "" : text(district, "PKDistrict"));
            c.addProperty("district", district == null ? "" : text(district, "District"));
            c.addProperty("address", "");
            c.addProperty("customerName", field(body, "customerName"));
            c.addProperty("cellphone", cellphone);
            c.addProperty("status", 0);
            c.addProperty("clueType", 0);
            c.addProperty("clueSource", number(field(body, "clueSource"), 8));
            c.addProperty("belongType", 1);
            c.addProperty("createTime", Store.now());
            c.addProperty("trackTime", "");
            c.addProperty("latestCallTime", "");
            c.addProperty("description", field(body, "description"));
            JsonArray belongs = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("belongID", id(me));
            b.addProperty("belongName", text(me, "DalvedorUserName"));
            b.addProperty("adviserName", "");
            belongs.add(b);
            c.add("clueBelongs", belongs);
            c.add("tagIDs", new JsonArray());
            store.table(CLUES).add(c);
            return 1;
        });

        router.post(FXR, C + "EditClue", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            int source = c.get("clueSource").getAsInt();
            JsonObject city = store.find("cities", "PKCity", field(body, "pkCity"));
            if (city == null && source != 1 && source != 2) throw new Failure("请选择城市");
            if (city != null) {
                c.addProperty("pkCity", text(city, "PKCity"));
                c.addProperty("city", text(city, "City"));
                JsonObject district = store.find("districts", "PKDistrict", field(body, "pkDistrict"));
                c.addProperty("pkDistrict", district == null ? "" : text(district, "PKDistrict"));
                c.addProperty("district", district == null ? "" : text(district, "District"));
            }
            for (String k : new String[]{"company", "address", "customerName", "description"}) c.addProperty(k, field(body, k));
            c.addProperty("clueType", number(field(body, "clueType"), 0));
            if (body.has("clueTags") && body.get("clueTags").isJsonArray()) c.add("tagIDs", tagIDs(store, body.getAsJsonArray("clueTags"), me));
            return true;
        });

        // New custom tags (clueTagID 0) are created for the caller; data {"clueTag", "allTag"}.
        router.post(FXR, C + "SaveTag", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            if (!body.has("clueTags") || !body.get("clueTags").isJsonArray()) throw new Failure("标签数据错误");
            c.add("tagIDs", tagIDs(store, body.getAsJsonArray("clueTags"), me));
            JsonObject data = new JsonObject();
            data.add("clueTag", tagsOf(store, c));
            data.add("allTag", allTags(store, me));
            return data;
        });
    }

    /** The WeChat-friend record of a phone number: the status (0 asked, 1 can't add, 2 added), who set it and when. */
    private static void wechat(Router router, Store store) {
        router.get(FXR, C + "GetCustomerClueContactWechatRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String cellphone = param(req, "cellphone");
            if (cellphone.isEmpty()) throw new Failure("手机号不能为空");
            JsonObject r = store.find(WECHAT, "cellphone", cellphone);
            if (r != null) return r.deepCopy();
            JsonObject empty = new JsonObject();
            empty.addProperty("cellphone", cellphone);
            empty.addProperty("status", -1);
            empty.addProperty("dalvedorUserName", "");
            empty.addProperty("updateTime", "");
            return empty;
        });

        router.post(FXR, C + "UpdateCustomerClueContactWechatStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String cellphone = param(req, "cellphone");
            if (cellphone.isEmpty()) throw new Failure("手机号不能为空");
            int status = number(param(req, "status"), -1);
            if (status < 0 || status > 2) throw new Failure("微信状态错误");
            JsonObject r = store.find(WECHAT, "cellphone", cellphone);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("cellphone", cellphone);
                store.table(WECHAT).add(r);
            }
            r.addProperty("status", status);
            r.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            r.addProperty("updateTime", Store.now());
            return true;
        });

        router.post(FXR, C + "DeleteCustomerClueContactWechatStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> records = store.where(WECHAT, "cellphone", param(req, "cellphone"));
            if (records.isEmpty()) throw new Failure("微信记录不存在");
            store.remove(WECHAT, records);
            return true;
        });
    }

    private static void tasks(Router router, Store store) {
        router.get(FXR, C + "GetClueTaskList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject t : store.where(TASKS, "clueID", c.get("clueID").getAsInt())) {
                list.add(Store.pick(t, "clueTaskID", "executeTime", "executeContent", "createDalvedorUserID", "dalvedorUserName"));
            }
            return list;
        });

        // The task goes to the clue's owner; a clue without one becomes the caller's.
        router.post(FXR, C + "AddClueTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            String content = field(body, "content");
            if (content.isEmpty()) throw new Failure("请输入备注");
            String time = field(body, "executeTime");
            if (time.isEmpty()) throw new Failure("请选择执行时间");
            Store.parseTime(time);
            int owner = firstBelong(c);
            if (owner <= 0) {
                owner = id(me);
                c.add("clueBelongs", belongOf(me));
                c.addProperty("belongType", 1);
            }
            JsonObject user = staff(store, String.valueOf(owner));
            JsonObject t = new JsonObject();
            t.addProperty("clueTaskID", nextId(store.table(TASKS), "clueTaskID"));
            t.addProperty("clueID", c.get("clueID").getAsInt());
            t.addProperty("executeTime", time);
            t.addProperty("executeContent", content);
            t.addProperty("createDalvedorUserID", owner);
            t.addProperty("dalvedorUserName", text(user, "DalvedorUserName"));
            t.addProperty("remindStatus", number(field(body, "remindStatus"), 0));
            store.table(TASKS).add(t);
            return true;
        });
    }

    /** The clue's dynamics; handled trials and company events leave the lists, handled "other" items stay marked. */
    private static void dynamics(Router router, Store store) {
        router.get(FXR, C + "GetCompanyDynamics", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            int clueID = c.get("clueID").getAsInt();
            JsonObject data = new JsonObject();
            String[][] kinds = {{"vipHouseTrial", "vipHouseTrials"}, {"weizhanTrial", "weizhanTrials"}, {"clueSale", "clueSales"},
                    {"companyEvent", "companyEvents"}, {"feedback", "feedbacks"}, {"other", "clueDynamics"}};
            for (String[] k : kinds) data.add(k[1], new JsonArray());
            for (JsonObject d : store.where(DYNAMICS, "clueID", clueID)) {
                String kind = text(d, "kind");
                boolean handled = d.get("status").getAsInt() != 0;
                if (handled && !kind.equals("other") && !kind.equals("feedback")) continue;
                for (String[] k : kinds) {
                    if (!k[0].equals(kind)) continue;
                    JsonObject o = d.deepCopy();
                    o.remove("kind");
                    o.remove("clueID");
                    if (kind.equals("companyEvent")) o.add("companyEventID", o.remove("id"));
                    if (kind.equals("feedback")) o.add("feedbackID", o.remove("id"));
                    if (kind.equals("other")) o.add("clueDynamicID", o.remove("id"));
                    data.getAsJsonArray(k[1]).add(o);
                }
            }
            return data;
        });

        // trialType 1 house collection, 2 micro-site, 3 company events; actionType 1 approve, -1 refuse.
        router.post(FXR, C + "HandleClueRecord", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            String kind;
            switch (number(field(body, "trialType"), 0)) {
                case 1: kind = "vipHouseTrial"; break;
                case 2: kind = "weizhanTrial"; break;
                case 3: kind = "companyEvent"; break;
                default: throw new Failure("处理类型错误");
            }
            int action = number(field(body, "actionType"), 0);
            if (action != 1 && action != -1) throw new Failure("操作类型错误");
            if (!body.has("idList") || !body.get("idList").isJsonArray() || body.getAsJsonArray("idList").size() == 0) throw new Failure("没有要处理的记录");
            for (JsonElement e : body.getAsJsonArray("idList")) {
                JsonObject d = store.find(DYNAMICS, "id", e.getAsString());
                if (d == null || !text(d, "kind").equals(kind)) throw new Failure("记录不存在：" + e.getAsString());
                d.addProperty("status", action);
            }
            return true;
        });

        router.post(FXR, C + "HandleOtherDynamics", Envelope.RESPONSE, (req, me) -> {
            JsonObject d = store.find(DYNAMICS, "id", param(req, "clueDynamicID"));
            if (d == null || !text(d, "kind").equals("other")) throw new Failure("动态不存在");
            if (d.get("status").getAsInt() != 0) throw new Failure("该动态已处理");
            d.addProperty("status", 1);
            return true;
        });
    }

    /** Follow-ups newest first with their pictures and calls; the clue's calls (isTrack 1: only those of follow-ups). */
    private static void followUps(Router router, Store store) {
        router.get(FXR, C + "GetClueTracks", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject t : tracksOf(store, c.get("clueID").getAsInt())) {
                JsonObject o = t.deepCopy();
                o.remove("clueID");
                JsonArray calls = new JsonArray();
                for (JsonElement id : o.remove("trackCallRecordIDs").getAsJsonArray()) {
                    JsonObject call = store.find(CALLS, "oaCallRecordID", id.getAsString());
                    if (call != null) calls.add(callModel(router, call));
                }
                o.add("trackCallRecords", calls);
                list.add(o);
            }
            return list;
        });

        router.get(FXR, C + "GetClueCallRecord", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            boolean trackOnly = number(param(req, "isTrack"), 0) == 1;
            JsonArray list = new JsonArray();
            for (JsonObject call : store.where(CALLS, "clueID", c.get("clueID").getAsInt())) {
                if (trackOnly && !tracked(store, call)) continue;
                list.add(callModel(router, call));
            }
            return list;
        });

        router.get(FXR, C + "GetWechatUserRecords", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject u : store.where("company-users", "PKCompany", param(req, "pkCompany"))) {
                JsonObject o = new JsonObject();
                o.addProperty("userName", text(u, "UserName"));
                o.addProperty("cellphone", text(u, "Cellphone"));
                o.addProperty("pkUser", text(u, "PKUser"));
                list.add(o);
            }
            return list;
        });

        // trackType 1 phone, 2 WeChat, 3 visit, 5 quote; extraContent what the type adds; oaCallRecordIDs and imageUrls as lists.
        router.post(FXR, C + "AddClueTrack", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            int type = number(field(body, "trackType"), 0);
            if (!Arrays.asList(1, 2, 3, 5).contains(type)) throw new Failure("请选择跟进类型");
            String detail = field(body, "trackDetail");
            if (detail.isEmpty()) throw new Failure("请输入跟进内容");
            String extra = field(body, "extraContent");
            JsonObject t = new JsonObject();
            t.addProperty("clueTrackID", nextId(store.table(TRACKS), "clueTrackID"));
            t.addProperty("clueID", c.get("clueID").getAsInt());
            t.addProperty("trackTypeValue", type);
            t.addProperty("trackTime", Store.now());
            t.addProperty("trackDetail", extra.isEmpty() ? detail : extra + "<br/>" + detail);
            t.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            JsonArray files = new JsonArray();
            for (String url : list(body, "imageUrls")) {
                JsonObject f = new JsonObject();
                f.addProperty("fileType", 1);
                f.addProperty("fileUrl", url);
                files.add(f);
            }
            t.add("trackFiles", files);
            JsonArray calls = new JsonArray();
            for (String id : list(body, "oaCallRecordIDs")) {
                if (store.find(CALLS, "oaCallRecordID", id) == null) throw new Failure("通话记录不存在：" + id);
                calls.add(new JsonPrimitive(Integer.parseInt(id)));
            }
            t.add("trackCallRecordIDs", calls);
            store.table(TRACKS).add(t);
            c.addProperty("trackTime", t.get("trackTime").getAsString());
            if (c.get("status").getAsInt() == 0) c.addProperty("status", 1);
            return true;
        });

        // The KA recording picker lists a clue's calls under its id.
        router.get(FXR, "api/KACustomer/GetKACallRecordList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject call : store.where(CALLS, "clueID", param(req, "customerID"))) list.add(callModel(router, call));
            return list;
        });
    }

    /** Related clues: the others with the same phone; repeat clues: those set as repeats of this one. */
    private static void relations(Router router, Store store) {
        router.get(FXR, C + "GetRelationClueList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject o : related(store, c)) {
                JsonObject m = model(store, o, me);
                m.addProperty("isMainClue", o.has("repeatOf") ? 0 : 1);
                list.add(m);
            }
            return list;
        });

        router.get(FXR, C + "GetRepeatClueList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where(CLUES, "repeatOf", c.get("clueID").getAsInt())) list.add(model(store, o, me));
            return list;
        });
    }

    /**
     * CheckClueOpportunityStatus: 0 can convert, 1 already converted, 2 the caller holds the most
     * opportunities. ConversionOpportunity: type 1/2 (new company, registered first) or 3 (existing),
     * opportunityType, executeType (0 calls, 1 store visits, 2 pictures) with its content, intent
     * services and the next execution; the clue becomes converted and the opportunity's id is returned.
     */
    private static void conversion(Router router, Store store) {
        router.get(FXR, C + "CheckClueOpportunityStatus", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            if (c.get("status").getAsInt() == CONVERTED) return 1;
            return store.where(OPPORTUNITIES, "belongDalvedorUserID", id(me)).size() >= MAX_OPPORTUNITIES ? 2 : 0;
        });

        router.get(FXR, C + "CheckClueBelong", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonObject company = store.find("customers", "PKCompany", param(req, "pkCompany"));
            if (company == null) throw new Failure("注册公司不存在");
            return company.get("TaskDalvedorUserID").getAsInt() == firstBelong(c) ? 1 : 0;
        });

        router.get(FXR, C + "GetRelationCallRecordList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject call : store.where(CALLS, "clueID", c.get("clueID").getAsInt())) {
                if (matches(call, param(req, "keyword"), "userName", "customerCellphone")) list.add(callModel(router, call));
            }
            return list;
        });

        router.get(FXR, C + "GetRelationStoreVisitList", Envelope.RESPONSE, (req, me) -> {
            JsonObject c = clue(store, param(req, "clueID"));
            JsonArray list = new JsonArray();
            for (JsonObject v : store.where(VISITS, "clueID", c.get("clueID").getAsInt())) {
                if (matches(v, param(req, "keyword"), "realCompanyName", "storeAddress")) {
                    JsonObject o = v.deepCopy();
                    o.remove("clueID");
                    list.add(o);
                }
            }
            return list;
        });

        router.post(FXR, C + "ConversionOpportunity", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = clue(store, field(body, "clueID"));
            if (c.get("status").getAsInt() == CONVERTED) throw new Failure("线索已经转换为商机");
            String pkCompany = field(body, "pkCompany");
            JsonObject company = store.find("customers", "PKCompany", pkCompany);
            if (company == null) throw new Failure("注册公司不存在");
            int opportunityType = number(field(body, "opportunityType"), 0), executeType = number(field(body, "executeType"), -1);
            if (opportunityType < 1 || opportunityType > 3) throw new Failure("请选择商机分类");
            if (executeType < 0 || executeType > 2) throw new Failure("请选择回访类型");
            if (executeType == 0 && list(body, "opportunityCallRecords").isEmpty()) throw new Failure("请关联通话录音");
            if (executeType == 1 && list(body, "opportunityStoreVisits").isEmpty()) throw new Failure("请关联到访门店");
            if (executeType == 2 && list(body, "opportunityFiles").isEmpty()) throw new Failure("请选择回访类型图片");
            for (String k : new String[]{"executeContent", "intentServices", "nextExecuteTime", "nextExecuteContent"}) {
                if (field(body, k).isEmpty()) throw new Failure("缺少" + k);
            }
            JsonObject o = new JsonObject();
            int id = nextId(store.table(OPPORTUNITIES), "clueOpportunityID");
            o.addProperty("clueOpportunityID", id);
            o.addProperty("clueID", c.get("clueID").getAsInt());
            o.addProperty("pkCompany", pkCompany);
            o.addProperty("company", text(company, "Company"));
            o.addProperty("pkCity", text(company, "PKCity"));
            o.addProperty("city", text(company, "City"));
            o.addProperty("pkDistrict", text(company, "RegistPKDistrict"));
            o.addProperty("district", text(company, "District"));
            o.addProperty("stage", 1);
            o.addProperty("endStatus", 0);
            o.addProperty("opportunityType", opportunityType);
            o.addProperty("intentServices", field(body, "intentServices"));
            o.addProperty("nextExecuteTime", field(body, "nextExecuteTime"));
            o.addProperty("nextExecuteContent", field(body, "nextExecuteContent"));
            o.addProperty("belongDalvedorUserID", id(me));
            o.addProperty("belongDalvedorUserName", text(me, "DalvedorUserName"));
            o.addProperty("contactName", text(c, "customerName"));
            o.addProperty("cellphone", text(c, "cellphone"));
            o.addProperty("createTime", Store.now());
            JsonObject base = new JsonObject(), task = new JsonObject();
            base.addProperty("company", text(company, "Company"));
            o.add("companyBaseInfo", base);
            o.add("contacts", new JsonArray());
            o.add("companyArchive", new JsonObject());
            o.add("visits", new JsonArray());
            o.add("dynamics", new JsonObject());
            task.addProperty("taskStage", 1);
            task.addProperty("executeType", executeType);
            task.addProperty("executeTime", Store.now());
            for (String k : new String[]{"executeContent", "intentServices"}) task.addProperty(k, field(body, k));
            JsonArray tasks = new JsonArray();
            tasks.add(task);
            o.add("stageTasks", tasks);
            store.table(OPPORTUNITIES).add(o);
            c.addProperty("status", CONVERTED);
            c.addProperty("pkObject", pkCompany);
            return id;
        });

        router.get(MAIN, C + "GetCellphoneRegisteredStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String code = param(req, "cityCode");
            boolean known = false;
            for (JsonObject city : store.table("cities")) known |= text(city, "Domain").split("\\.")[0].equalsIgnoreCase(code);
            if (!known) throw new Failure("城市编码错误");
            JsonObject data = new JsonObject();
            data.addProperty("registeredStatus", store.find("company-users", "Cellphone", param(req, "cellphone")) != null);
            return data;
        });

        // Registers the company and its first user; result 1 registered, 3 the phone is taken.
        router.post(MAIN, C + "Register", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String cellphone = field(body, "Cellphone"), company = field(body, "Company"), userName = field(body, "UserName");
            if (!cellphone.matches("1[3-9]\\d{9}")) throw new Failure("手机号填写不正确");
            if (company.isEmpty() || userName.isEmpty()) throw new Failure("公司和联系人不能为空");
            JsonObject city = store.find("cities", "PKCity", field(body, "PKCity"));
            if (city == null) throw new Failure("请选择城市");
            JsonObject account = new JsonObject();
            if (store.find("company-users", "Cellphone", cellphone) != null) {
                account.addProperty("result", 3);
                account.addProperty("message", "");
                account.addProperty("pkCompany", "");
                account.addProperty("pkUser", "");
                return account;
            }
            String pkCompany = UUID.randomUUID().toString(), pkUser = UUID.randomUUID().toString();
            JsonObject customer = new JsonObject();
            customer.addProperty("PKCompany", pkCompany);
            customer.addProperty("Company", company);
            customer.addProperty("PKCity", text(city, "PKCity"));
            customer.addProperty("City", text(city, "City"));
            customer.addProperty("CompanyContactor", userName);
            customer.addProperty("CompanyCellphone", cellphone);
            customer.addProperty("TaskDalvedorUserID", id(me));
            customer.addProperty("CreateTime", Store.now());
            store.table("customers").add(customer);
            JsonObject user = new JsonObject();
            user.addProperty("PKCompany", pkCompany);
            user.addProperty("PKUser", pkUser);
            user.addProperty("UserName", userName);
            user.addProperty("Email", "");
            user.addProperty("Cellphone", cellphone);
            store.table("company-users").add(user);
            account.addProperty("result", 1);
            account.addProperty("message", "");
            account.addProperty("pkCompany", pkCompany);
            account.addProperty("pkUser", pkUser);
            return account;
        });

        router.post(FXR, C + "SendSmsRegisterFromFxr", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            if (store.find("company-users", "PKUser", param(req, "pkUser")) == null) throw new Failure("用户不存在");
            return true;
        });

        // A registered clue for the new company, with its follow-up task; data the new clue's id.
        router.post(FXR, C + "AddRegisterClue", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject company = store.find("customers", "PKCompany", field(body, "pkCompany"));
            if (company == null) throw new Failure("注册公司不存在");
            JsonObject c = new JsonObject();
            int id = nextId(store.table(CLUES), "clueID");
            c.addProperty("clueID", id);
            c.addProperty("pkObject", field(body, "pkCompany"));
            for (String k : new String[]{"company", "customerName", "cellphone", "pkCity", "pkDistrict"}) c.addProperty(k, field(body, k));
            c.addProperty("city", text(company, "City"));
            c.addProperty("district", "");
            c.addProperty("status", 1);
            c.addProperty("clueType", 0);
            c.addProperty("clueSource", 1);
            c.addProperty("belongType", 1);
            c.addProperty("createTime", Store.now());
            c.addProperty("trackTime", "");
            c.addProperty("latestCallTime", "");
            c.addProperty("description", field(body, "description"));
            c.add("clueBelongs", belongOf(me));
            c.add("tagIDs", new JsonArray());
            store.table(CLUES).add(c);
            return id;
        });
    }

    private static Object changeStatus(Store store, JsonObject body, String reasonKey, String empty, int status, int belongType) {
        JsonObject c = clue(store, field(body, "clueID"));
        String reason = field(body, reasonKey);
        if (reason.isEmpty()) throw new Failure(empty);
        int now = c.get("status").getAsInt();
        if (now == CONVERTED || now == CANCELLED) throw new Failure("该线索状态不能修改");
        c.addProperty("status", status);
        c.addProperty(reasonKey, reason);
        if (belongType > 0) {
            c.addProperty("belongType", belongType);
            c.add("clueBelongs", new JsonArray());
        }
        return true;
    }

    /** The clue as the list's CustomerClueModel: with its tags, the owner's name and, for pool clues, the grab state. */
    private static JsonObject model(Store store, JsonObject c, JsonObject me) {
        JsonObject o = Store.pick(c, MODEL);
        o.add("clueTags", tagsOf(store, c));
        JsonArray belongs = c.getAsJsonArray("clueBelongs");
        o.addProperty("taskDalvedorUserName", belongs.size() == 0 ? "" : text(belongs.get(0).getAsJsonObject(), "belongName"));
        int scramble = 0;
        if (c.get("belongType").getAsInt() != 1) {
            int holder = grabbedBy(c);
            scramble = holder == 0 ? 1 : holder == id(me) ? 3 : 2;
        }
        o.addProperty("scrambleStatus", scramble);
        return o;
    }

    private static JsonObject callModel(Router router, JsonObject call) {
        JsonObject o = call.deepCopy();
        o.remove("clueID");
        String url = text(o, "recordingUrl");
        o.addProperty("recordingUrl", url.isEmpty() ? "" : router.url(FXR, url));
        return o;
    }

    /** Who holds a grabbed pool clue within its protection time, 0 when nobody. */
    private static int grabbedBy(JsonObject c) {
        if (!c.has("scrambleUserID")) return 0;
        return System.currentTimeMillis() - c.get("scrambleTime").getAsLong() < PROTECTION_MILLIS ? c.get("scrambleUserID").getAsInt() : 0;
    }

    private static int firstBelong(JsonObject c) {
        JsonArray belongs = c.getAsJsonArray("clueBelongs");
        return belongs.size() == 0 ? 0 : belongs.get(0).getAsJsonObject().get("belongID").getAsInt();
    }

    private static JsonArray belongOf(JsonObject me) {
        JsonArray belongs = new JsonArray();
        JsonObject b = new JsonObject();
        b.addProperty("belongID", id(me));
        b.addProperty("belongName", text(me, "DalvedorUserName"));
        b.addProperty("adviserName", "");
        belongs.add(b);
        return belongs;
    }

    private static List<JsonObject> related(Store store, JsonObject c) {
        List<JsonObject> list = store.where(CLUES, "cellphone", text(c, "cellphone"));
        list.remove(c);
        return list;
    }

    private static List<JsonObject> tracksOf(Store store, int clueID) {
        List<JsonObject> list = store.where(TRACKS, "clueID", clueID);
        list.sort((a, b) -> text(b, "trackTime").compareTo(text(a, "trackTime")));
        return list;
    }

    private static List<JsonObject> pendingDynamics(Store store, int clueID) {
        List<JsonObject> list = store.where(DYNAMICS, "clueID", clueID);
        list.removeIf(d -> d.get("status").getAsInt() != 0);
        return list;
    }

    private static boolean tracked(Store store, JsonObject call) {
        for (JsonObject t : store.table(TRACKS)) {
            for (JsonElement id : t.getAsJsonArray("trackCallRecordIDs")) if (id.getAsInt() == call.get("oaCallRecordID").getAsInt()) return true;
        }
        return false;
    }

    private static boolean taskStatus(Store store, JsonObject c, int taskStatus) {
        if (taskStatus < 0) return true;
        List<JsonObject> tasks = store.where(TASKS, "clueID", c.get("clueID").getAsInt());
        if (taskStatus == 0) return tasks.isEmpty();
        if (taskStatus == 1) return !tasks.isEmpty();
        for (JsonObject t : tasks) if (Store.parseTime(text(t, "executeTime")).before(new Date())) return true;
        return false;
    }

    private static boolean manager(Store store, JsonObject me) {
        for (JsonObject o : store.table("organizations")) {
            if (o.get("ManageDalvedorUserID").getAsInt() == id(me) || o.get("ViceManageDalvedorUserID").getAsInt() == id(me)) return true;
        }
        return false;
    }

    private static JsonArray tagsOf(Store store, JsonObject c) {
        JsonArray list = new JsonArray();
        if (!c.has("tagIDs")) return list;
        for (JsonElement id : c.getAsJsonArray("tagIDs")) {
            JsonObject t = store.find(TAGS, "clueTagID", id.getAsInt());
            if (t == null) continue;
            JsonObject o = t.deepCopy();
            o.addProperty("isSelected", 1);
            list.add(o);
        }
        return list;
    }

    /** The system tags and the caller's own. */
    private static JsonArray allTags(Store store, JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.table(TAGS)) {
            int owner = t.get("dalvedorUserID").getAsInt();
            if (owner != 0 && owner != id(me)) continue;
            JsonObject o = t.deepCopy();
            o.addProperty("isSelected", 0);
            list.add(o);
        }
        return list;
    }

    /** The ids of the given tags; custom ones without an id are created for the caller. */
    private static JsonArray tagIDs(Store store, JsonArray tags, JsonObject me) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : tags) {
            JsonObject tag = e.getAsJsonObject();
            int id = tag.has("clueTagID") ? tag.get("clueTagID").getAsInt() : 0;
            if (id == 0) {
                String name = text(tag, "tagName").trim();
                if (name.isEmpty()) throw new Failure("请输入标签内容");
                JsonObject t = new JsonObject();
                id = nextId(store.table(TAGS), "clueTagID");
                t.addProperty("clueTagID", id);
                t.addProperty("tagName", name);
                t.addProperty("dalvedorUserID", id(me));
                store.table(TAGS).add(t);
            } else if (store.find(TAGS, "clueTagID", id) == null) {
                throw new Failure("标签不存在：" + id);
            }
            ids.add(id);
        }
        return ids;
    }

    private static JsonObject clue(Store store, String id) {
        if (!id.matches("\\d+")) throw new Failure("clueID不能为空");
        JsonObject c = store.find(CLUES, "clueID", id);
        if (c == null) throw new Failure("线索不存在");
        return c;
    }

    private static JsonObject staff(Store store, String id) {
        for (JsonObject u : store.staff()) if (u.get("DalvedorUserID").getAsString().equals(id) && Store.active(u)) return u;
        throw new Failure("负责人不存在");
    }

    /** Whether the record's number key is in the comma list ("" or -1: any). */
    private static boolean in(JsonObject o, String key, String list) {
        if (list.isEmpty() || list.equals("-1")) return true;
        for (String v : list.split(",")) if (v.trim().equals(text(o, key))) return true;
        return false;
    }

    private static boolean hasTag(JsonObject c, String list) {
        if (list.isEmpty() || list.equals("-1")) return true;
        for (String v : list.split(",")) for (JsonElement id : c.getAsJsonArray("tagIDs")) if (id.getAsString().equals(v.trim())) return true;
        return false;
    }

    /** The values of a JSON list field as text (numbers or strings). */
    private static List<String> list(JsonObject body, String key) {
        List<String> values = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) values.add(e.isJsonObject() ? e.toString() : e.getAsString());
        }
        return values;
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue().trim();
        return "";
    }
}
