package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer quotations and marketing dynamics (biz/customer/quotation QuotationApi,
 * biz/customer/dynamic DynamicApi); the company accounts both pick from are the company part's
 * (CustomerCompanyRoutes, GetCompanyUserList). Visitors are the people who opened a material a salesman shared
 * (customer-marketing-visitors, with the sharer); their events (customer-marketing-events) give the
 * view counts, durations, last view and touch points. A visitor linked to a customer's account is
 * that customer's dynamic. Quote sheets are stored in customer-marketing-quote-sheets; writes are
 * seen by later reads.
 */
public final class CustomerMarketingRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String D = "api/Dynamic/", Q = "api/QuoteSheet/";
    private static final String VISITORS = "customer-marketing-visitors", EVENTS = "customer-marketing-events",
            SHEETS = "customer-marketing-quote-sheets";

    @Override
    public void register(Router router, Store store) {
        dynamics(router, store);
        portraits(router, store);
        quoteSheets(router, store);
    }

    /**
     * GetVisitorDynamicList: visitors not yet linked to a customer; visitorType 1 those of the caller's
     * shares, 0 all. GetCustomerDynamicList: linked visitors; dataType 1 of the customers of
     * dalvedorUserID (or of teamID's members when it is -1), 2 those the caller linked; customerType
     * (-1 any). GetColleagueDynamicList: visitors of dalvedorUserID's shares (or teamID's members'
     * when -1). All newest view first, paged by page/pageSize. CompanyBind links a visitor to an
     * account of the customer company.
     */
    private static void dynamics(Router router, Store store) {
        router.get(FXR, D + "GetVisitorDynamicList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int mine = number(param(req, "visitorType"), 1);
            return rows(store, req, v -> text(v, "pkCompany").isEmpty() && (mine != 1 || number(v, "shareUserID") == id(me)));
        });

        router.get(FXR, D + "GetCustomerDynamicList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int dataType = number(param(req, "dataType"), 1), type = number(param(req, "customerType"), -1);
            List<Integer> users = users(store, req, me);
            return rows(store, req, v -> {
                if (text(v, "pkCompany").isEmpty() || (type != -1 && number(v, "customerType") != type)) return false;
                if (dataType == 2) return number(v, "bindUserID") == id(me);
                JsonObject customer = store.find("customers", "PKCompany", text(v, "pkCompany"));
                return customer != null && users.contains(number(customer, "TaskDalvedorUserID"));
            });
        });

        router.get(FXR, D + "GetColleagueDynamicList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<Integer> users = users(store, req, me);
            return rows(store, req, v -> users.contains(number(v, "shareUserID")));
        });

        router.post(FXR, D + "CompanyBind", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject visitor = visitor(store, field(body, "userID"));
            String pkCompany = field(body, "pkCompany"), pkUser = field(body, "pkUser");
            if (!text(visitor, "pkCompany").isEmpty()) throw new Failure("该访客已关联客户");
            boolean account = false;
            for (JsonObject u : store.where("company-users", "PKCompany", pkCompany)) account |= text(u, "PKUser").equalsIgnoreCase(pkUser);
            if (!account) throw new Failure("该账号不属于所选客户");
            visitor.addProperty("pkCompany", pkCompany);
            visitor.addProperty("pkUser", pkUser);
            visitor.addProperty("bindUserID", id(me));
            return true;
        });
    }

    /** A customer's (pkCompany: its linked visitors together) or a visitor's (userID) head, events and touch points. */
    private static void portraits(Router router, Store store) {
        router.get(FXR, D + "GetCustomerDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            JsonObject customer = store.find("customers", "PKCompany", pkCompany);
            if (customer == null) throw new Failure("客户不存在");
            List<JsonObject> events = events(store, req);
            JsonObject o = new JsonObject();
            o.addProperty("pkCompany", pkCompany);
            o.addProperty("company", text(customer, "Company"));
            o.addProperty("userName", text(customer, "CompanyContactor"));
            o.addProperty("cellphone", text(customer, "CompanyCellphone"));
            o.addProperty("viewCount", views(events));
            o.addProperty("totalDuration", duration(events));
            return o;
        });

        router.get(FXR, D + "GetVisitorDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject v = visitor(store, param(req, "userID"));
            List<JsonObject> events = events(store, req);
            JsonObject o = Store.pick(v, "userID", "userName", "userAvatar", "cellphone");
            o.addProperty("viewCount", views(events));
            o.addProperty("totalDuration", duration(events));
            return o;
        });

        Router.Handler eventList = (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject e : events(store, req)) list.add(Store.pick(e, "eventName", "materialName", "eventTime", "duration"));
            return list;
        };
        router.get(FXR, D + "GetCustomerEvent", Envelope.RESPONSE, eventList);
        router.get(FXR, D + "GetVisitorEvent", Envelope.RESPONSE, eventList);

        // Touch points: each material that reached the person, how many times, and the last time.
        router.get(FXR, D + "GetTouch", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Map<String, JsonObject> touches = new LinkedHashMap<>();
            for (JsonObject e : events(store, req)) {
                JsonObject t = touches.computeIfAbsent(text(e, "materialName"), name -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("materialName", name);
                    o.addProperty("touchCount", 0);
                    o.addProperty("lastTouchTime", "");
                    return o;
                });
                t.addProperty("touchCount", number(t, "touchCount") + 1);
                if (text(e, "eventTime").compareTo(text(t, "lastTouchTime")) > 0) t.addProperty("lastTouchTime", text(e, "eventTime"));
            }
            JsonArray list = new JsonArray();
            touches.values().forEach(list::add);
            return list;
        });
    }

    /**
     * CreateQuoteSheet stores a quotation as the preview saves (Status 0, a draft) or shares it
     * (Status 1), with its image and items; the name, company and image are required. UpdateQuoteSheet
     * sets a stored sheet's status (the app spells the key "stauts").
     */
    private static void quoteSheets(Router router, Store store) {
        router.post(FXR, Q + "CreateQuoteSheet", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (field(body, "SheetName").isEmpty()) throw new Failure("请输入报价单名称");
            if (store.find("customers", "PKCompany", field(body, "PKCompany")) == null) throw new Failure("客户不存在");
            if (field(body, "ImageUrl").isEmpty()) throw new Failure("报价单图片不能为空");
            int sheetId = 1;
            for (JsonObject s : store.table(SHEETS)) sheetId = Math.max(sheetId, number(s, "DalvedorQuoteSheetID") + 1);
            JsonObject sheet = body.deepCopy();
            sheet.addProperty("DalvedorQuoteSheetID", sheetId);
            sheet.addProperty("DalvedorUserID", id(me));
            store.table(SHEETS).add(sheet);
            return sheetId;
        });

        router.post(FXR, Q + "UpdateQuoteSheet", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject sheet = store.find(SHEETS, "DalvedorQuoteSheetID", field(body, "dalvedorQuoteSheetID"));
            if (sheet == null) throw new Failure("报价单不存在");
            sheet.addProperty("Status", number(field(body, "stauts"), 0));
            return true;
        });
    }

    /** The visitors that pass, as VisitorDynamic rows (counts from their events), newest view first, one page. */
    private static JsonArray rows(Store store, ReceivedRequest req, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : store.table(VISITORS)) {
            if (!keep.test(v)) continue;
            List<JsonObject> events = store.where(EVENTS, "userID", text(v, "userID"));
            events.sort(Comparator.comparing((JsonObject e) -> text(e, "eventTime")));
            JsonObject row = Store.pick(v, "userID", "userName", "userAvatar", "cellphone", "pkCompany");
            row.addProperty("viewCount", views(events));
            row.addProperty("totalDuration", duration(events));
            JsonObject last = new JsonObject();
            JsonObject sharer = store.find("users", "DalvedorUserID", number(v, "shareUserID"));
            if (sharer == null) sharer = store.find("colleagues", "DalvedorUserID", number(v, "shareUserID"));
            JsonObject latest = events.isEmpty() ? new JsonObject() : events.get(events.size() - 1);
            last.addProperty("materialName", text(latest, "materialName"));
            last.addProperty("shareUserName", sharer == null ? "" : text(sharer, "DalvedorUserName"));
            last.addProperty("viewTime", text(latest, "eventTime"));
            row.add("lastView", last);
            list.add(row);
        }
        list.sort(Comparator.comparing((JsonObject o) -> text(o.getAsJsonObject("lastView"), "viewTime")).reversed());
        int page = number(param(req, "page"), 1), size = number(param(req, "pageSize"), 10);
        if (page < 1 || size < 1) throw new Failure("分页参数错误");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(list.get(i));
        return rows;
    }

    /** dalvedorUserID when it names one (> 0), else the members of teamID, else the caller. */
    private static List<Integer> users(Store store, ReceivedRequest req, JsonObject me) {
        List<Integer> users = new ArrayList<>();
        int user = number(param(req, "dalvedorUserID"), -1), team = number(param(req, "teamID"), -1);
        if (user > 0) users.add(user);
        else if (team > 0) for (JsonObject uo : store.where("user-organizations", "OrganizationID", team)) users.add(number(uo, "DalvedorUserID"));
        else users.add(id(me));
        return users;
    }

    /** The events of the visitor (userID) or of the customer's linked visitors (pkCompany), newest first. */
    private static List<JsonObject> events(Store store, ReceivedRequest req) {
        String userId = param(req, "userID"), pkCompany = param(req, "pkCompany");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject e : store.table(EVENTS)) {
            JsonObject v = store.find(VISITORS, "userID", text(e, "userID"));
            if (v == null) continue;
            if (!userId.isEmpty() ? text(v, "userID").equals(userId) : !pkCompany.isEmpty() && text(v, "pkCompany").equalsIgnoreCase(pkCompany)) events.add(e);
        }
        events.sort(Comparator.comparing((JsonObject e) -> text(e, "eventTime")).reversed());
        return events;
    }

    /** Views: the events that are a browse. */
    private static int views(List<JsonObject> events) {
        int n = 0;
        for (JsonObject e : events) if ("浏览".equals(text(e, "eventName"))) n++;
        return n;
    }

    private static long duration(List<JsonObject> events) {
        long seconds = 0;
        for (JsonObject e : events) seconds += e.get("duration").getAsLong();
        return seconds;
    }

    private static JsonObject visitor(Store store, String userId) {
        JsonObject v = userId.isEmpty() ? null : store.find(VISITORS, "userID", userId);
        if (v == null) throw new Failure("访客不存在");
        return v;
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue().trim();
        return "";
    }

    private static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    private static int number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
