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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer module's business opportunities (biz/customer/opportunity/api/BusinessOpportunityApi),
 * customer management's grab and region data (management/api/CustomerManagementApi), old customers
 * (the old-customer paths of clue/api/CustomerClueApi) and paid customers (pay/api/PayCustomerApi), on the
 * seed tables customer-opportunity-opportunities (with each one's stage tasks, contacts, archive, visits and
 * dynamics), -tracks, -calls, -orders, -old-customers, -paid-customers and -provinces, and the shared customers,
 * cities and districts. Type changes, estimates, follow-ups, ended opportunities and grabs change the tables,
 * so later reads show them.
 */
public final class CustomerOpportunityRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String O = "api/ClueOpportunity/";
    private static final String OPPORTUNITIES = "customer-opportunity-opportunities", TRACKS = "customer-opportunity-tracks",
            CALLS = "customer-opportunity-calls", ORDERS = "customer-opportunity-orders", OLD = "customer-opportunity-old-customers",
            PAID = "customer-opportunity-paid-customers", PROVINCES = "customer-opportunity-provinces";
    private static final String[] END_NAMES = {"", "成交", "丢单", "放弃", "重复"};

    @Override
    public void register(Router router, Store store) {
        opportunities(router, store);
        details(router, store);
        management(router, store);
        oldAndPaid(router, store);
    }

    /**
     * GetOpportunityList: one page (page, pageSize) of opportunities, newest first, {"list","totalCount"}. Filters
     * (empty or -1: none): principal (searchDalvedorUserID), classify (opportunityType, ids joined by commas),
     * stage (ids joined by commas: 1-4 open stages; 5 won, 6 lost, 7 abandoned, 8 duplicate), city, district,
     * keyword (company, contact, phone) and the creation time range.
     */
    private static void opportunities(Router router, Store store) {
        router.get(FXR, O + "GetOpportunityList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int principal = number(param(req, "searchDalvedorUserID"), -1);
            List<String> types = ids(param(req, "opportunityType")), stages = ids(param(req, "stage"));
            String city = param(req, "pkCity"), district = param(req, "pkDistrict"), keyword = param(req, "keyword").toLowerCase(Locale.ROOT);
            Date from = day(param(req, "startTime"), 0), to = day(param(req, "endTime"), 1);
            int page = number(param(req, "page"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.table(OPPORTUNITIES)) {
                if (principal > 0 && o.get("belongDalvedorUserID").getAsInt() != principal) continue;
                if (!types.isEmpty() && !types.contains(text(o, "opportunityType"))) continue;
                if (!stages.isEmpty() && !stages.contains(String.valueOf(stageFilter(o)))) continue;
                if (!city.isEmpty() && !text(o, "pkCity").equalsIgnoreCase(city)) continue;
                if (!district.isEmpty() && !text(o, "pkDistrict").equalsIgnoreCase(district)) continue;
                Date created = Store.parseTime(text(o, "createTime"));
                if ((from != null && created.before(from)) || (to != null && !created.before(to))) continue;
                if (!keyword.isEmpty() && !(text(o, "company") + text(o, "contactName") + text(o, "cellphone")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                rows.add(o);
            }
            rows.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                list.add(Store.pick(rows.get(i), "clueOpportunityID", "pkCompany", "company", "pkCity", "city", "pkDistrict", "district",
                        "opportunityType", "stage", "endStatus", "quoteAmount", "nextExecuteTime", "belongDalvedorUserName", "contactName", "cellphone"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", rows.size());
            data.add("list", list);
            return data;
        });
    }

    /** The stage filter value of an opportunity: its stage while open, 5-8 by how it ended. */
    private static int stageFilter(JsonObject o) {
        int stage = o.get("stage").getAsInt();
        if (stage < 5) return stage;
        int end = o.get("endStatus").getAsInt();
        return end == 1 ? 5 : end == 2 ? 6 : end == 3 ? 7 : 8;
    }

    private static void details(Router router, Store store) {
        router.get(FXR, O + "GetOpportunityBaseInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = opportunity(store, param(req, "opportunityID"));
            return Store.pick(o, "clueOpportunityID", "pkCompany", "opportunityType", "stage", "endStatus", "nextClueTaskID", "nextExecuteTime",
                    "nextExecuteContent", "lastTrackTime", "lastTrackContent", "companyBaseInfo", "contacts");
        });
        router.get(FXR, O + "GetCompanyArchive", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, param(req, "pkCompany")).get("companyArchive").deepCopy();
        });
        router.get(FXR, O + "GetOpportunityContactList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, param(req, "pkCompany")).get("contacts").deepCopy();
        });
        router.get(FXR, O + "GetVisitList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, param(req, "pkCompany")).get("visits").deepCopy();
        });
        router.get(FXR, O + "GetRequirementAndQuestions", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, param(req, "pkCompany")).get("dynamics").deepCopy();
        });
        router.get(FXR, O + "GetCompanyClueRecords", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject dynamics = byCompany(store, param(req, "pkCompany")).getAsJsonObject("dynamics"), records = new JsonObject();
            for (String key : new String[]{"vipHouseTrials", "weizhanTrials", "clueSales", "companyEvents", "feedbacks", "clueDynamics"}) {
                records.add(key, dynamics.has(key) ? dynamics.get(key).deepCopy() : new JsonArray());
            }
            return records;
        });
        router.get(FXR, O + "GetOpportunityStageTaskList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return Store.pick(opportunity(store, param(req, "opportunityID")), "stageTasks", "endTask");
        });
        router.get(FXR, O + "GetCompanyOrderList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            if (pkCompany.isEmpty()) throw new Failure("客户不能为空");
            JsonArray list = new JsonArray();
            for (JsonObject order : store.where(ORDERS, "pkCompany", pkCompany)) list.add(order.deepCopy());
            JsonObject data = new JsonObject();
            data.add("orderList", list);
            return data;
        });
        router.get(FXR, O + "GetCallList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany"), cellphone = param(req, "cellphone");
            if (pkCompany.isEmpty()) throw new Failure("客户不能为空");
            JsonArray list = new JsonArray();
            for (JsonObject call : store.where(CALLS, "pkCompany", pkCompany)) {
                if (cellphone.isEmpty() || text(call, "customerCellphone").equals(cellphone)) list.add(call.deepCopy());
            }
            return list;
        });
        router.get(FXR, O + "GetClueOpportunityTrackList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = opportunity(store, param(req, "opportunityID"));
            List<JsonObject> rows = store.where(TRACKS, "clueOpportunityID", text(o, "clueOpportunityID"));
            rows.sort((a, b) -> text(b, "trackTime").compareTo(text(a, "trackTime")));
            JsonArray list = new JsonArray();
            for (JsonObject t : rows) list.add(t.deepCopy());
            return list;
        });

        router.post(FXR, O + "UpdateOpportunityType", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = opportunity(store, field(body, "clueOpportunityID"));
            int type = number(field(body, "opportunityType"), 0);
            if (type < 1 || type > 3) throw new Failure("商机分类错误");
            o.addProperty("opportunityType", type);
            return true;
        });
        router.post(FXR, O + "UpdateEstimateData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = opportunity(store, field(body, "clueOpportunityID"));
            String amount = field(body, "estimatedSalesAmount"), signTime = field(body, "estimatedSignTime");
            if (!amount.isEmpty() && !amount.matches("\\d+(\\.\\d{1,2})?")) throw new Failure("预计成交金额格式错误");
            if (!signTime.isEmpty() && day(signTime, 0) == null) throw new Failure("预计签约时间格式错误");
            o.addProperty("estimatedSalesAmount", amount);
            o.addProperty("estimatedSignTime", signTime);
            return true;
        });
        router.post(FXR, O + "AddTrack", Envelope.RESPONSE, (req, me) -> addTrack(store, body(req), me));
        router.post(FXR, O + "EndOpportunity", Envelope.RESPONSE, (req, me) -> endOpportunity(store, body(req), me));
    }

    /** A follow-up of type 1 phone, 2 WeChat or 3 visit, with its text, pictures and the chosen recordings. */
    private static Object addTrack(Store store, JsonObject body, JsonObject me) {
        signedIn(me);
        JsonObject o = opportunity(store, field(body, "clueOpportunityID"));
        int type = number(field(body, "trackType"), 0);
        if (type < 1 || type > 3) throw new Failure("请选择跟进方式");
        String detail = field(body, "trackDetail");
        if (detail.isEmpty()) throw new Failure("请输入跟进内容");
        JsonObject track = new JsonObject();
        int id = 4001;
        for (JsonObject t : store.table(TRACKS)) id = Math.max(id, t.get("clueTrackID").getAsInt() + 1);
        track.addProperty("clueTrackID", id);
        track.addProperty("clueOpportunityID", o.get("clueOpportunityID").getAsInt());
        track.addProperty("trackTypeValue", type);
        track.addProperty("trackTime", Store.now());
        track.addProperty("trackDetail", detail);
        track.addProperty("extraContent", field(body, "extraContent"));
        track.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
        JsonArray files = new JsonArray();
        for (JsonElement url : array(body, "imageUrls")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileType", 1);
            file.addProperty("fileUrl", url.getAsString());
            files.add(file);
        }
        track.add("trackFiles", files);
        JsonArray calls = new JsonArray();
        for (JsonElement callId : array(body, "oaCallRecordIDs")) {
            JsonObject call = store.find(CALLS, "oaCompanyCallRecordID", callId.getAsString());
            if (call == null || !text(call, "pkCompany").equalsIgnoreCase(text(o, "pkCompany"))) throw new Failure("录音不存在");
            JsonObject record = new JsonObject();
            record.addProperty("oaCallRecordID", call.get("oaCompanyCallRecordID").getAsInt());
            record.addProperty("callType", text(call, "callType"));
            record.addProperty("callTime", text(call, "callTime"));
            record.addProperty("callTimeSeconds", call.get("callTimeSeconds").getAsInt());
            record.addProperty("userName", text(o, "contactName"));
            record.addProperty("dalvedorUserName", text(call, "dalvedorUserName"));
            record.addProperty("recordingUrl", text(call, "oaCompanyCallRecordUrl"));
            calls.add(record);
        }
        track.add("trackCallRecords", calls);
        store.table(TRACKS).add(track);
        o.addProperty("lastTrackTime", text(track, "trackTime"));
        o.addProperty("lastTrackContent", detail);
        return true;
    }

    /**
     * Ends an open opportunity: 1 won (Orders: the company's related orders), 2 lost or 3 abandoned
     * (Reason), 4 duplicate of another opportunity (MainClueOpportunityID).
     */
    private static Object endOpportunity(Store store, JsonObject body, JsonObject me) {
        signedIn(me);
        JsonObject o = opportunity(store, field(body, "ClueOpportunityID"));
        if (o.get("stage").getAsInt() == 5) throw new Failure("商机已结束");
        int status = number(field(body, "EndStatus"), 0);
        if (status < 1 || status > 4) throw new Failure("结束状态错误");
        JsonObject end = new JsonObject();
        end.addProperty("belongDalvedorUserID", me.get("DalvedorUserID").getAsInt());
        end.addProperty("belongDalvedorUserName", text(me, "DalvedorUserName"));
        end.addProperty("belongDalvedorUserCellPhone", text(me, "Cellphone"));
        end.addProperty("executeTime", Store.now());
        end.addProperty("endStatus", status);
        end.addProperty("reason", field(body, "Reason"));
        end.add("orders", JsonNull.INSTANCE);
        end.add("mainClueOpportunity", JsonNull.INSTANCE);
        if (status == 1) {
            JsonArray orders = new JsonArray();
            for (JsonElement e : array(body, "Orders")) {
                String pkOrder = field(e.getAsJsonObject(), "pkOrder");
                JsonObject order = store.find(ORDERS, "pkOrder", pkOrder);
                if (order == null || !text(order, "pkCompany").equalsIgnoreCase(text(o, "pkCompany"))) throw new Failure("订单不存在");
                JsonObject row = new JsonObject();
                row.addProperty("orderType", number(text(order, "objectType"), 0));
                row.addProperty("orderID", number(text(order, "orderName").replaceAll("\\D", ""), 0));
                row.addProperty("objectSubType", 0);
                row.addProperty("pkOrder", pkOrder);
                row.addProperty("businessName", text(order, "businessName"));
                orders.add(row);
            }
            if (orders.size() == 0) throw new Failure("请选择关联订单");
            end.add("orders", orders);
        } else if (status == 4) {
            JsonObject main = opportunity(store, field(body, "MainClueOpportunityID"));
            if (main == o) throw new Failure("不能关联商机本身");
            end.add("mainClueOpportunity", Store.pick(main, "clueOpportunityID", "company"));
        } else if (field(body, "Reason").isEmpty()) {
            throw new Failure(status == 2 ? "请选择丢单原因" : "请填写放弃原因");
        }
        o.addProperty("stage", 5);
        o.addProperty("endStatus", status);
        o.addProperty("nextClueTaskID", 0);
        o.add("endTask", end);
        return true;
    }

    /**
     * ScrambleCustomer grabs a newly registered customer for the signed-in telesales user (refused when another
     * user holds it or after 4 grabs); CancelScrambleCustomer gives the user's own grab back, with a reason.
     * GetProvinceCityDistrictList: the provinces with their cities and districts.
     */
    private static void management(Router router, Store store) {
        router.post(FXR, "api/CustomerManage/ScrambleCustomer", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = customer(store, param(req, "pkCompany"));
            int holder = c.get("ScrambleDalvedorUserID").getAsInt(), userId = me.get("DalvedorUserID").getAsInt();
            if (holder != 0 && holder != userId) throw new Failure("已被" + text(c, "ScrambleDalvedorUserName") + "抢客！");
            if (holder == userId) throw new Failure("您已抢到该客户");
            if (c.get("ScrambleCount").getAsInt() >= 4) throw new Failure("该客户抢客次数已满");
            c.addProperty("ScrambleDalvedorUserID", userId);
            c.addProperty("ScrambleDalvedorUserName", text(me, "DalvedorUserName"));
            c.addProperty("ScrambleCount", c.get("ScrambleCount").getAsInt() + 1);
            return true;
        });
        router.post(FXR, "api/CustomerManage/CancelScrambleCustomer", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject c = customer(store, field(body, "pkCompany"));
            if (c.get("ScrambleDalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) throw new Failure("您未抢到该客户");
            if (field(body, "description").isEmpty()) throw new Failure("请填写取消原因");
            c.addProperty("ScrambleDalvedorUserID", 0);
            c.addProperty("ScrambleDalvedorUserName", "");
            return true;
        });
        router.get(FXR, "api/CustomerManage/GetProvinceCityDistrictList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject p : store.table(PROVINCES)) {
                JsonObject province = Store.pick(p, "pkProvince", "province");
                JsonArray cities = new JsonArray();
                for (JsonElement pkCity : p.getAsJsonArray("pkCities")) cities.add(city(store, pkCity.getAsString(), "districtList"));
                province.add("cityList", cities);
                list.add(province);
            }
            return list;
        });
    }

    /**
     * Old customers: GetOldCustomerList pages them (pageIndex, pageSize) by city, district, keyword, who followed up
     * (trackType 1: the signed-in user, 2: anyone) and how long ago (trackTime N: not followed up for N months, 99:
     * for more than 3 months; never followed up counts as long ago); GetManageCities lists their cities with
     * districts; GetCustomerId finds one's customer id. Paid customers: GetCityFilterData gives the cities of the
     * user's own and of all paid customers, GetPaidCustomerList pages them by city, district and hand-over status
     * (transferStatus 0 to hand over, 1 handed over, -1 all).
     */
    private static void oldAndPaid(Router router, Store store) {
        router.get(FXR, "api/CustomerClue/GetOldCustomerList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int trackType = number(param(req, "trackType"), 2), trackTime = number(param(req, "trackTime"), -1);
            if (trackType != 1 && trackType != 2) throw new Failure("跟进人参数错误");
            if (!Arrays.asList(-1, 1, 2, 3, 99).contains(trackTime)) throw new Failure("跟进时间参数错误");
            String city = param(req, "pkCity"), district = param(req, "pkDistrict"), keyword = param(req, "keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.table(OLD)) {
                if (trackType == 1 && c.get("trackDalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) continue;
                if (!city.isEmpty() && !text(c, "pkCity").equalsIgnoreCase(city)) continue;
                if (!district.isEmpty() && !text(c, "pkDistrict").equalsIgnoreCase(district)) continue;
                JsonElement days = c.get("trackDaysAgo");
                int ago = days == null || days.isJsonNull() ? Integer.MAX_VALUE : days.getAsInt();
                if (trackTime == 99 ? ago <= 90 : trackTime > 0 && ago < trackTime * 30) continue;
                if (!keyword.isEmpty() && !(text(c, "company") + text(c, "customerName") + text(c, "customerPhone")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                JsonObject row = Store.pick(c, "pkCompany", "company", "city", "district", "customerName", "customerPhone", "dalvedorUserName");
                row.addProperty("latestTrackTime", ago == Integer.MAX_VALUE ? "1900-01-01 00:00:00"
                        : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - ago * 86400000L)));
                rows.add(row);
            }
            return page(rows, number(param(req, "pageIndex"), 1), number(param(req, "pageSize"), 10));
        });
        router.get(FXR, "api/CustomerClue/GetManageCities", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (String pkCity : cityIds(store.table(OLD), null)) list.add(city(store, pkCity, "districts"));
            return list;
        });
        router.get(FXR, "api/CustomerClue/GetCustomerId", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pk = param(req, "pkcompany");
            if (pk.isEmpty()) throw new Failure("客户不能为空");
            JsonObject c = store.find(OLD, "pkCompany", pk);
            if (c == null) throw new Failure("客户不存在");
            return c.get("customerID").getAsInt();
        });

        router.get(FXR, "api/CustomerTransfer/GetCityFilterData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray mine = new JsonArray(), all = new JsonArray();
            for (String pkCity : cityIds(store.table(PAID), me.get("DalvedorUserID").getAsInt())) mine.add(city(store, pkCity, "districtList"));
            for (String pkCity : cityIds(store.table(PAID), null)) all.add(city(store, pkCity, "districtList"));
            JsonObject cities = new JsonObject();
            cities.add("myCities", mine);
            cities.add("orgCities", all);
            JsonObject data = new JsonObject();
            data.addProperty("isManager", false);
            data.add("cities", cities);
            return data;
        });
        router.get(FXR, "api/CustomerTransfer/GetPaidCustomerList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(param(req, "transferStatus"), 0);
            if (status < -1 || status > 1) throw new Failure("交接状态错误");
            String city = param(req, "pkCity"), district = param(req, "pkDistrict");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.table(PAID)) {
                if (status != -1 && c.get("transferStatus").getAsInt() != status) continue;
                if (!city.isEmpty() && !text(c, "pkCity").equalsIgnoreCase(city)) continue;
                if (!district.isEmpty() && !text(c, "pkDistrict").equalsIgnoreCase(district)) continue;
                rows.add(Store.pick(c, "pkCompany", "company", "city", "district", "contact", "cellphone", "businessName", "payTime", "transferStatus"));
            }
            rows.sort((a, b) -> text(b, "payTime").compareTo(text(a, "payTime")));
            return page(rows, number(param(req, "pageIndex"), 1), number(param(req, "pageSize"), 10));
        });
    }

    /** The distinct cities (in first-seen order) of the records, or of those belonging to the user. */
    private static List<String> cityIds(List<JsonObject> records, Integer userId) {
        Map<String, Boolean> ids = new LinkedHashMap<>();
        for (JsonObject r : records) {
            if (userId == null || r.get("dalvedorUserID").getAsInt() == userId) ids.put(text(r, "pkCity"), true);
        }
        return new ArrayList<>(ids.keySet());
    }

    /** A city {pkCity, city, &lt;listKey&gt;: [{pkDistrict, district}]} from the shared cities and districts. */
    private static JsonObject city(Store store, String pkCity, String listKey) {
        JsonObject c = store.find("cities", "PKCity", pkCity);
        if (c == null) throw new Failure("城市不存在");
        JsonObject o = new JsonObject();
        o.addProperty("pkCity", text(c, "PKCity"));
        o.addProperty("city", text(c, "City"));
        JsonArray districts = new JsonArray();
        for (JsonObject d : store.where("districts", "PKCity", pkCity)) {
            JsonObject row = new JsonObject();
            row.addProperty("pkDistrict", text(d, "PKDistrict"));
            row.addProperty("district", text(d, "District"));
            districts.add(row);
        }
        o.add(listKey, districts);
        return o;
    }

    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        if (page < 1 || size < 1) throw new Failure("分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", rows.size());
        data.add("list", list);
        return data;
    }

    private static JsonObject opportunity(Store store, String id) {
        if (!id.matches("\\d+") || id.equals("0")) throw new Failure("商机不能为空");
        JsonObject o = store.find(OPPORTUNITIES, "clueOpportunityID", id);
        if (o == null) throw new Failure("商机不存在");
        return o;
    }

    private static JsonObject byCompany(Store store, String pkCompany) {
        if (pkCompany.isEmpty()) throw new Failure("客户不能为空");
        JsonObject o = store.find(OPPORTUNITIES, "pkCompany", pkCompany);
        if (o == null) throw new Failure("客户不存在");
        return o;
    }

    private static JsonObject customer(Store store, String pkCompany) {
        if (pkCompany.isEmpty()) throw new Failure("客户不能为空");
        JsonObject c = store.find("customers", "PKCompany", pkCompany);
        if (c == null) throw new Failure("客户不存在");
        return c;
    }

    /** "-1", empty: no filter; otherwise the comma-separated ids. */
    private static List<String> ids(String s) {
        List<String> list = new ArrayList<>();
        if (s.isEmpty() || s.equals("-1")) return list;
        for (String id : s.split(",")) if (!id.trim().isEmpty()) list.add(id.trim());
        return list;
    }

    /** A date (yyyy-MM-dd, or with a time) plus whole days, or null when empty or not a date. */
    private static Date day(String s, int plusDays) {
        if (s.isEmpty()) return null;
        try {
            Date d = new SimpleDateFormat(s.length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s);
            return s.length() <= 10 ? new Date(d.getTime() + plusDays * 86400000L) : d;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static JsonObject body(ReceivedRequest req) {
        JsonElement e = req.json();
        if (!e.isJsonObject()) throw new Failure("参数不能为空");
        return e.getAsJsonObject();
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String field(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int number(String s, int orElse) {
        try {
            return s.isEmpty() ? orElse : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure("参数格式错误");
        }
    }
}
