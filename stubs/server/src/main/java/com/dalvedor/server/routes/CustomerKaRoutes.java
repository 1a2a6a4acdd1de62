/*
 * Registers the KA customer, customer sheet and customer report endpoints on the router, each a
 * handler that reads or changes JSON rows in the store's tables and either returns a result or
 * throws a Failure with a Chinese message. Several list reads deep-copy rows and add joined fields
 * (owner name, store count, company or business name) before filtering, sorting and slicing them
 * into a page object of pagedList and totalCount. Writes change stored rows in place and take new
 * ids from nextId over the current table; report writes also append to the row's reportTrackList.
 * Lookup helpers such as kaById, sheet, customer and reportById throw when nothing matches, so
 * handlers go on with a non-null row.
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of KA customers (biz/customer/kacm KACustomerManagementApi, less the call records the clue
 * routes serve), customer sheets (biz/customer/sheet CustomerSheetApi) and customer reports
 * (biz/customer/report CustomerReportApi). A KA customer's owner or a manager may edit it and add
 * its tasks. Sheets hold companies of the customers table, with tags
 * and pinning; a report files one business of a company, which a manager (a user whose title names
 * 经理 or 主管) reviews. Records live in the customer-ka-* seed tables; writes are seen by later reads.
 */
public final class CustomerKaRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String S = "api/CustomerSheet/", R = "api/CustomerReport/", K = "api/KACustomer/";
    private static final String KA = "customer-ka-customers", KA_FOLLOW_UPS = "customer-ka-follow-ups", KA_TASKS = "customer-ka-tasks";
    private static final String SHEETS = "customer-ka-sheets", SHEET_COMPANIES = "customer-ka-sheet-companies",
            SHEET_TAGS = "customer-ka-sheet-tags", REPORTS = "customer-ka-reports", BUSINESSES = "customer-ka-report-businesses";
    private static final int SHEET_PAGE = 20, SHEET_NAME_MAX = 10;
    /** Report statuses: -2 invalid, 1 waiting for review, 2 reported, 3 dealt, 4 expired. */
    private static final int INVALID = -2, WAITING = 1, REPORTED = 2;

    @Override
    public void register(Router router, Store store) {
        kaCustomers(router, store);
        kaFollowUps(router, store);
        sheets(router, store);
        sheetCompanies(router, store);
        reports(router, store);
    }

    /**
     * GetKACustomerManagementList (organizationID: a team of the owner's, dalvedorUserID, dealType 1 not registered,
     * 2 registered, 3 dealt; -1 any;
     * keyword on company, contact or phone; pageIndex), GetKACustomerDetails {"baseInfo",
     * "haveAuthority"}, GetRelatedStoreList (the physical company's stores), EditCustomerInformation,
     * AddTask.
     */
    private static void kaCustomers(Router router, Store store) {
        router.get(FXR, K + "GetKACustomerManagementList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int organization = number(param(req, "organizationID"), -1), owner = number(param(req, "dalvedorUserID"), -1),
                    type = number(param(req, "dealType"), -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.table(KA)) {
                // the owner's teams, any of them (a user may belong to several)
                if (organization != -1 && store.where("user-organizations", "DalvedorUserID", c.get("dalvedorUserID").getAsInt())
                        .stream().noneMatch(m -> m.get("OrganizationID").getAsInt() == organization)) continue;
                if (owner != -1 && c.get("dalvedorUserID").getAsInt() != owner) continue;
                if (type != -1 && c.get("dealType").getAsInt() != type) continue;
                if (!matches(c, param(req, "keyword"), "company", "contactor", "contactorPhone")) continue;
                list.add(kaCustomer(store, c));
            }
            return page(list, number(param(req, "pageIndex"), 1), SHEET_PAGE);
        });
        router.get(FXR, K + "GetKACustomerDetails", Envelope.RESPONSE, (req, me) -> {
            // without an id (the registered-company screen) the customer is looked up by its company key; none, no details
            boolean byId = number(param(req, "customerID"), 0) != 0;
            JsonObject c = byId ? kaById(store, param(req, "customerID")) : store.find(KA, "pkRealCompany", param(req, "pkRealCompany"));
            JsonObject o = new JsonObject();
            if (c == null) return o;
            o.add("baseInfo", kaCustomer(store, c));
            o.addProperty("haveAuthority", mayEdit(c, me) ? 1 : 0);
            return o;
        });
        router.get(FXR, K + "GetRelatedStoreList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(store.where("customer-visit-stores", "pkRealCompany", param(req, "pkRealCompany")));
        });
        router.post(FXR, K + "EditCustomerInformation", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = kaById(store, field(body, "customerID"));
            if (!mayEdit(c, me)) throw new Failure("无权限编辑");
            if (field(body, "contactor").isEmpty()) throw new Failure("请输入联系人");
            c.addProperty("customerType", number(field(body, "customerType"), c.get("customerType").getAsInt()));
            c.addProperty("dalvedorUserID", number(field(body, "dalvedorUserID"), c.get("dalvedorUserID").getAsInt()));
            c.addProperty("contactor", field(body, "contactor"));
            c.addProperty("contactorPhone", field(body, "contactorPhone"));
            Store.touch(c);
            return true;
        });
        router.post(FXR, K + "AddTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = kaById(store, field(body, "customerID"));
            if (!mayEdit(c, me)) throw new Failure("无权限编辑");
            if (field(body, "taskContent").isEmpty()) throw new Failure("请输入任务内容");
            JsonObject t = new JsonObject();
            t.addProperty("kaTaskID", nextId(store.table(KA_TASKS), "kaTaskID"));
            t.addProperty("customerID", c.get("customerID").getAsInt());
            t.addProperty("taskContent", field(body, "taskContent"));
            t.addProperty("planExecuteTime", field(body, "planExecuteTime"));
            t.addProperty("dalvedorUserID", id(me));
            t.addProperty("status", 0);
            store.table(KA_TASKS).add(t);
            return true;
        });
    }

    /** GetKAFollowUpList (newest first) and AddFollowUp (trackType 1 phone, 2 WeChat, 3 visit, 5 quote or issue). */
    private static void kaFollowUps(Router router, Store store) {
        router.get(FXR, K + "GetKAFollowUpList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.where(KA_FOLLOW_UPS, "customerID", param(req, "customerID"))) {
                JsonObject o = f.deepCopy();
                JsonObject u = store.find("users", "DalvedorUserID", text(f, "dalvedorUserID"));
                o.addProperty("dalvedorUserName", u == null ? "" : text(u, "DalvedorUserName"));
                list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "trackTime")).reversed());
            return array(list);
        });
        router.post(FXR, K + "AddFollowUp", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = kaById(store, field(body, "customerID"));
            String detail = field(body, "extraContent") + field(body, "trackDetail");
            if (detail.isEmpty()) throw new Failure("请输入跟进内容");
            JsonObject f = new JsonObject();
            f.addProperty("customerID", c.get("customerID").getAsInt());
            f.addProperty("trackTime", Store.now());
            f.addProperty("dalvedorUserID", id(me));
            f.addProperty("trackDetail", detail);
            f.addProperty("trackTypeValue", number(field(body, "trackType"), 0));
            JsonArray files = new JsonArray();
            for (JsonElement url : body.has("imageUrls") ? body.getAsJsonArray("imageUrls") : new JsonArray()) {
                JsonObject file = new JsonObject();
                file.addProperty("fileType", 1);
                file.addProperty("fileUrl", url.getAsString());
                files.add(file);
            }
            f.add("trackFiles", files);
            f.add("trackCallRecords", new JsonArray());
            store.table(KA_FOLLOW_UPS).add(f);
            c.addProperty("latestTrackTime", text(f, "trackTime"));
            c.addProperty("latestTrackContent", detail);
            return true;
        });
    }

    private static JsonObject kaById(Store store, String id) {
        JsonObject c = store.find(KA, "customerID", id);
        if (c == null) throw new Failure("客户不存在");
        return c;
    }

    private static boolean mayEdit(JsonObject c, JsonObject me) {
        return c.get("dalvedorUserID").getAsInt() == id(me) || manager(me);
    }

    /** A KA customer as the app reads it: with its owner's name, store count, open task and latest follow-up. */
    private static JsonObject kaCustomer(Store store, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = store.find("users", "DalvedorUserID", text(c, "dalvedorUserID"));
        o.addProperty("dalvedorUserName", u == null ? "" : text(u, "DalvedorUserName"));
        o.addProperty("storeCount", store.where("customer-visit-stores", "pkRealCompany", text(c, "pkRealCompany")).size());
        int taskCount = 0, taskID = 0;
        for (JsonObject t : store.where(KA_TASKS, "customerID", text(c, "customerID"))) {
            if (t.get("status").getAsInt() != 0) continue;
            taskCount++;
            if (taskID == 0) taskID = t.get("kaTaskID").getAsInt();
        }
        o.addProperty("taskCount", taskCount);
        o.addProperty("taskID", taskID);
        JsonObject latest = null;
        for (JsonObject f : store.where(KA_FOLLOW_UPS, "customerID", text(c, "customerID"))) {
            if (latest == null || text(f, "trackTime").compareTo(text(latest, "trackTime")) > 0) latest = f;
        }
        o.addProperty("latestTrackTime", latest == null ? "" : text(latest, "trackTime"));
        o.addProperty("latestTrackContent", latest == null ? "" : text(latest, "trackDetail"));
        return o;
    }

    /** GetSheetList (keyword on the name, pageIndex), AddCustomerSheet, DeleteCustomerSheet (creator only). */
    private static void sheets(Router router, Store store) {
        router.get(FXR, S + "GetSheetList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : store.table(SHEETS)) {
                if (!matches(s, param(req, "keyword"), "customerSheetName")) continue;
                JsonObject o = s.deepCopy();
                o.addProperty("companyCount", store.where(SHEET_COMPANIES, "customerSheetID", text(s, "customerSheetID")).size());
                list.add(o);
            }
            return page(list, number(param(req, "pageIndex"), 1), SHEET_PAGE);
        });
        router.post(FXR, S + "AddCustomerSheet", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            String name = field(body, "customerSheetName");
            if (name.isEmpty()) throw new Failure("请输入表单名称");
            if (name.length() > SHEET_NAME_MAX) throw new Failure("表单名称不能超过" + SHEET_NAME_MAX + "个字");
            for (JsonObject s : store.where(SHEETS, "dalvedorUserID", id(me))) {
                if (text(s, "customerSheetName").equals(name)) throw new Failure("表单名称已存在");
            }
            JsonObject sheet = new JsonObject();
            sheet.addProperty("customerSheetID", nextId(store.table(SHEETS), "customerSheetID"));
            sheet.addProperty("customerSheetName", name);
            sheet.addProperty("dalvedorUserID", id(me));
            sheet.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            sheet.addProperty("createTime", Store.now());
            store.table(SHEETS).add(sheet);
            String pkCompany = field(body, "pkCompany");
            if (!pkCompany.isEmpty()) addCompany(store, sheet.get("customerSheetID").getAsInt(), pkCompany, id(me));
            return true;
        });
        router.get(FXR, S + "DeleteCustomerSheet", Envelope.RESPONSE, (req, me) -> {
            JsonObject sheet = sheet(store, param(req, "customerSheetID"));
            if (sheet.get("dalvedorUserID").getAsInt() != id(me)) throw new Failure("只能删除自己创建的表单");
            store.remove(SHEET_COMPANIES, store.where(SHEET_COMPANIES, "customerSheetID", text(sheet, "customerSheetID")));
            store.remove(SHEETS, java.util.Collections.singletonList(sheet));
            return true;
        });
    }

    /**
     * GetSheetDetails (customerSheetID, pkCity, pkDistrict, tags, keyword, orderby 0 pinned first then
     * newest, 1/3 oldest first, 2/4 newest first, pageIndex), AddCompanies, DeleteCompanySheet (who added
     * it), StickCompany, CancelStickCompany, UpdateCustomerSheetCompanyTag, GetCustomerSheetTags.
     */
    private static void sheetCompanies(Router router, Store store) {
        router.get(FXR, S + "GetSheetDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject sheet = sheet(store, param(req, "customerSheetID"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : store.where(SHEET_COMPANIES, "customerSheetID", text(sheet, "customerSheetID"))) {
                JsonObject c = store.find("customers", "PKCompany", text(r, "pKCompany"));
                if (c == null) continue;
                JsonObject o = r.deepCopy();
                o.addProperty("company", text(c, "Company"));
                o.addProperty("pKCity", text(c, "PKCity"));
                o.addProperty("city", text(c, "City"));
                o.addProperty("pKDistrict", text(c, "RegistPKDistrict"));
                o.addProperty("district", text(c, "District"));
                o.addProperty("companyContactor", text(c, "CompanyContactor"));
                o.addProperty("companyCellphone", text(c, "CompanyCellphone"));
                if (!same(o, "pKCity", param(req, "pkCity")) || !same(o, "pKDistrict", param(req, "pkDistrict"))) continue;
                if (!param(req, "tags").isEmpty() && !tags(o).contains(param(req, "tags"))) continue;
                if (!matches(o, param(req, "keyword"), "company", "companyContactor", "companyCellphone")) continue;
                list.add(o);
            }
            int order = number(param(req, "orderby"), 0);
            Comparator<JsonObject> byTime = Comparator.comparing(o -> text(o, "companyTime"));
            if (order == 1 || order == 3) list.sort(byTime);
            else if (order == 2 || order == 4) list.sort(byTime.reversed());
            else list.sort(Comparator.<JsonObject>comparingInt(o -> -o.get("isStick").getAsInt()).thenComparing(byTime.reversed()));
            return page(list, number(param(req, "pageIndex"), 1), SHEET_PAGE);
        });
        router.post(FXR, S + "AddCompanies", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject sheet = sheet(store, field(body, "customerSheetID"));
            int added = 0;
            for (JsonElement pk : body.has("pkCompanyList") ? body.getAsJsonArray("pkCompanyList") : new JsonArray()) {
                if (addCompany(store, sheet.get("customerSheetID").getAsInt(), pk.getAsString(), id(me))) added++;
            }
            if (added == 0) throw new Failure("客户已在表单中");
            return true;
        });
        router.post(FXR, S + "DeleteCompanySheet", Envelope.RESPONSE, (req, me) -> {
            JsonObject row = sheetCompany(store, body(req));
            if (row.get("dalvedorUserID").getAsInt() != id(me)) throw new Failure("只能删除自己添加的客户");
            store.remove(SHEET_COMPANIES, java.util.Collections.singletonList(row));
            return true;
        });
        router.post(FXR, S + "StickCompany", Envelope.RESPONSE, (req, me) -> stick(store, body(req), 1, me));
        router.post(FXR, S + "CancelStickCompany", Envelope.RESPONSE, (req, me) -> stick(store, body(req), 0, me));
        router.post(FXR, S + "UpdateCustomerSheetCompanyTag", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject row = store.find(SHEET_COMPANIES, "customerSheetCompanyID", field(body, "CustomerSheetCompanyID"));
            if (row == null) throw new Failure("表单客户不存在");
            List<String> tags = new ArrayList<>();
            for (JsonElement t : body.has("Tags") ? body.getAsJsonArray("Tags") : new JsonArray()) tags.add(t.getAsString());
            row.addProperty("tags", String.join(",", tags));
            Store.touch(row);
            return true;
        });
        router.get(FXR, S + "GetCustomerSheetTags", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(store.table(SHEET_TAGS));
        });
    }

    /**
     * GetCustomerReportList (Keywords on company or contact, CurrentPage, RecordPerPage; managers see
     * everyone's, others their own), GetCustomerReportRelate, GetCustomerReportDetails,
     * GetReportBusinessList, GetDalvedorUserReportInfo, AddCustomerReport (one open report per company
     * and business), UpdateCustomerReport (the reporter, while waiting), ReviewCustomerReport (managers,
     * while waiting: 2 reported or -2 invalid). Each write adds a track entry.
     */
    private static void reports(Router router, Store store) {
        router.post(FXR, R + "GetCustomerReportList", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : store.table(REPORTS)) {
                if (!manager(me) && r.get("dalvedorUserID").getAsInt() != id(me)) continue;
                JsonObject o = report(store, r);
                if (matches(o, field(body, "Keywords"), "company", "contactName")) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            return page(list, number(field(body, "CurrentPage"), 1), number(field(body, "RecordPerPage"), 10));
        });
        router.get(FXR, R + "GetCustomerReportRelate", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject r : store.where(REPORTS, "pkCompany", param(req, "pkCompany"))) list.add(report(store, r));
            return list;
        });
        router.get(FXR, R + "GetCustomerReportDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return report(store, reportById(store, param(req, "customerReportID")));
        });
        router.get(FXR, R + "GetReportBusinessList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(store.table(BUSINESSES));
        });
        router.get(FXR, R + "GetDalvedorUserReportInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = customer(store, param(req, "pkCompany"));
            int count = 0;
            for (JsonObject r : store.where(REPORTS, "pkCompany", text(c, "PKCompany"))) if (open(r)) count++;
            JsonObject o = new JsonObject();
            o.addProperty("contactName", text(c, "CompanyContactor"));
            o.addProperty("contactCellphone", text(c, "CompanyCellphone"));
            o.addProperty("reportCount", count);
            return o;
        });
        router.post(FXR, R + "AddCustomerReport", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject c = customer(store, field(body, "pkCompany"));
            JsonObject r = new JsonObject();
            r.addProperty("customerReportID", nextId(store.table(REPORTS), "customerReportID"));
            r.addProperty("pkCompany", text(c, "PKCompany"));
            fill(store, r, body);
            r.addProperty("status", WAITING);
            r.addProperty("dalvedorUserID", id(me));
            r.addProperty("createTime", Store.now());
            r.add("reportTrackList", new JsonArray());
            track(r, "提交报备", me);
            store.table(REPORTS).add(r);
            return true;
        });
        router.post(FXR, R + "UpdateCustomerReport", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject r = reportById(store, field(body, "customerReportID"));
            if (r.get("dalvedorUserID").getAsInt() != id(me)) throw new Failure("只能修改自己的报备");
            if (r.get("status").getAsInt() != WAITING) throw new Failure("报备已审核，不能修改");
            fill(store, r, body);
            track(r, "修改报备", me);
            return true;
        });
        router.post(FXR, R + "ReviewCustomerReport", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            if (!manager(me)) throw new Failure("无审核权限");
            JsonObject r = reportById(store, field(body, "customerReportID"));
            if (r.get("status").getAsInt() != WAITING) throw new Failure("报备已审核");
            int status = number(field(body, "status"), 0);
            if (status != REPORTED && status != INVALID) throw new Failure("审核结果错误");
            r.addProperty("status", status);
            track(r, status == REPORTED ? "审核通过" : "审核无效", me);
            return true;
        });
    }

    private static boolean addCompany(Store store, int sheetId, String pkCompany, int userId) {
        customer(store, pkCompany);
        for (JsonObject r : store.where(SHEET_COMPANIES, "customerSheetID", sheetId)) {
            if (text(r, "pKCompany").equalsIgnoreCase(pkCompany)) return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("customerSheetCompanyID", nextId(store.table(SHEET_COMPANIES), "customerSheetCompanyID"));
        row.addProperty("customerSheetID", sheetId);
        row.addProperty("pKCompany", pkCompany);
        row.addProperty("tags", "");
        row.addProperty("isStick", 0);
        row.addProperty("dalvedorUserID", userId);
        row.addProperty("companyTime", Store.now());
        store.table(SHEET_COMPANIES).add(row);
        return true;
    }

    private static Object stick(Store store, JsonObject body, int stick, JsonObject me) {
        signedIn(me);
        JsonObject row = sheetCompany(store, body);
        row.addProperty("isStick", stick);
        Store.touch(row);
        return true;
    }

    private static JsonObject sheet(Store store, String id) {
        JsonObject s = store.find(SHEETS, "customerSheetID", id);
        if (s == null) throw new Failure("表单不存在");
        return s;
    }

    private static JsonObject sheetCompany(Store store, JsonObject body) {
        for (JsonObject r : store.where(SHEET_COMPANIES, "customerSheetID", field(body, "customerSheetID"))) {
            if (text(r, "pKCompany").equalsIgnoreCase(field(body, "pkCompany"))) return r;
        }
        throw new Failure("客户不在表单中");
    }

    private static List<String> tags(JsonObject o) {
        List<String> list = new ArrayList<>();
        for (String t : text(o, "tags").split(",")) if (!t.trim().isEmpty()) list.add(t.trim());
        return list;
    }

    private static JsonObject customer(Store store, String pkCompany) {
        JsonObject c = pkCompany.isEmpty() ? null : store.find("customers", "PKCompany", pkCompany);
        if (c == null) throw new Failure("客户不存在");
        return c;
    }

    private static JsonObject reportById(Store store, String id) {
        JsonObject r = store.find(REPORTS, "customerReportID", id);
        if (r == null) throw new Failure("报备不存在");
        return r;
    }

    private static boolean open(JsonObject r) {
        int status = r.get("status").getAsInt();
        return status == WAITING || status == REPORTED;
    }

    /** The report fields a filing or an edit sends; refuses a second open report of one business. */
    private static void fill(Store store, JsonObject r, JsonObject body) {
        JsonObject business = store.find(BUSINESSES, "reportBusinessID", field(body, "reportBusinessID"));
        if (business == null) throw new Failure("请选择报备业务");
        if (field(body, "contactName").isEmpty()) throw new Failure("请输入联系人");
        for (JsonObject o : store.where(REPORTS, "pkCompany", text(r, "pkCompany"))) {
            if (o != r && open(o) && text(o, "reportBusinessID").equals(text(business, "reportBusinessID"))) {
                throw new Failure("该客户的此业务已被报备");
            }
        }
        r.addProperty("reportBusinessID", business.get("reportBusinessID").getAsInt());
        for (String k : new String[]{"contactName", "contactCellphone", "remark"}) r.addProperty(k, field(body, k));
        Store.touch(r);
    }

    private static void track(JsonObject r, String content, JsonObject me) {
        JsonObject t = new JsonObject();
        t.addProperty("content", content);
        t.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
        t.addProperty("createTime", Store.now());
        r.getAsJsonArray("reportTrackList").add(t);
    }

    /** A report as the app reads it: with its company, city, district, business and reporter names. */
    private static JsonObject report(Store store, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject c = store.find("customers", "PKCompany", text(r, "pkCompany"));
        o.addProperty("company", c == null ? "" : text(c, "Company"));
        o.addProperty("city", c == null ? "" : text(c, "City"));
        o.addProperty("district", c == null ? "" : text(c, "District"));
        JsonObject b = store.find(BUSINESSES, "reportBusinessID", text(r, "reportBusinessID"));
        o.addProperty("reportBusiness", b == null ? "" : text(b, "reportBusinessName"));
        JsonObject u = store.find("users", "DalvedorUserID", text(r, "dalvedorUserID"));
        o.addProperty("dalvedorUserName", u == null ? "" : text(u, "DalvedorUserName"));
        return o;
    }

    private static boolean manager(JsonObject me) {
        signedIn(me);
        String title = text(me, "Title");
        return title.contains("经理") || title.contains("主管");
    }

    private static JsonObject page(List<JsonObject> list, int pageIndex, int size) {
        JsonArray paged = new JsonArray();
        for (int i = (Math.max(pageIndex, 1) - 1) * size; i < Math.min(list.size(), Math.max(pageIndex, 1) * size); i++) paged.add(list.get(i));
        JsonObject o = new JsonObject();
        o.add("pagedList", paged);
        o.addProperty("totalCount", list.size());
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue().trim();
        return "";
    }
}
