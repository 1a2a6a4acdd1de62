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
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes of the customer archives (biz/customer/archives/api/ArchivesApi), on the seed tables
 * customer-arch-archives (company archives, customerType 1, and personal ones, 2) and
 * customer-arch-licenses (the business-licence register the name check searches). An archive
 * belongs to the physical companies (customer-visit-companies) whose customerArchiveID names it;
 * creating and merging set that link, so the company's details show the archive.
 */
public final class CustomerArchivesRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String ARCHIVES = "customer-arch-archives", LICENSES = "customer-arch-licenses",
            COMPANIES = "customer-visit-companies";

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/CustomerArchive/AddCompanyArchive", Envelope.RESPONSE, (req, me) -> add(store, body(req, me), 1));
        router.post(FXR, "api/CustomerArchive/AddPersonArchive", Envelope.RESPONSE, (req, me) -> add(store, body(req, me), 2));
        router.get(FXR, "api/CustomerArchive/GetCompanyArchiveDetails", Envelope.RESPONSE, (req, me) -> archive(store, req, me, 1));
        router.get(FXR, "api/CustomerArchive/GetPersonArchiveDetails", Envelope.RESPONSE, (req, me) -> archive(store, req, me, 2));
        router.post(FXR, "api/CustomerArchive/UpdateCompanyArchive", Envelope.RESPONSE, (req, me) -> update(store, body(req, me), 1));
        router.post(FXR, "api/CustomerArchive/UpdatePersonArchive", Envelope.RESPONSE, (req, me) -> update(store, body(req, me), 2));
        router.post(FXR, "api/CustomerArchive/UpdateArchiveContacts", Envelope.RESPONSE, (req, me) -> replaceList(store, req, me, "contacts"));
        router.post(FXR, "api/CustomerArchive/UpdateArchiveAddresses", Envelope.RESPONSE, (req, me) -> replaceList(store, req, me, "addresses"));
        router.get(FXR, "api/CustomerArchive/BusinessLicenseVerificationByKeyword", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "company");
            if (keyword.isEmpty()) throw new Failure("营业执照名称不能为空");
            JsonArray found = new JsonArray();
            for (JsonObject l : store.table(LICENSES)) {
                if (!text(l, "company").contains(keyword)) continue;
                JsonObject o = l.deepCopy();
                JsonObject a = byLicense(store, text(l, "company"), 0);
                o.addProperty("customerArchiveID", a == null ? 0 : a.get("customerArchiveID").getAsInt());
                o.addProperty("pkRealCompany", a == null ? "" : text(a, "pkRealCompany"));
                found.add(o);
            }
            return found;
        });
        router.get(FXR, "api/CustomerArchive/GetPersonArchivesByIDCard", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String number = param(req, "identityNumber");
            if (number.isEmpty()) throw new Failure("身份证号不能为空");
            JsonArray found = new JsonArray();
            for (JsonObject a : store.where(ARCHIVES, "customerType", 2)) {
                JsonObject p = a.getAsJsonObject("personSetting");
                if (!text(p, "idCardNumber").equalsIgnoreCase(number)) continue;
                JsonObject o = new JsonObject();
                o.add("customerArchiveID", a.get("customerArchiveID"));
                o.addProperty("pkRealCompany", text(a, "pkRealCompany"));
                o.addProperty("personName", text(p, "personName"));
                o.addProperty("idCardNumber", text(p, "idCardNumber"));
                found.add(o);
            }
            return found;
        });
        router.post(FXR, "api/CustomerArchive/MergeCompanyArchive", Envelope.RESPONSE, (req, me) -> merge(store, body(req, me)));
        router.post(FXR, "api/CustomerArchive/MergePersonArchive", Envelope.RESPONSE, (req, me) -> merge(store, body(req, me)));
    }

    /** A new archive of the type from the form; the physical company it was made for links to it. */
    private static JsonObject add(Store store, JsonObject edit, int type) {
        check(store, edit, type, 0);
        int id = 3300;
        for (JsonObject a : store.table(ARCHIVES)) id = Math.max(id, a.get("customerArchiveID").getAsInt());
        JsonObject a = edit.deepCopy();
        a.addProperty("customerArchiveID", id + 1);
        a.addProperty("customerType", type);
        stripLocal(a);
        for (String list : new String[]{"contacts", "addresses"}) {
            if (!a.has(list) || !a.get(list).isJsonArray()) a.add(list, new JsonArray());
            for (JsonElement e : a.getAsJsonArray(list)) e.getAsJsonObject().addProperty("customerArchiveID", id + 1);
        }
        Store.touch(a);
        store.table(ARCHIVES).add(a);
        link(store, text(a, "pkRealCompany"), a);
        return summary(a);
    }

    private static Object update(Store store, JsonObject edit, int type) {
        JsonObject a = find(store, edit.has("customerArchiveID") ? edit.get("customerArchiveID").getAsInt() : 0, type);
        check(store, edit, type, a.get("customerArchiveID").getAsInt());
        for (String key : new String[]{"companyLicense", "companySetting", "personSetting", "contacts", "addresses", "description", "tabooDescription"}) {
            if (edit.has(key)) a.add(key, edit.get(key).deepCopy());
        }
        stripLocal(a);
        Store.touch(a);
        for (JsonObject c : store.where(COMPANIES, "customerArchiveID", a.get("customerArchiveID").getAsInt())) link(store, text(c, "pkRealCompany"), a);
        return true;
    }

    /** The fields every archive needs: a licence name not used by another archive and a software owner (company), a name (person). */
    private static void check(Store store, JsonObject edit, int type, int selfId) {
        if (type == 1) {
            String name = text(obj(edit, "companyLicense"), "company").trim();
            if (name.isEmpty()) throw new Failure("营业执照名称不能为空");
            if (byLicense(store, name, selfId) != null) throw new Failure(name + "已存在公司档案");
            boolean owner = false;
            for (JsonElement e : list(edit, "contacts")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("roleType") && c.get("roleType").getAsInt() == 1 && !text(c, "contactName").isEmpty() && !text(c, "cellphone").isEmpty()) owner = true;
            }
            if (!owner) throw new Failure("软件负责人姓名，电话不能为空");
        } else if (text(obj(edit, "personSetting"), "personName").trim().isEmpty()) {
            throw new Failure("姓名不能为空");
        }
    }

    private static JsonObject archive(Store store, ReceivedRequest req, JsonObject me, int type) {
        signedIn(me);
        String id = param(req, "customerArchiveID");
        if (!id.matches("\\d{1,9}")) throw new Failure("档案ID错误");
        return find(store, Integer.parseInt(id), type);
    }

    /** The contacts or addresses of one archive, named by the archive ID each item carries. */
    private static Object replaceList(Store store, ReceivedRequest req, JsonObject me, String key) {
        signedIn(me);
        JsonElement body = req.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Failure("数据不能为空");
        JsonObject first = body.getAsJsonArray().get(0).getAsJsonObject();
        JsonObject a = store.find(ARCHIVES, "customerArchiveID", first.has("customerArchiveID") ? first.get("customerArchiveID").getAsInt() : 0);
        if (a == null) throw new Failure("档案不存在");
        a.add(key, body.deepCopy());
        Store.touch(a);
        return true;
    }

    /** Links the physical company dest to the archive src (the existing one); dest's own archive, if another, is merged away. */
    private static Object merge(Store store, JsonObject params) {
        JsonObject src = store.find(ARCHIVES, "customerArchiveID", intOf(params, "srcCustomerArchiveID"));
        if (src == null) throw new Failure("档案不存在");
        String dest = text(params, "destPKRealCompany");
        if (store.find(COMPANIES, "pkRealCompany", dest) == null) throw new Failure("物理公司不存在");
        int destId = intOf(params, "destCustomerArchiveID");
        if (destId != 0 && destId != src.get("customerArchiveID").getAsInt()) {
            store.remove(ARCHIVES, store.where(ARCHIVES, "customerArchiveID", destId));
            for (JsonObject c : store.where(COMPANIES, "customerArchiveID", destId)) link(store, text(c, "pkRealCompany"), src);
        }
        link(store, dest, src);
        return true;
    }

    private static void link(Store store, String pkRealCompany, JsonObject a) {
        JsonObject c = store.find(COMPANIES, "pkRealCompany", pkRealCompany);
        if (c == null) return;
        c.add("customerArchiveID", a.get("customerArchiveID"));
        c.add("customerType", a.get("customerType"));
        c.addProperty("completeRatio", completeRatio(a));
        Store.touch(c);
    }

    /** The share of the archive's main fields that are filled in. */
    private static double completeRatio(JsonObject a) {
        List<String> values = new ArrayList<>();
        if (a.get("customerType").getAsInt() == 1) {
            JsonObject l = obj(a, "companyLicense");
            for (String k : new String[]{"company", "creditCode", "legalPersonName", "legalPersonIDCardNumber", "businessLicenseImage"}) values.add(text(l, k));
        } else {
            JsonObject p = obj(a, "personSetting");
            for (String k : new String[]{"personName", "idCardNumber", "idCardFrontImage", "idCardReverseImage"}) values.add(text(p, k));
        }
        values.add(list(a, "contacts").size() > 0 ? "x" : "");
        values.add(list(a, "addresses").size() > 0 ? "x" : "");
        values.add(text(a, "description"));
        values.add(text(a, "tabooDescription"));
        values.removeAll(Collections.singleton(""));
        return Math.round(values.size() * 1000.0 / (a.get("customerType").getAsInt() == 1 ? 9 : 8)) / 1000.0;
    }

    private static JsonObject summary(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("customerArchiveID", a.get("customerArchiveID"));
        o.addProperty("completeRatio", completeRatio(a));
        o.add("customerType", a.get("customerType"));
        return o;
    }

    private static JsonObject byLicense(Store store, String company, int exceptId) {
        for (JsonObject a : store.where(ARCHIVES, "customerType", 1)) {
            if (a.get("customerArchiveID").getAsInt() != exceptId
                    && text(obj(a, "companyLicense"), "company").trim().toLowerCase(Locale.ROOT).equals(company.trim().toLowerCase(Locale.ROOT))) return a;
        }
        return null;
    }

    private static JsonObject find(Store store, int id, int type) {
        JsonObject a = store.find(ARCHIVES, "customerArchiveID", id);
        if (a == null || a.get("customerType").getAsInt() != type) throw new Failure("档案不存在");
        return a;
    }

    /** Paths on the phone mean nothing to the server. */
    private static void stripLocal(JsonObject a) {
        for (String key : new String[]{"companyLicense", "personSetting"}) {
            JsonObject o = obj(a, key);
            for (String k : new ArrayList<>(o.keySet())) if (k.startsWith("local")) o.remove(k);
        }
    }

    private static JsonObject body(ReceivedRequest req, JsonObject me) {
        signedIn(me);
        JsonElement e = req.json();
        if (!e.isJsonObject()) throw new Failure("数据不能为空");
        return e.getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            throw new Failure("数字格式错误：" + o.get(key));
        }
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
