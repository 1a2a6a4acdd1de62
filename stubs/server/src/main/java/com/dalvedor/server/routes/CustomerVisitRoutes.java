package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer module's store visits, physical companies and stores
 * (biz/customer/visit/api/CustomerVisitApi and biz/customer/store/data/StoreDetailsApi), on the seed
 * tables customer-visit-companies, -stores, -records (the visits) and -register-companies (the
 * registered companies that companies and store gateways link to). Writes (favourite, store status)
 * change the tables, so later reads show them.
 */
public final class CustomerVisitRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String COMPANIES = "customer-visit-companies", STORES = "customer-visit-stores",
            VISITS = "customer-visit-records", REGISTERED = "customer-visit-register-companies";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/RealCompany/GetRealCompanyStoreVisitRecordList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return visitList(store, req);
        });
        router.get(FXR, "api/RealCompany/GetRealCompanyDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return companyDetails(store, company(store, param(req, "pkRealCompany")));
        });
        router.get(FXR, "api/RealCompany/GetRealCompanyStoreDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return storeDetails(store, physicalStore(store, param(req, "pkRealCompanyStore")));
        });
        router.get(FXR, "api/RealCompany/GetRealCompanyStoreVisitDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pk = param(req, "pkRealCompanyStoreVisit");
            if (pk.isEmpty()) throw new Failure("到访记录不能为空");
            JsonObject visit = store.find(VISITS, "pkRealCompanyStoreVisit", pk);
            if (visit == null) throw new Failure("到访记录不存在");
            return visitDetails(store, physicalStore(store, text(visit, "pkRealCompanyStore")), visit);
        });
        router.get(FXR, "api/RealCompany/GetRelateStoreInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return visitDetails(store, physicalStore(store, param(req, "pkRealCompanyStore")), null);
        });
        router.get(FXR, "api/RealCompany/GetTrainingTaskCount", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return physicalStore(store, param(req, "pkRealCompanyStore")).get("trainingTaskCount").getAsInt();
        });

        router.get(FXR, "api/StoreVisit/GetRealCompanyStoreDetailInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return storeDetailInfo(store, physicalStore(store, param(req, "PKRealCompanyStore")), me.get("DalvedorUserID").getAsInt());
        });
        router.get(FXR, "FanxunPeople/UpdateFavoriteRealCompanyStore", Envelope.TABLE, (req, me) -> {
            signedIn(me);
            JsonObject s = physicalStore(store, param(req, "PKRealCompanyStore"));
            int type = flag(param(req, "OperateType"), "收藏类型错误");
            JsonPrimitive userId = new JsonPrimitive(me.get("DalvedorUserID").getAsInt());
            JsonArray users = s.getAsJsonArray("favoriteUserIds");
            users.remove(userId);
            if (type == 1) users.add(userId);
            return true;
        });
        router.get(FXR, "FanxunPeople/UpdateRealCompanyStoreStatus", Envelope.TABLE, (req, me) -> {
            signedIn(me);
            JsonObject s = physicalStore(store, param(req, "PKRealCompanyStore"));
            s.addProperty("storeStatus", flag(param(req, "StoreStatus"), "门店状态错误"));
            return true;
        });
    }

    /**
     * One page of visits, newest first: {"totalCount", "list"}. Filters (empty or 0: none): the
     * visitor (dalvedorUserID), city, district, keyword (company, store, visitor, contacts), the
     * longitude/latitude box, the visit type and the time range (a date alone as end takes its whole day).
     */
    static JsonObject visitList(Store store, ReceivedRequest req) {
        int userId = number(param(req, "dalvedorUserID"), 0);
        String city = param(req, "pkCity"), district = param(req, "pkDistrict"), keyword = param(req, "keyword").toLowerCase(Locale.ROOT);
        int type = number(param(req, "customerVisitType"), 0);
        double minLng = decimal(param(req, "minlongitude")), minLat = decimal(param(req, "minlatitude"));
        double maxLng = decimal(param(req, "maxlongitude")), maxLat = decimal(param(req, "maxlatitude"));
        boolean box = maxLng != 0 || maxLat != 0;
        if (box && (minLng > maxLng || minLat > maxLat)) throw new Failure("经纬度范围错误");
        String start = param(req, "startTime"), end = param(req, "endTime");
        Date from = start.isEmpty() ? null : Store.parseTime(start);
        Date to = end.isEmpty() ? null : Store.parseTime(end);
        if (to != null && end.length() <= 10) to = new Date(to.getTime() + 24L * 3600 * 1000);
        int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 10);
        if (page < 1 || size < 1) throw new Failure("分页参数错误");

        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.table(VISITS)) {
            JsonObject s = store.find(STORES, "pkRealCompanyStore", text(v, "pkRealCompanyStore"));
            JsonObject c = s == null ? null : store.find(COMPANIES, "pkRealCompany", text(s, "pkRealCompany"));
            if (c == null) continue;
            if (userId > 0 && v.get("dalvedorUserID").getAsInt() != userId) continue;
            if (!city.isEmpty() && !text(s, "pkCity").equalsIgnoreCase(city)) continue;
            if (!district.isEmpty() && !text(s, "pkDistrict").equalsIgnoreCase(district)) continue;
            if (type > 0 && v.get("visitType").getAsInt() != type) continue;
            double lng = s.get("longitude").getAsDouble(), lat = s.get("latitude").getAsDouble();
            if (box && (lng < minLng || lng > maxLng || lat < minLat || lat > maxLat)) continue;
            Date time = Store.parseTime(text(v, "createTime"));
            if ((from != null && time.before(from)) || (to != null && !time.before(to))) continue;
            if (!keyword.isEmpty() && !(text(c, "realCompanyName") + text(s, "storeName") + text(v, "dalvedorUserName")
                    + s.get("realCompanyStoreUsers")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("pkRealCompanyStoreVisit", text(v, "pkRealCompanyStoreVisit"));
            copy(s, row, "pkCity", "pkDistrict", "city", "district", "isIntegrated", "realCompanyStoreUsers");
            row.addProperty("realCompanyName", text(c, "realCompanyName"));
            copy(v, row, "dalvedorUserName", "createTime");
            rows.add(row);
        }
        rows.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", rows.size());
        data.add("list", list);
        return data;
    }

    private static JsonObject companyDetails(Store store, JsonObject c) {
        JsonObject o = new JsonObject();
        copy(c, o, "pkRealCompany", "realCompanyName", "enabled", "customerArchiveID", "completeRatio", "customerType",
                "principal", "principalPhone", "createTime", "updateTime", "description");
        List<JsonObject> stores = store.where(STORES, "pkRealCompany", text(c, "pkRealCompany"));
        JsonArray storeList = new JsonArray(), visits = new JsonArray();
        for (JsonObject s : stores) {
            JsonObject row = new JsonObject();
            copy(s, row, "pkRealCompanyStore", "storeName", "dalvedorUserID", "dalvedorUserName", "createTime", "isMainStore", "realCompanyStoreUsers");
            storeList.add(row);
            for (JsonElement v : visitRecords(store, s)) visits.add(v);
        }
        o.addProperty("realCompanyStoreCount", stores.size());
        o.add("storeList", storeList);
        o.add("visitRecordList", visits);
        JsonArray related = registered(store, c.getAsJsonArray("relatedCompanies"));
        o.addProperty("registerCompanyCount", related.size());
        o.add("relatedCompanyList", related);
        o.add("matchedCompanyList", registered(store, c.getAsJsonArray("matchedCompanies")));
        o.add("trackLogList", c.get("trackLogs").deepCopy());
        return o;
    }

    private static JsonObject storeDetails(Store store, JsonObject s) {
        JsonObject o = new JsonObject();
        copy(s, o, "pkRealCompanyStore", "pkRealCompany", "storeName", "storeAddress", "city", "district", "longitude", "latitude",
                "dalvedorUserName", "createTime", "realCompanyStoreUsers");
        o.addProperty("realCompanyName", text(company(store, text(s, "pkRealCompany")), "realCompanyName"));
        o.add("visitRecordList", visitRecords(store, s));
        JsonArray gateways = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("gateways")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonObject r = store.find(REGISTERED, "pkCompany", text(g, "pkCompany"));
            if (r != null) copy(r, g, "company", "city", "district");
            gateways.add(g);
        }
        o.add("companyGatewayList", gateways);
        return o;
    }

    /** A store as the visit screens read it (today's StoreVisitDetails); with the visit when one is given. */
    private static JsonObject visitDetails(Store store, JsonObject s, JsonObject visit) {
        JsonObject c = company(store, text(s, "pkRealCompany"));
        JsonObject o = new JsonObject();
        copy(s, o, "pkRealCompanyStore", "pkRealCompany", "storeName", "isMainStore", "pkCity", "city", "pkDistrict", "district",
                "storeAddress", "latitude", "longitude", "realCompanyStoreUsers");
        copy(c, o, "realCompanyName", "customerArchiveID", "customerType", "completeRatio");
        o.addProperty("businessStatus", s.get("storeStatus").getAsInt());
        if (visit != null) {
            copy(visit, o, "pkRealCompanyStoreVisit", "dalvedorUserID", "createTime", "leaveStoreTime", "visitType", "description",
                    "storeImagePath", "nameCardImagePath", "leaveStoreImagePath");
            JsonObject wechat = new JsonObject();
            wechat.addProperty("dalvedorUserName", text(visit, "dalvedorUserName"));
            JsonArray records = new JsonArray();
            records.add(wechat);
            o.add("realCompanyStoreWechatRecords", records);
        }
        o.add("visitRecords", visitRecords(store, s));
        return o;
    }

    /** The store as the older store screen reads it (CompanyStoreDetailInfo, keys as that model spells them). */
    private static JsonObject storeDetailInfo(Store store, JsonObject s, int userId) {
        JsonObject model = new JsonObject();
        model.addProperty("PKRealCompanyStore", text(s, "pkRealCompanyStore"));
        model.addProperty("StoreName", text(s, "storeName"));
        model.addProperty("StoreStatus", s.get("storeStatus").getAsInt());
        model.addProperty("StoreRemark", MineRoutes.remark(s, userId));
        model.addProperty("FavoriteStatus", s.getAsJsonArray("favoriteUserIds").contains(new JsonPrimitive(userId)) ? 1 : 0);
        model.addProperty("Longitude", text(s, "longitude"));
        model.addProperty("Latitude", text(s, "latitude"));
        model.addProperty("City", text(s, "city"));
        model.addProperty("RealCompanyName", text(company(store, text(s, "pkRealCompany")), "realCompanyName"));
        JsonObject o = new JsonObject();
        o.add("RealCompanyStoreModel", model);
        JsonObject r = store.find(REGISTERED, "pkCompany", text(s, "pkCompany"));
        if (r != null) {
            JsonObject info = new JsonObject();
            info.addProperty("PKCompany", text(r, "pkCompany"));
            info.addProperty("Company", text(r, "company"));
            info.addProperty("UserName", text(r, "companyContactor"));
            info.addProperty("Cellphone", text(r, "companyCellphone"));
            info.addProperty("City", text(r, "city"));
            o.add("CompanyInfoModel", info);
        }
        o.add("TaskSimpleModels", s.get("tasks").deepCopy());
        JsonArray visits = new JsonArray();
        for (JsonObject v : visitsOf(store, s)) {
            JsonObject row = new JsonObject();
            JsonArray users = s.getAsJsonArray("realCompanyStoreUsers");
            JsonObject first = users.size() == 0 ? new JsonObject() : users.get(0).getAsJsonObject();
            row.addProperty("PKRealCompanyStoreVisit", text(v, "pkRealCompanyStoreVisit"));
            row.addProperty("Contactor", text(first, "contactor"));
            row.addProperty("Cellphone", text(first, "cellphone"));
            row.addProperty("StoreAddress", text(s, "storeAddress"));
            row.addProperty("Description", text(v, "description"));
            row.addProperty("StoreImagePath", text(v, "storeImagePath"));
            row.addProperty("NameCardImagePath", text(v, "nameCardImagePath"));
            row.addProperty("LeaveStoreImagePath", text(v, "leaveStoreImagePath"));
            row.addProperty("FeedbackImagePath", text(v, "feedbackImagePath"));
            row.addProperty("LeaveStoreTime", text(v, "leaveStoreTime"));
            row.addProperty("Visitor", text(v, "dalvedorUserName"));
            row.addProperty("VisitTime", text(v, "createTime"));
            row.add("RealCompanyStoreUsers", users.deepCopy());
            visits.add(row);
        }
        o.add("VisitListSimpleModels", visits);
        return o;
    }

    /** The store's visits, oldest first. */
    private static List<JsonObject> visitsOf(Store store, JsonObject s) {
        List<JsonObject> list = store.where(VISITS, "pkRealCompanyStore", text(s, "pkRealCompanyStore"));
        list.sort((a, b) -> text(a, "createTime").compareTo(text(b, "createTime")));
        return list;
    }

    /** The store's visits as PhysicalCompanyStoreVisit, newest first. */
    private static JsonArray visitRecords(Store store, JsonObject s) {
        List<JsonObject> visits = visitsOf(store, s);
        JsonArray list = new JsonArray();
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject row = new JsonObject();
            copy(visits.get(i), row, "pkRealCompanyStoreVisit", "dalvedorUserName", "createTime");
            row.addProperty("storeName", text(s, "storeName"));
            list.add(row);
        }
        return list;
    }

    private static JsonArray registered(Store store, JsonArray pks) {
        JsonArray list = new JsonArray();
        for (JsonElement pk : pks) {
            JsonObject r = store.find(REGISTERED, "pkCompany", pk.getAsString());
            if (r != null) list.add(r.deepCopy());
        }
        return list;
    }

    private static JsonObject company(Store store, String pk) {
        if (pk.isEmpty()) throw new Failure("实体公司不能为空");
        JsonObject c = store.find(COMPANIES, "pkRealCompany", pk);
        if (c == null) throw new Failure("实体公司不存在");
        return c;
    }

    private static JsonObject physicalStore(Store store, String pk) {
        if (pk.isEmpty()) throw new Failure("门店不能为空");
        JsonObject s = store.find(STORES, "pkRealCompanyStore", pk);
        if (s == null) throw new Failure("门店不存在");
        return s;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    /** 0 or 1. */
    private static int flag(String s, String error) {
        if (!s.equals("0") && !s.equals("1")) throw new Failure(error);
        return Integer.parseInt(s);
    }

    private static double decimal(String s) {
        if (s.isEmpty()) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Failure("数字格式错误：" + s);
        }
    }
}
