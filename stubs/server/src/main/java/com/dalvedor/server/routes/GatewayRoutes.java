/*
 * Registers the gateway certification routes under BASE_API_FXR_URL, and every route first passes
 * the signed-in check, either directly or through body. Approving, refusing, deleting and moving
 * work on rows that Store.find returns, so the seed tables change in place. approve,
 * ChangeStoreOperation and DeleteCompanyGatewayCertification share unlink and the store's
 * "gateways" array, matched by mac, to keep each certified gateway under the store named by its
 * application's pkRealCompanyStore. Reading a company's limits adds a default row (verifyGateway
 * 2, type 0) the first time. List replies are deep copies, so changing a reply leaves the stored
 * rows as they were.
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
import java.util.UUID;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer module's gateway certification (biz/customer/gateway/api/GatewayApi), on
 * the seed tables gateway-applies (applications for a gateway, macType 1, or a machine, 2, from a
 * registered company's store; status 0 pending, 1 approved, 2 refused), gateway-suspected-shares
 * (stores whose account was seen on several gateways) and gateway-limits (a company's limit mode),
 * and the visit part's physical companies and stores (customer-visit-companies, -stores). Approving
 * links the application to a physical store (an existing one, a new one of a physical company, or
 * one of a new physical company) and adds the gateway to that store; deleting a certification or
 * changing its store moves it again. Later reads see it.
 */
