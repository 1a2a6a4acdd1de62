/*
 * Serves customer-map requests from in-memory Store tables: every handler first requires a
 * signed-in user, matches query parameter names case-insensitively, and answers from the
 * companies, stores, visits and registered-company tables. The map-point query filters each store
 * by the bounding box, city, keyword, store status, membership code and attribution code, then
 * adds the store's latest visit and its first contact. The detail and tag reads look the store up
 * by key and fail when it is missing. Creating a tag checks the required fields and an 11-digit
 * phone beginning with 1, and adds a new company when no company key is given. When the new store
 * is the main store, it clears the main-store flag on the company's other stores, then appends the
 * store so later reads find it.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes of the customer map (biz/customer/map/v2/api/MapApi) on the physical companies and stores
 * of the visit part (customer-visit-companies, customer-visit-stores): the companies a new store
 * tag can belong to, a company's head store, and tagging a store, which adds it (and a new
 * company when none was picked) so later reads see it; the stores inside the map's bounds and
 * filters, with their visits (customer-visit-records) and registered company.
 */
public final class CustomerMapRoutes implements Router.Module {
    private static final String CLIENT = "BASE_API_CLIENT_URL", FXR = "BASE_API_FXR_URL";
    private static final String COMPANIES = "customer-visit-companies", STORES = "customer-visit-stores";
    private static final String VISITS = "customer-visit-records", REGISTERED = "customer-visit-register-companies";

