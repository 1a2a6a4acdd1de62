package com.dalvedor.server.routes;

import static com.dalvedor.server.routes.EmailRoutes.body;
import static com.dalvedor.server.routes.EmailRoutes.field;
import static com.dalvedor.server.routes.EmailRoutes.number;
import static com.dalvedor.server.routes.EmailRoutes.param;
import static com.dalvedor.server.routes.EmailRoutes.signedIn;
import static com.dalvedor.server.routes.EmailRoutes.text;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Routes of today's store visits (biz/today/storevisit/api/StoreVisitApi), on the customer part's
 * physical companies, stores, visits and registered companies (customer-visit-*) and this part's
 * seeds storevisit-* (the software each store uses, franchise brands, suggestions, follow-ups, stores
 * reported gone). Visits, leaves, links and merges change those tables, so later reads see them.
 */
public final class StoreVisitRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", CLIENT = "BASE_API_CLIENT_URL";
    private static final String COMPANIES = "customer-visit-companies", STORES = "customer-visit-stores",
            VISITS = "customer-visit-records", REGISTERED = "customer-visit-register-companies", ARCHIVES = "customer-arch-archives";
    private static final String STORE_SOFTWARES = "storevisit-store-softwares", JOINED = "storevisit-joined-companies",
            SUGGESTIONS = "storevisit-software-suggestions", TRACKINGS = "storevisit-trackings", DISAPPEARS = "storevisit-disappears";
    /** How far (m) a store may be to be offered for linking. */
    private static final int NEARBY = 1000;

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/StoreVisit/AddOrUpdateRealCompanyStoreVisit", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return saveVisit(store, body(req), me);
        });
        router.post(FXR, "api/StoreVisit/VisitPlanSignIn", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject plan = store.find("today-track-visit-plans", "planID", number(field(b, "planID"), 0));
            if (plan == null) throw new Failure("拜访计划不存在");
            Object saved = saveVisit(store, b, me);
            plan.addProperty("visitTime", Store.now());
            plan.addProperty("visitStatus", 1);
            return saved;
        });
        router.get(FXR, "api/StoreVisit/GetLastVisitToday", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String today = Store.now().substring(0, 10);
            JsonObject last = null;
            for (JsonObject v : store.where(VISITS, "dalvedorUserID", me.get("DalvedorUserID").getAsInt())) {
                if (text(v, "createTime").startsWith(today) && (last == null || text(v, "createTime").compareTo(text(last, "createTime")) > 0)) last = v;
            }
            return last == null ? new JsonObject() : details(store, storeOf(store, text(last, "pkRealCompanyStore")), last);
        });
        router.get(FXR, "api/StoreVisit/GetStoreSoftware", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject s : store.where(STORE_SOFTWARES, "pkRealCompanyStore", storeOf(store, param(req, "pkRealCompanyStore")).get("pkRealCompanyStore").getAsString())) {
                list.add(Store.pick(s, "realSoftwareID", "useType", "endTime"));
            }
            return list;
        });
        router.post(FXR, "api/StoreVisit/UpdateStoreSoftware", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pk = text(storeOf(store, param(req, "PKRealCompanyStore")), "pkRealCompanyStore");
            JsonArray chosen;
            try {
                chosen = JsonParser.parseString(param(req, "softwaresSimples")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Failure("软件数据错误");
            }
            store.remove(STORE_SOFTWARES, store.where(STORE_SOFTWARES, "pkRealCompanyStore", pk));
            for (JsonElement e : chosen) {
                JsonObject o = e.getAsJsonObject(), row = new JsonObject();
                if (store.find("softwares", "RealSoftwareID", o.get("realSoftwareID").getAsInt()) == null) throw new Failure("软件不存在");
                row.addProperty("pkRealCompanyStore", pk);
                row.addProperty("realSoftwareID", o.get("realSoftwareID").getAsInt());
                row.addProperty("useType", o.get("useType").getAsInt());
                row.addProperty("endTime", text(o, "endTime"));
                store.table(STORE_SOFTWARES).add(row);
            }
            return true;
        });
        router.get(FXR, "api/StoreVisit/GetNearbyRelateStore", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            double lat = decimal(param(req, "latitude")), lng = decimal(param(req, "longitude"));
            String keyword = param(req, "keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : store.table(STORES)) {
                int meters = (int) TodayTrackRoutes.distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
                boolean named = !keyword.isEmpty() && text(company(store, text(s, "pkRealCompany")), "realCompanyName").contains(keyword);
                if (meters > NEARBY && !named) continue;
                JsonObject o = details(store, s, null);
                o.addProperty("distance", meters);
                found.add(o);
            }
            found.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            return list;
        });
        router.get(FXR, "api/StoreVisit/IsCompanyExisted", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            boolean existed = false;
            for (JsonObject c : store.where(COMPANIES, "realCompanyName", param(req, "company"))) {
                existed |= text(c, "pkCity").equalsIgnoreCase(param(req, "pkCity"));
            }
            return new Router.Raw("application/json; charset=utf-8", ("{\"ret\":" + (existed ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
        });
        router.get(FXR, "api/StoreVisit/GetCompanyListByCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<String> phones = phones(param(req, "cellphone"));
            JsonArray list = new JsonArray();
            for (JsonObject r : store.table(REGISTERED)) {
                if (!phones.contains(text(r, "companyCellphone"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("PKCompany", text(r, "pkCompany"));
                o.addProperty("Company", text(r, "company"));
                o.addProperty("City", text(r, "city"));
                o.addProperty("District", text(r, "district"));
                o.addProperty("CompanyContactor", text(r, "companyContactor"));
                o.addProperty("IsMyTask", text(r, "taskDalvedorUserName").equals(text(me, "DalvedorUserName")) ? 1 : 0);
                list.add(o);
            }
            return list;
        });
        router.post(FXR, "api/StoreVisit/AddCompanyTracking", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject r = store.find(REGISTERED, "pkCompany", field(b, "PKCompany"));
            if (r == null) throw new Failure("请选择公司");
            if (field(b, "Content").isEmpty()) throw new Failure("请填写跟进内容");
            JsonObject t = new JsonObject();
            t.addProperty("pkCompany", text(r, "pkCompany"));
            t.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            t.addProperty("content", field(b, "Content"));
            t.addProperty("storeName", field(b, "StoreName"));
            t.addProperty("createTime", Store.now());
            store.table(TRACKINGS).add(t);
            r.addProperty("dalvedorLastTrackTime", Store.now());
            JsonObject result = new JsonObject();
            result.addProperty("pkTask", "");
            return result;
        });
        router.post(FXR, "api/StoreVisit/AddStoreDisappear", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject s = storeOf(store, field(b, "pkRealCompanyStore"));
            if (field(b, "storeAddress").isEmpty()) throw new Failure("请重新定位");
            s.addProperty("storeStatus", 0);
            JsonObject d = b.deepCopy();
            d.addProperty("createTime", Store.now());
            store.table(DISAPPEARS).add(d);
            return true;
        });
        router.post(FXR, "api/StoreVisit/AddSoftwareSuggestion", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String name = param(req, "software");
            if (name.length() < 2) throw new Failure("软件名至少2个字");
            if (store.find("softwares", "RealSoftwareName", name) != null) throw new Failure("该软件已存在");
            JsonObject o = new JsonObject();
            o.addProperty("software", name);
            o.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            store.table(SUGGESTIONS).add(o);
            return true;
        });
        router.get(FXR, "api/StoreVisit/GetRelateRegisterCompanies", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            List<String> phones = Arrays.asList(param(req, "cellphones").split(";"));
            JsonArray list = new JsonArray();
            for (JsonObject r : store.table(REGISTERED)) {
                if (keyword.isEmpty() ? phones.contains(text(r, "companyCellphone")) : text(r, "company").contains(keyword)) list.add(r.deepCopy());
            }
            return list;
        });
        router.get(FXR, "api/StoreVisit/GetRelateRegisterCompaniesByPKRealCompanyStore", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject s = storeOf(store, param(req, "pkRealCompanyStore"));
            JsonArray related = company(store, text(s, "pkRealCompany")).getAsJsonArray("relatedCompanies");
            String keyword = param(req, "keyword");
            JsonArray list = new JsonArray();
            for (JsonObject r : store.table(REGISTERED)) {
                boolean linked = related.contains(new JsonPrimitive(text(r, "pkCompany")));
                if (keyword.isEmpty() ? !linked : !text(r, "company").contains(keyword)) continue;
                JsonObject o = r.deepCopy();
                o.addProperty("mainRegisterForRealCompanyStore", text(r, "pkCompany").equalsIgnoreCase(text(s, "pkCompany")) ? 1 : 0);
                list.add(o);
            }
            return list;
        });
        router.get(FXR, "api/StoreVisit/GetRealCompanyMainStore", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            for (JsonObject s : store.where(STORES, "pkRealCompany", company(store, param(req, "pkRealCompany")).get("pkRealCompany").getAsString())) {
                if (s.get("isMainStore").getAsInt() == 1) return text(s, "storeName");
            }
            return "";
        });
        router.get(FXR, "api/StoreVisit/GetJoinedCompanies", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject j : store.table(JOINED)) if (text(j, "company").contains(param(req, "keyword"))) list.add(j.deepCopy());
            return list;
        });
        merges(router, store);
    }

    // ---- linking a store to a registered company, and merging what conflicts ----

    private static void merges(Router router, Store store) {
        router.post(CLIENT, "api/StoreVisit/MatchRegisterCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject s = storeOf(store, param(req, "pkRealCompanyStore"));
            JsonObject r = store.find(REGISTERED, "pkCompany", param(req, "pkRegisterCompany"));
            if (r == null) throw new Failure("注册公司不存在");
            JsonObject mine = company(store, text(s, "pkRealCompany")), other = null;
            for (JsonObject c : store.table(COMPANIES)) {
                if (c != mine && c.getAsJsonArray("relatedCompanies").contains(new JsonPrimitive(text(r, "pkCompany")))) other = c;
            }
            int myArchive = mine.get("customerArchiveID").getAsInt(), otherArchive = other == null ? 0 : other.get("customerArchiveID").getAsInt();
            boolean archiveConflict = myArchive > 0 && otherArchive > 0 && myArchive != otherArchive;
            JsonObject match = new JsonObject();
            match.addProperty("matchCode", (other != null ? 1 : 0) + (archiveConflict ? 2 : 0));
            if (other == null && !archiveConflict) link(store, s, mine, r);
            match.add("realCompany", realCompany(store, mine));
            if (other != null) match.add("customerRealCompany", realCompany(store, other));
            if (archiveConflict) {
                match.add("realCompanyArchive", archive(store, myArchive));
                match.add("customerArchive", archive(store, otherArchive));
            }
            return match;
        });
        router.post(FXR, "api/StoreVisit/MergeCompanyArchive", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int type = number(field(b, "mergeType"), 0);
            if (type < 1 || type > 5) throw new Failure("合并类型错误");
            String src = field(b, "srcPKRealCompany"), dest = field(b, "destPKRealCompany");
            if (!src.isEmpty() || !dest.isEmpty()) {
                JsonObject from = company(store, src), to = company(store, dest);
                if (from == to) throw new Failure("不能合并同一家公司");
                for (JsonObject s : store.where(STORES, "pkRealCompany", src)) {
                    s.addProperty("pkRealCompany", text(to, "pkRealCompany"));
                    s.addProperty("isMainStore", 0);
                }
                for (JsonElement e : from.getAsJsonArray("relatedCompanies")) if (!to.getAsJsonArray("relatedCompanies").contains(e)) to.getAsJsonArray("relatedCompanies").add(e);
                store.remove(COMPANIES, new ArrayList<>(Arrays.asList(from)));
            }
            int srcArchive = number(field(b, "srcCustomerArchiveID"), 0), destArchive = number(field(b, "destCustomerArchiveID"), 0);
            if (srcArchive > 0 && destArchive > 0) {
                for (JsonObject c : store.where(COMPANIES, "customerArchiveID", srcArchive)) c.addProperty("customerArchiveID", destArchive);
                store.remove(ARCHIVES, store.where(ARCHIVES, "customerArchiveID", srcArchive));
            }
            return true;
        });
        Router.Handler after = (req, me) -> {
            signedIn(me);
            JsonObject s = storeOf(store, param(req, "pkRealCompanyStore"));
            JsonObject r = store.find(REGISTERED, "pkCompany", param(req, "pkCompany"));
            if (r == null) throw new Failure("注册公司不存在");
            String kept = param(req, "pkRealCompany");
            JsonObject c = company(store, kept.isEmpty() ? text(s, "pkRealCompany") : kept);
            int archiveId = number(param(req, "archiveId"), 0);
            if (archiveId > 0) c.addProperty("customerArchiveID", archiveId);
            link(store, s, c, r);
            return true;
        };
        router.post(CLIENT, "api/StoreVisit/MergeCompanyAfter", Envelope.RESPONSE, after);
        router.post(CLIENT, "api/StoreVisit/MergeArchiveAfter", Envelope.RESPONSE, after);
        router.post(CLIENT, "api/StoreVisit/MergeCompanyAndArchiveAfter", Envelope.RESPONSE, after);
    }

    /** The store now belongs to the company, whose registered company is r (and the store's main one). */
    private static void link(Store store, JsonObject s, JsonObject c, JsonObject r) {
        s.addProperty("pkRealCompany", text(c, "pkRealCompany"));
        s.addProperty("pkCompany", text(r, "pkCompany"));
        for (JsonObject other : store.table(COMPANIES)) other.getAsJsonArray("relatedCompanies").remove(new JsonPrimitive(text(r, "pkCompany")));
        c.getAsJsonArray("relatedCompanies").add(text(r, "pkCompany"));
    }

    private static JsonObject realCompany(Store store, JsonObject c) {
        List<JsonObject> stores = store.where(STORES, "pkRealCompany", text(c, "pkRealCompany"));
        JsonObject main = stores.isEmpty() ? new JsonObject() : stores.get(0);
        for (JsonObject s : stores) if (s.get("isMainStore").getAsInt() == 1) main = s;
        JsonObject o = Store.pick(c, "pkRealCompany", "realCompanyName");
        o.addProperty("count", stores.size());
        o.addProperty("storeAddress", text(main, "storeAddress"));
        o.addProperty("storeStatus", main.has("storeStatus") ? main.get("storeStatus").getAsInt() : 0);
        JsonArray users = main.has("realCompanyStoreUsers") ? main.getAsJsonArray("realCompanyStoreUsers") : new JsonArray();
        JsonObject first = users.size() == 0 ? new JsonObject() : users.get(0).getAsJsonObject();
        o.addProperty("contactor", text(first, "contactor"));
        o.addProperty("cellphone", text(first, "cellphone"));
        o.addProperty("joinedCompany", text(main, "joinedCompany"));
        return o;
    }

    private static JsonObject archive(Store store, int id) {
        // a company archive carries its licence; a personal one (customerType 2) its person
        JsonObject a = store.find(ARCHIVES, "customerArchiveID", id);
        if (a == null) throw new Failure("档案不存在");
        JsonObject license = a.has("companyLicense") ? a.getAsJsonObject("companyLicense") : new JsonObject();
        JsonObject person = a.has("personSetting") ? a.getAsJsonObject("personSetting") : new JsonObject();
        JsonArray contacts = a.has("contacts") ? a.getAsJsonArray("contacts") : new JsonArray();
        JsonObject contact = contacts.size() == 0 ? new JsonObject() : contacts.get(0).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("customerArchiveID", id);
        o.addProperty("name", license.has("company") ? text(license, "company") : text(person, "personName"));
        o.addProperty("registerCode", text(license, "registerCode"));
        o.addProperty("legalPersonName", text(license, "legalPersonName"));
        o.addProperty("businessLicenseImage", text(license, "businessLicenseImage"));
        o.addProperty("contactName", text(contact, "contactName"));
        o.addProperty("cellphone", text(contact, "cellphone"));
        return o;
    }

    // ---- saving a visit ----

    private static Object saveVisit(Store store, JsonObject b, JsonObject me) {
        JsonObject visit = store.find(VISITS, "pkRealCompanyStoreVisit", field(b, "pkRealCompanyStoreVisit"));
        if (number(field(b, "isLeaveStoreOperation"), 0) == 1) {
            if (visit == null) throw new Failure("到访记录不存在");
            String leave = field(b, "leaveStoreTime");
            if (leave.isEmpty()) throw new Failure("请选择离店时间");
            if (Store.parseTime(leave).before(Store.parseTime(text(visit, "createTime")))) throw new Failure("离店时间不能小于到店时间");
            visit.addProperty("leaveStoreTime", leave);
            visit.addProperty("leaveStoreImagePath", field(b, "leaveStoreImagePath"));
            return true;
        }
        String companyName = field(b, "realCompanyName"), storeName = field(b, "storeName");
        if (companyName.isEmpty()) throw new Failure("请输入公司名称");
        if (storeName.isEmpty()) throw new Failure("请输入门店名称");
        if (field(b, "pkDistrict").isEmpty()) throw new Failure("请选择区县");
        JsonObject c = store.find(COMPANIES, "pkRealCompany", field(b, "pkRealCompany"));
        if (c == null) {
            c = new JsonObject();
            c.addProperty("pkRealCompany", UUID.randomUUID().toString());
            c.addProperty("pkCity", field(b, "pkCity"));
            for (String k : new String[]{"principal", "principalPhone", "description"}) c.addProperty(k, "");
            c.addProperty("enabled", 1);
            c.addProperty("customerArchiveID", 0);
            c.addProperty("completeRatio", 0.0);
            c.addProperty("customerType", 0);
            c.addProperty("createTime", Store.now());
            for (String k : new String[]{"relatedCompanies", "matchedCompanies", "trackLogs"}) c.add(k, new JsonArray());
            store.table(COMPANIES).add(c);
        }
        c.addProperty("realCompanyName", companyName);
        c.addProperty("updateTime", Store.now());
        JsonObject s = store.find(STORES, "pkRealCompanyStore", field(b, "pkRealCompanyStore"));
        if (s == null) {
            s = new JsonObject();
            s.addProperty("pkRealCompanyStore", UUID.randomUUID().toString());
            s.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            s.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            s.addProperty("createTime", Store.now());
            s.addProperty("isIntegrated", 0);
            s.add("storeRemarks", new JsonObject());
            s.addProperty("trainingTaskCount", 0);
            s.addProperty("pkCompany", "");
            for (String k : new String[]{"favoriteUserIds", "gateways", "tasks"}) s.add(k, new JsonArray());
            store.table(STORES).add(s);
        }
        int main = number(field(b, "isMainStore"), 0);
        if (main == 1) for (JsonObject other : store.where(STORES, "pkRealCompany", text(c, "pkRealCompany"))) other.addProperty("isMainStore", 0);
        s.addProperty("pkRealCompany", text(c, "pkRealCompany"));
        s.addProperty("storeName", storeName);
        s.addProperty("isMainStore", main);
        for (String k : new String[]{"pkCity", "city", "pkDistrict", "district", "storeAddress", "joinedCompany"}) s.addProperty(k, field(b, k));
        for (String k : new String[]{"latitude", "longitude"}) s.addProperty(k, decimal(field(b, k)));
        s.addProperty("storeStatus", number(field(b, "businessStatus"), 1));
        for (String k : new String[]{"businessWay", "joinedCompanyID", "employeeCount", "computerCount"}) s.addProperty(k, number(field(b, k), 0));
        if (b.has("realCompanyStoreUsers") && b.get("realCompanyStoreUsers").isJsonArray()) s.add("realCompanyStoreUsers", b.get("realCompanyStoreUsers").deepCopy());
        if (visit == null) {
            visit = new JsonObject();
            visit.addProperty("pkRealCompanyStoreVisit", UUID.randomUUID().toString());
            visit.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            visit.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            visit.addProperty("createTime", Store.now());
            for (String k : new String[]{"leaveStoreTime", "leaveStoreImagePath", "feedbackImagePath"}) visit.addProperty(k, "");
            visit.addProperty("approveStatus", 0);
            visit.addProperty("planID", number(field(b, "planID"), 0));
            store.table(VISITS).add(visit);
        }
        visit.addProperty("pkRealCompanyStore", text(s, "pkRealCompanyStore"));
        visit.addProperty("visitType", number(field(b, "visitType"), 0));
        for (String k : new String[]{"description", "storeImagePath", "nameCardImagePath"}) visit.addProperty(k, field(b, k));
        if (b.has("trainingRecordings") && b.get("trainingRecordings").isJsonArray()) visit.add("trainingRecordings", b.get("trainingRecordings").deepCopy());
        return true;
    }

    /** A store as the visit screens read it (StoreVisitDetails), with the visit when one is given. */
    private static JsonObject details(Store store, JsonObject s, JsonObject visit) {
        JsonObject c = company(store, text(s, "pkRealCompany"));
        JsonObject o = Store.pick(s, "pkRealCompanyStore", "pkRealCompany", "storeName", "isMainStore", "pkCity", "city", "pkDistrict",
                "district", "storeAddress", "latitude", "longitude", "realCompanyStoreUsers", "joinedCompany", "businessWay", "employeeCount", "computerCount");
        for (String k : new String[]{"realCompanyName", "customerArchiveID", "customerType", "completeRatio"}) if (c.has(k)) o.add(k, c.get(k));
        o.addProperty("businessStatus", s.get("storeStatus").getAsInt());
        JsonArray softwares = new JsonArray();
        for (JsonObject u : store.where(STORE_SOFTWARES, "pkRealCompanyStore", text(s, "pkRealCompanyStore"))) {
            JsonObject w = store.find("softwares", "RealSoftwareID", u.get("realSoftwareID").getAsInt()), n = new JsonObject();
            n.addProperty("realSoftwareName", w == null ? "" : text(w, "RealSoftwareName"));
            softwares.add(n);
        }
        o.add("storeSoftwares", softwares);
        JsonObject r = store.find(REGISTERED, "pkCompany", text(s, "pkCompany"));
        if (r != null) o.add("relatedCompany", r.deepCopy());
        JsonArray records = new JsonArray();
        for (JsonObject v : store.where(VISITS, "pkRealCompanyStore", text(s, "pkRealCompanyStore"))) {
            records.add(Store.pick(v, "pkRealCompanyStoreVisit", "dalvedorUserName", "createTime", "description"));
        }
        o.add("visitRecords", records);
        if (visit != null) {
            o.add("pkRealCompanyStoreVisit", visit.get("pkRealCompanyStoreVisit"));
            for (String k : new String[]{"dalvedorUserID", "createTime", "leaveStoreTime", "visitType", "description", "storeImagePath",
                    "nameCardImagePath", "leaveStoreImagePath", "approveStatus", "trainingRecordings"}) if (visit.has(k)) o.add(k, visit.get(k));
        }
        return o;
    }

    private static JsonObject storeOf(Store store, String pk) {
        if (pk.isEmpty()) throw new Failure("门店不能为空");
        JsonObject s = store.find(STORES, "pkRealCompanyStore", pk);
        if (s == null) throw new Failure("门店不存在");
        return s;
    }

    private static JsonObject company(Store store, String pk) {
        JsonObject c = store.find(COMPANIES, "pkRealCompany", pk);
        if (c == null) throw new Failure("物理公司不存在");
        return c;
    }

    /** The phones of a JSON list ("[\"138…\"]") or of one number. */
    private static List<String> phones(String text) {
        List<String> list = new ArrayList<>();
        if (text.startsWith("[")) for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) list.add(e.getAsString());
        else if (!text.isEmpty()) list.add(text);
        return list;
    }

    private static double decimal(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Failure("经纬度格式错误");
        }
    }
}