public final class GatewayRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String APPLIES = "gateway-applies", SHARES = "gateway-suspected-shares", LIMITS = "gateway-limits",
            COMPANIES = "customer-visit-companies", STORES = "customer-visit-stores", DISTRICTS = "districts", CITIES = "cities";

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/Gateway/GetGatewayCertificationApplyList", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            int type = intOf(b, "type"), status = b.has("status") ? intOf(b, "status") : -1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.table(APPLIES)) {
                if ((type == 0 || intOf(a, "macType") == type) && (status == -1 || intOf(a, "status") == status)) list.add(a);
            }
            list.sort((x, y) -> text(y, "createTime").compareTo(text(x, "createTime")));
            return page(list, intOf(b, "page"), intOf(b, "pageSize"), "list");
        });
        router.post(FXR, "api/Gateway/GetGatewaySuspectedContractList", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            String pkCity = text(b, "pkCity");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : store.table(SHARES)) if (pkCity.isEmpty() || text(s, "pkCity").equalsIgnoreCase(pkCity)) list.add(s);
            return page(list, intOf(b, "page"), intOf(b, "pageSize"), "list");
        });
        router.post(FXR, "api/Gateway/RefusedCertificationApply", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = pending(store, body(req, me));
            a.addProperty("status", 2);
            a.addProperty("dealTime", Store.now());
            return true;
        });
        router.get(FXR, "api/Gateway/GetCompanyCertificationApplyData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = new JsonObject();
            o.add("list", array(store.where(APPLIES, "pkCompany", company(req))));
            return o;
        });
        router.get(FXR, "api/Gateway/GetCompanyVerifyGatewayData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return limits(store, company(req)).deepCopy();
        });
        router.post(FXR, "api/Gateway/EnableGatewayLimits", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            if (text(b, "pkCompany").isEmpty()) throw new Failure("公司不能为空");
            int verify = intOf(b, "verifyGateway"), type = intOf(b, "verifyGatewayType");
            if (verify != 1 && verify != 2) throw new Failure("限制方式错误");
            if (verify == 1 && type != 1 && type != 2) throw new Failure("请选择按公司或按门店限制");
            JsonObject l = limits(store, text(b, "pkCompany"));
            l.addProperty("verifyGateway", verify);
            l.addProperty("verifyGatewayType", verify == 1 ? type : 0);
            return true;
        });
        router.get(FXR, "api/Gateway/GetCompanyGatewayStoreManageData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject a : store.where(APPLIES, "pkCompany", company(req))) {
                if (intOf(a, "status") != 1) continue;
                JsonObject s = store.find(STORES, "pkRealCompanyStore", text(a, "pkRealCompanyStore"));
                JsonObject o = new JsonObject();
                o.addProperty("storeName", s == null ? "" : text(s, "storeName"));
                o.addProperty("approveDalvedorUserName", text(a, "approveDalvedorUserName"));
                o.addProperty("departmentName", text(a, "departmentName"));
                o.addProperty("gatewayMac", text(a, "mac"));
                o.addProperty("authenticationTime", text(a, "dealTime"));
                o.addProperty("authenticationType", 1);
                o.addProperty("pkRealCompanyStore", text(a, "pkRealCompanyStore"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        router.get(FXR, "api/Gateway/GetCompanyGatewaySuspectedContractData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = new JsonObject();
            o.add("gateWayCertificationApplyData", array(store.where(SHARES, "pkCompany", company(req))));
            return o;
        });
        router.get(FXR, "api/Gateway/GetRealStoreData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkDepartment = param(req, "pkDepartment");
            String pkRealCompany = "", pkCity = "";
            int count = 0;
            for (JsonObject a : store.where(APPLIES, "pkDepartment", pkDepartment)) {
                pkCity = text(a, "pkCity");
                if (intOf(a, "status") != 1) continue;
                count++;
                JsonObject s = store.find(STORES, "pkRealCompanyStore", text(a, "pkRealCompanyStore"));
                if (s != null) pkRealCompany = text(s, "pkRealCompany");
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : store.table(STORES)) {
                if (pkRealCompany.isEmpty() ? text(s, "pkCity").equalsIgnoreCase(pkCity) : text(s, "pkRealCompany").equalsIgnoreCase(pkRealCompany)) {
                    list.add(storeModel(store, s));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("pkRealCompany", pkRealCompany);
            o.addProperty("storeMacCount", count);
            o.add("list", list);
            return o;
        });
        router.get(FXR, "api/Gateway/GetRealStoreDataByKeyWord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            if (keyword.isEmpty()) throw new Failure("请输入关键字");
            JsonArray list = new JsonArray();
            for (JsonObject s : store.table(STORES)) {
                JsonObject m = storeModel(store, s);
                if (text(m, "storeName").contains(keyword) || text(m, "realCompanyName").contains(keyword)) list.add(m);
            }
            return list;
        });
        router.post(FXR, "api/Gateway/ApprovalRequest", Envelope.RESPONSE, (req, me) -> approve(store, body(req, me), me));
        router.get(FXR, "api/Gateway/GetCompanyGatewayManageData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkDepartment = param(req, "pkDepartment");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.where(APPLIES, "pkCompany", company(req))) {
                if (intOf(a, "status") == 1 && (pkDepartment.isEmpty() || text(a, "pkDepartment").equalsIgnoreCase(pkDepartment))) list.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("list", array(list));
            return o;
        });
        router.post(FXR, "api/Gateway/DeleteCompanyGatewayCertification", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = certified(store, body(req, me));
            unlink(store, a);
            a.addProperty("status", 2);
            a.addProperty("dealTime", Store.now());
            a.addProperty("pkRealCompanyStore", "");
            return true;
        });
        router.post(FXR, "api/Gateway/ChangeStoreOperation", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            JsonObject a = certified(store, b);
            JsonObject s = store.find(STORES, "pkRealCompanyStore", text(b, "basePKStore"));
            if (s == null) throw new Failure("请选择物理门店");
            JsonObject g = unlink(store, a);
            a.addProperty("pkRealCompanyStore", text(s, "pkRealCompanyStore"));
            if (g != null) s.getAsJsonArray("gateways").add(g);
            return true;
        });
    }

    private static Object approve(Store store, JsonObject b, JsonObject me) {
        JsonObject a = pending(store, b);
        if (text(b, "TrackInfo").isEmpty()) throw new Failure("跟进信息不能为空");
        int dialogType = intOf(b, "DialogType");
        JsonObject s;
        if (dialogType == 0) {
            s = store.find(STORES, "pkRealCompanyStore", text(b, "basePKStore"));
            if (s == null) throw new Failure("请选择物理门店");
        } else {
            String pkRealCompany;
            if (dialogType == 3) {
                String name = text(b, "BaseRealCompany");
                if (name.isEmpty()) throw new Failure("请输入物理公司名称");
                if (store.find(COMPANIES, "realCompanyName", name) != null) throw new Failure("物理公司已存在");
                pkRealCompany = UUID.randomUUID().toString();
                JsonObject c = new JsonObject();
                c.addProperty("pkRealCompany", pkRealCompany);
                c.addProperty("realCompanyName", name);
                c.addProperty("pkCity", text(b, "PKCity"));
                c.addProperty("enabled", 1);
                c.addProperty("customerArchiveID", 0);
                c.addProperty("principal", text(b, "BaseLegalPerson"));
                c.addProperty("principalPhone", text(b, "BaseCellphone"));
                c.addProperty("createTime", Store.now());
                c.addProperty("updateTime", Store.now());
                c.add("relatedCompanies", new JsonArray());
                c.add("matchedCompanies", new JsonArray());
                c.add("trackLogs", new JsonArray());
                store.table(COMPANIES).add(c);
            } else {
                pkRealCompany = text(b, "BasePKRealCompany");
                if (store.find(COMPANIES, "pkRealCompany", pkRealCompany) == null) throw new Failure("请选择物理公司");
            }
            s = newStore(store, b, pkRealCompany, me);
        }
        a.addProperty("status", 1);
        a.addProperty("dealTime", Store.now());
        a.addProperty("pkRealCompanyStore", text(s, "pkRealCompanyStore"));
        a.addProperty("approveDalvedorUserName", text(me, "DalvedorUserName"));
        a.addProperty("trackInfo", text(b, "TrackInfo"));
        JsonObject g = new JsonObject();
        g.addProperty("pkCompany", text(a, "pkCompany"));
        g.addProperty("mac", text(a, "mac"));
        g.addProperty("approveDalvedorUserName", text(me, "DalvedorUserName"));
        g.addProperty("approveTime", Store.now());
        if (!s.has("gateways") || !s.get("gateways").isJsonArray()) s.add("gateways", new JsonArray());
        s.getAsJsonArray("gateways").add(g);
        return true;
    }

    private static JsonObject newStore(Store store, JsonObject b, String pkRealCompany, JsonObject me) {
        String name = text(b, "BaseStoreName"), address = text(b, "BaseStoreAddress");
        if (name.isEmpty()) throw new Failure("请输入物理门店名称");
        if (address.isEmpty()) throw new Failure("请输入物理门店地址");
        JsonObject district = store.find(DISTRICTS, "PKDistrict", text(b, "PKDistrict"));
        JsonObject city = store.find(CITIES, "PKCity", text(b, "PKCity"));
        if (district == null || city == null) throw new Failure("请选择城市和区县");
        for (JsonObject s : store.where(STORES, "pkRealCompany", pkRealCompany)) {
            if (text(s, "storeName").equals(name)) throw new Failure("物理门店已存在");
        }
        JsonObject s = new JsonObject();
        s.addProperty("pkRealCompanyStore", UUID.randomUUID().toString());
        s.addProperty("pkRealCompany", pkRealCompany);
        s.addProperty("storeName", name);
        s.addProperty("isMainStore", 0);
        s.addProperty("pkCity", text(city, "PKCity"));
        s.addProperty("city", text(city, "City"));
        s.addProperty("pkDistrict", text(district, "PKDistrict"));
        s.addProperty("district", text(district, "District"));
        s.addProperty("storeAddress", address);
        s.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
        s.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
        s.addProperty("createTime", Store.now());
        s.addProperty("storeStatus", 1);
        s.add("favoriteUserIds", new JsonArray());
        s.add("realCompanyStoreUsers", new JsonArray());
        s.add("gateways", new JsonArray());
        s.add("tasks", new JsonArray());
        store.table(STORES).add(s);
        return s;
    }

    private static JsonObject storeModel(Store store, JsonObject s) {
        JsonObject m = new JsonObject();
        m.addProperty("pkRealCompany", text(s, "pkRealCompany"));
        JsonObject c = store.find(COMPANIES, "pkRealCompany", text(s, "pkRealCompany"));
        m.addProperty("realCompanyName", c == null ? "" : text(c, "realCompanyName"));
        m.addProperty("pkRealCompanyStore", text(s, "pkRealCompanyStore"));
        m.addProperty("storeName", text(s, "storeName"));
        m.addProperty("city", text(s, "city"));
        m.addProperty("district", text(s, "district"));
        return m;
    }

    /** An approved application (a certified gateway), by the body's ObjectID. */
    private static JsonObject certified(Store store, JsonObject b) {
        JsonObject a = store.find(APPLIES, "gatewayID", intOf(b, "ObjectID"));
        if (a == null || intOf(a, "status") != 1) throw new Failure("网关未认证");
        return a;
    }

    /** Takes the application's gateway off the physical store it is linked to; returns it (or null). */
    private static JsonObject unlink(Store store, JsonObject a) {
        JsonObject s = store.find(STORES, "pkRealCompanyStore", text(a, "pkRealCompanyStore"));
        if (s == null || !s.has("gateways") || !s.get("gateways").isJsonArray()) return null;
        JsonArray gateways = s.getAsJsonArray("gateways");
        for (int i = 0; i < gateways.size(); i++) {
            if (text(gateways.get(i).getAsJsonObject(), "mac").equals(text(a, "mac"))) return gateways.remove(i).getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pending(Store store, JsonObject b) {
        JsonObject a = store.find(APPLIES, "gatewayID", intOf(b, "ObjectID"));
        if (a == null) throw new Failure("申请不存在");
        if (intOf(a, "status") != 0) throw new Failure("该申请已处理");
        return a;
    }

    private static JsonObject limits(Store store, String pkCompany) {
        JsonObject l = store.find(LIMITS, "pkCompany", pkCompany);
        if (l == null) {
            l = new JsonObject();
            l.addProperty("pkCompany", pkCompany);
            l.addProperty("verifyGateway", 2);
            l.addProperty("verifyGatewayType", 0);
            store.table(LIMITS).add(l);
        }
        return l;
    }

    private static JsonObject page(List<JsonObject> all, int page, int pageSize, String key) {
        int size = pageSize <= 0 ? 10 : pageSize, from = Math.max(page - 1, 0) * size;
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add(key, array(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static String company(ReceivedRequest req) {
        String pkCompany = param(req, "pkCompany");
        if (pkCompany.isEmpty()) throw new Failure("公司不能为空");
        return pkCompany;
    }

    private static JsonObject body(ReceivedRequest req, JsonObject me) {
        signedIn(me);
        JsonElement e = req.json();
        if (!e.isJsonObject()) throw new Failure("数据不能为空");
        return e.getAsJsonObject();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            throw new Failure("数字格式错误：" + o.get(key));
        }
    }
}