    @Override
    public void register(Router router, Store store) {
        router.get(CLIENT, "api/CustomerMap/GetPhysicalCompanyData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCity = param(req, "pkCity"), keyword = param(req, "keyword");
            int index = Math.max(1, number(param(req, "pageIndex"), 1)), size = Math.max(1, number(param(req, "pageSize"), 20));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : store.table(COMPANIES)) {
                if ((pkCity.isEmpty() || text(c, "pkCity").equalsIgnoreCase(pkCity)) && text(c, "realCompanyName").contains(keyword)) found.add(c);
            }
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
                page.add(Store.pick(found.get(i), "pkRealCompany", "realCompanyName"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", found.size());
            o.add("list", page);
            return o;
        });
        router.get(FXR, "api/CustomerMap/GetRealCompanyMainStore", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pk = param(req, "pkRealCompany");
            if (store.find(COMPANIES, "pkRealCompany", pk) == null) throw new Failure("物理公司不存在");
            for (JsonObject s : store.where(STORES, "pkRealCompany", pk)) {
                if (s.has("isMainStore") && s.get("isMainStore").getAsInt() == 1) return text(s, "storeName");
            }
            return "";
        });
        router.get(CLIENT, "api/CustomerMap/GetMapPointData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            double minLng = decimal(param(req, "minLongitude"), -180), maxLng = decimal(param(req, "maxLongitude"), 180);
            double minLat = decimal(param(req, "minLatitude"), -90), maxLat = decimal(param(req, "maxLatitude"), 90);
            String pkCity = param(req, "pkCity"), keyword = param(req, "description");
            int memberType = number(param(req, "customStatus"), 0), attribution = number(param(req, "customType"), 4);
            int storeStatus = number(param(req, "storeStatus"), 0);
            int myId = me.get("DalvedorUserID").getAsInt();
            JsonArray points = new JsonArray();
            for (JsonObject st : store.table(STORES)) {
                double lat = decimal(text(st, "latitude"), 0), lng = decimal(text(st, "longitude"), 0);
                if (lat < minLat || lat > maxLat || lng < minLng || lng > maxLng) continue;
                if (!pkCity.isEmpty() && !text(st, "pkCity").equalsIgnoreCase(pkCity)) continue;
                JsonObject company = store.find(COMPANIES, "pkRealCompany", text(st, "pkRealCompany"));
                String companyName = company == null ? "" : text(company, "realCompanyName");
                if (!keyword.isEmpty() && !text(st, "storeName").contains(keyword) && !companyName.contains(keyword)) continue;
                boolean normal = number(text(st, "storeStatus"), 1) == 1;
                if ((storeStatus == 1 && !normal) || (storeStatus == 2 && normal)) continue;
                boolean registered = !text(st, "pkCompany").isEmpty();
                if ((memberType == 5 && registered) || (memberType != 0 && memberType != 5 && !registered)) continue;
                List<JsonObject> visits = store.where(VISITS, "pkRealCompanyStore", text(st, "pkRealCompanyStore"));
                JsonObject last = null, mine = null;
                for (JsonObject v : visits) {
                    if (last == null || text(v, "createTime").compareTo(text(last, "createTime")) > 0) last = v;
                    if (number(text(v, "dalvedorUserID"), 0) == myId) mine = v;
                }
                if (attribution == 1 && number(text(st, "dalvedorUserID"), 0) != myId) continue;
                if (attribution == 3 && mine == null) continue;
                if (attribution == 4 && last == null && number(text(st, "pointType"), 0) != 6) continue;
                JsonObject p = Store.pick(st, "pkRealCompanyStore", "storeName", "latitude", "longitude", "dalvedorUserID", "city", "district");
                p.addProperty("companyName", companyName);
                p.addProperty("realCompanyName", companyName);
                p.addProperty("mainStore", number(text(st, "isMainStore"), 0));
                // A tagged store keeps its 6; else the customer status the map's filter names: 4 registered, non-member; 5 unregistered.
                p.addProperty("pointType", number(text(st, "pointType"), registered ? 4 : 5));
                p.addProperty("latestVisitTime", last == null ? "" : text(last, "createTime"));
                p.addProperty("visitor", last == null ? "" : text(last, "dalvedorUserName"));
                p.addProperty("visitTime", last == null ? "" : text(last, "createTime"));
                JsonArray users = st.has("realCompanyStoreUsers") ? st.getAsJsonArray("realCompanyStoreUsers") : new JsonArray();
                JsonObject user = users.size() == 0 ? new JsonObject() : users.get(0).getAsJsonObject();
                p.addProperty("contactor", text(user, "contactor"));
                p.addProperty("cellphone", text(user, "cellphone"));
                points.add(p);
            }
            return points;
        });
        router.get(CLIENT, "api/CustomerMap/GetMapPointDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject st = storeOf(store, param(req, "pkRealCompanyStore"));
            JsonObject o = new JsonObject();
            JsonObject reg = store.find(REGISTERED, "pkCompany", text(st, "pkCompany"));
            if (reg != null) {
                JsonObject r = new JsonObject();
                r.addProperty("pkCompany", text(reg, "pkCompany"));
                r.addProperty("company", text(reg, "company"));
                r.addProperty("saleMan", text(reg, "taskDalvedorUserName"));
                r.addProperty("responsibleStaff", text(reg, "companyContactor"));
                r.addProperty("responsiblePhone", text(reg, "companyCellphone"));
                o.add("registerCompanyDetail", r);
            }
            JsonObject tag = tagOf(store, st);
            JsonArray list = new JsonArray();
            for (JsonObject v : store.where(VISITS, "pkRealCompanyStore", text(st, "pkRealCompanyStore"))) {
                JsonObject d = tag.deepCopy();
                d.addProperty("realCompanyName", text(tag, "companyName"));
                d.addProperty("visitor", text(v, "dalvedorUserName"));
                d.addProperty("visitTime", text(v, "createTime"));
                list.add(d);
            }
            o.add("storeVisitList", list);
            return o;
        });
        router.get(CLIENT, "api/CustomerMap/GetMapTagDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return tagOf(store, storeOf(store, param(req, "pkRealCompanyStore")));
        });
        router.post(CLIENT, "api/CustomerMap/CreateStoreTag", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonElement e = req.json();
            if (!e.isJsonObject()) throw new Failure("数据不能为空");
            return tag(store, e.getAsJsonObject(), me);
        });
    }

    private static String tag(Store store, JsonObject p, JsonObject me) {
        String companyName = required(p, "companyName", "请输入物理公司名称"), storeName = required(p, "companyStoreName", "请输入物理门店名称");
        String pkCity = required(p, "pkCity", "请选择区县"), pkDistrict = required(p, "pkDistrict", "请选择区县");
        String address = required(p, "storeAddress", "请输入地址"), contactor = required(p, "contactor", "请输入联系人姓名");
        String cellphone = required(p, "cellphone", "请输入联系人电话");
        if (!cellphone.matches("1\\d{10}")) throw new Failure("联系人电话格式错误");
        String pkCompany = text(p, "pkRealCompany");
        JsonObject company;
        if (pkCompany.isEmpty()) {
            company = new JsonObject();
            company.addProperty("pkRealCompany", pkCompany = UUID.randomUUID().toString());
            company.addProperty("realCompanyName", companyName);
            company.addProperty("pkCity", pkCity);
            company.addProperty("enabled", 1);
            company.addProperty("customerArchiveID", 0);
            company.addProperty("completeRatio", 0.0);
            company.addProperty("customerType", 0);
            company.addProperty("principal", contactor);
            company.addProperty("principalPhone", cellphone);
            company.addProperty("createTime", Store.now());
            company.addProperty("description", "");
            for (String list : new String[]{"relatedCompanies", "matchedCompanies", "trackLogs"}) company.add(list, new JsonArray());
            Store.touch(company);
            store.table(COMPANIES).add(company);
        } else if ((company = store.find(COMPANIES, "pkRealCompany", pkCompany)) == null) {
            throw new Failure("物理公司不存在");
        }
        int main = p.has("isMainStore") ? p.get("isMainStore").getAsInt() : 0;
        if (main == 1) {
            for (JsonObject s : store.where(STORES, "pkRealCompany", pkCompany)) s.addProperty("isMainStore", 0);
        }
        JsonObject s = new JsonObject();
        String pk = UUID.randomUUID().toString();
        s.addProperty("pkRealCompanyStore", pk);
        s.addProperty("pkRealCompany", pkCompany);
        s.addProperty("storeName", storeName);
        s.addProperty("isMainStore", main);
        s.addProperty("pkCity", pkCity);
        s.addProperty("pkDistrict", pkDistrict);
        s.addProperty("storeAddress", address);
        s.addProperty("latitude", p.has("latitude") ? p.get("latitude").getAsDouble() : 0.0);
        s.addProperty("longitude", p.has("longitude") ? p.get("longitude").getAsDouble() : 0.0);
        s.add("dalvedorUserID", me.get("DalvedorUserID"));
        s.add("dalvedorUserName", me.get("DalvedorUserName"));
        s.addProperty("createTime", Store.now());
        s.addProperty("isIntegrated", 0);
        s.addProperty("storeStatus", 1);
        s.addProperty("pointType", 6);
        s.add("storeRemarks", new JsonObject());
        s.add("favoriteUserIds", new JsonArray());
        s.addProperty("trainingTaskCount", 0);
        s.addProperty("pkCompany", "");
        JsonArray users = new JsonArray();
        JsonObject u = new JsonObject();
        u.addProperty("contactor", contactor);
        u.addProperty("role", 0);
        u.addProperty("cellphone", cellphone);
        u.addProperty("createTime", Store.now());
        u.addProperty("wechatStatus", 0);
        users.add(u);
        s.add("realCompanyStoreUsers", users);
        s.add("gateways", new JsonArray());
        s.add("tasks", new JsonArray());
        Store.touch(s);
        store.table(STORES).add(s);
        return pk;
    }

    private static JsonObject storeOf(Store store, String pk) {
        JsonObject st = store.find(STORES, "pkRealCompanyStore", pk);
        if (st == null) throw new Failure("门店不存在");
        return st;
    }

    /** A store as the map's card reads it (MapStoreTag). */
    private static JsonObject tagOf(Store store, JsonObject st) {
        JsonObject t = Store.pick(st, "pkRealCompanyStore", "pkRealCompany", "storeName", "storeAddress", "city", "district", "latitude", "longitude");
        JsonObject company = store.find(COMPANIES, "pkRealCompany", text(st, "pkRealCompany"));
        t.addProperty("companyName", company == null ? "" : text(company, "realCompanyName"));
        t.addProperty("mainStore", number(text(st, "isMainStore"), 0));
        JsonArray users = st.has("realCompanyStoreUsers") ? st.getAsJsonArray("realCompanyStoreUsers") : new JsonArray();
        JsonObject user = users.size() == 0 ? new JsonObject() : users.get(0).getAsJsonObject();
        t.addProperty("contactor", text(user, "contactor"));
        t.addProperty("cellphone", text(user, "cellphone"));
        return t;
    }

    private static double decimal(String s, double orElse) {
        if (s.isEmpty()) return orElse;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Failure("数字格式错误：" + s);
        }
    }

    private static String required(JsonObject o, String key, String error) {
        String v = text(o, key).trim();
        if (v.isEmpty() || v.equals("null")) throw new Failure(error);
        return v;
    }

    private static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? "" : e.getValue().trim();
        }
        return "";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
    }
}
