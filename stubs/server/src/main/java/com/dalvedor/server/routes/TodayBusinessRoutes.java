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
import java.util.List;
import java.util.function.Predicate;

/**
 * Routes of today's business parts: the document library (biz/today/material/api/MaterialApi),
 * business work orders (biz/today/businessdispatch/api/BusinessDispatchApi, with tracks in
 * today-biz-work-order-tracks), customer feedback, go-out reports and marketing materials. Data: the seed
 * tables today-biz-*. Lists are filtered and paged by the request; writes are checked the way the
 * app's forms check them and are seen by later reads.
 */
public final class TodayBusinessRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", CMS = "BASE_API_CMS_URL";
    private static final String GO_OUT = "today-biz-go-out", WORK_ORDERS = "today-biz-work-orders";
    private static final String JOKES = "today-biz-jokes", JOKE_GROUPS = "today-biz-joke-groups";
    private static final String DOCS = "today-biz-documents", FEEDBACK = "today-biz-feedback", PRODUCTS = "today-biz-products";

    @Override
    public void register(Router router, Store store) {
        documents(router, store);
        feedback(router, store);
        marketing(router, store);
        goOut(router, store);
        workOrders(router, store);
    }

    // ---- go-out reports ----

    private static void goOut(Router router, Store store) {
        router.get(FXR, "api/OutReport/GetOutReportFilterData", Envelope.RESPONSE, (req, me) -> {
            int myId = integer(signedIn(me), "DalvedorUserID"), myTeam = 0;
            JsonArray teams = new JsonArray();
            for (JsonObject org : store.table("organizations")) {
                if (integer(org, "OrganizationLevel") != 2) continue;
                JsonObject team = new JsonObject();
                team.add("teamID", org.get("OrganizationID"));
                team.add("teamName", org.get("Name"));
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
                team.add("dalvedorUserList", users);
                teams.add(team);
            }
            JsonObject result = new JsonObject();
            result.addProperty("teamID", myTeam);
            result.addProperty("dalvedorUserID", myId);
            result.add("expressTeamList", teams);
            return result;
        });

        router.get(FXR, "api/OutReport/GetOutReportList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int user = number(req, "dalvedorUserID", -1), status = number(req, "status", -1), org = number(req, "organizationID", -1);
            String keyword = param(req, "keyword");
            List<Integer> orgUsers = new ArrayList<>();
            for (JsonObject uo : store.where("user-organizations", "OrganizationID", org)) orgUsers.add(integer(uo, "DalvedorUserID"));
            List<JsonObject> list = filter(store.table(GO_OUT), o -> (user == -1 ? org == -1 || orgUsers.contains(integer(o, "dalvedorUserID")) : integer(o, "dalvedorUserID") == user)
                    && (status == -1 || integer(o, "status") == status) && text(o, "name").contains(keyword));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "startTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = Store.pick(o, "id", "name", "dalvedorUserName", "startTime", "endTime", "status");
                item.addProperty("companyCount", array(o, "companies").size());
                items.add(item);
            }
            return items;
        });

        router.post(FXR, "api/OutReport/AddOutReport", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "Name").isEmpty()) throw new Failure("请输入报备名称");
            if (text(body, "EndTime").compareTo(text(body, "StartTime")) < 0) throw new Failure("结束时间不能早于开始时间");
            if (array(body, "Companies").size() == 0) throw new Failure("请添加报备客户");
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId(store.table(GO_OUT), "id"));
            o.addProperty("name", text(body, "Name"));
            o.addProperty("dalvedorUserID", integer(me, "DalvedorUserID"));
            o.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            o.addProperty("startTime", text(body, "StartTime"));
            o.addProperty("endTime", text(body, "EndTime"));
            o.addProperty("remark", text(body, "Remark"));
            o.addProperty("status", 1);
            JsonArray companies = new JsonArray();
            for (JsonElement e : array(body, "Companies")) {
                JsonObject c = e.getAsJsonObject();
                companies.add(company(integer(c, "CustomerType"), text(c, "PKCompany"), text(c, "CompanyName"), text(c, "Contactor"), text(c, "Phone"), text(c, "Remark")));
            }
            o.add("companies", companies);
            store.table(GO_OUT).add(o);
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/OutReport/GetOutReportDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return goOutReport(store, number(req, "dalvedorOutReportID", 0)).deepCopy();
        });

        router.post(FXR, "api/OutReport/AddOutReportCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonElement json = json(req);
            if (!json.isJsonArray() || json.getAsJsonArray().size() == 0) throw new Failure("未添加新客户");
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = goOutReport(store, integer(c, "dalvedorOutReportID"));
                if (integer(o, "status") == 3) throw new Failure("外出报备已完成");
                for (JsonElement had : array(o, "companies")) {
                    if (text(had.getAsJsonObject(), "pkCompany").equalsIgnoreCase(text(c, "pkCompany"))) throw new Failure("已存在的客户不可以重复添加");
                }
                JsonObject customer = store.find("customers", "PKCompany", text(c, "pkCompany"));
                o.getAsJsonArray("companies").add(company(integer(c, "customerType"), text(c, "pkCompany"),
                        customer == null ? "" : text(customer, "Company"), customer == null ? "" : text(customer, "CompanyContactor"),
                        customer == null ? "" : text(customer, "CompanyCellphone"), text(c, "remark")));
                Store.touch(o);
            }
            return true;
        });

        router.post(FXR, "api/OutReport/CompleteOutReport", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = goOutReport(store, integer(body, "DalvedorOutReportID"));
            if (integer(o, "status") != 2) throw new Failure(integer(o, "status") == 1 ? "外出报备尚未审批" : "外出报备已完成");
            o.addProperty("status", 3);
            o.addProperty("remark", text(body, "Remark"));
            Store.touch(o);
            return true;
        });
    }

    private static JsonObject goOutReport(Store store, int id) {
        JsonObject o = store.find(GO_OUT, "id", id);
        if (o == null) throw new Failure("外出报备不存在");
        return o;
    }

    private static JsonObject company(int customerType, String pkCompany, String company, String contactor, String cellphone, String remark) {
        JsonObject c = new JsonObject();
        c.addProperty("customerType", customerType);
        c.addProperty("pkCompany", pkCompany);
        c.addProperty("company", company);
        c.addProperty("contactor", contactor);
        c.addProperty("cellphone", cellphone);
        c.addProperty("remark", remark);
        return c;
    }

    // ---- business work orders (with the go-out report's pick of work orders) ----

    private static final String TRACKS = "today-biz-work-order-tracks", CUSTOMERS = "customers";

    /** Status codes: 2 waits to be accepted, 3 responded, 4 solved, 5 rated, 6 rejected (its handler may still accept it), 8 invalid. */
    private static void workOrders(Router router, Store store) {
        // "type" is the list's tab (1 to accept, 2 unfinished, 3 to rate, 4 raised by me, for dalvedorUserID);
        // without it the list filters by dealUserID and status.
        router.get(FXR, "api/BusinessDispatch/GetWorkOrderList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int type = number(req, "type", 0), user = number(req, "dalvedorUserID", integer(me, "DalvedorUserID"));
            int dealUser = number(req, "dealUserID", -1), status = number(req, "status", -1);
            String keyword = param(req, "keyword");
            List<JsonObject> list = filter(store.table(WORK_ORDERS), o -> type > 0 ? inTab(o, type, user)
                    : (dealUser == -1 || integer(o, "dealUserID") == dealUser)
                    && (status == -1 || integer(o, "status") == status) && text(o, "company").contains(keyword));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) items.add(o.deepCopy());
            JsonObject result = counts(store, user);
            result.addProperty("totalCount", list.size());
            result.add("list", items);
            return result;
        });

        router.get(FXR, "api/BusinessDispatch/GetOrderCount", Envelope.RESPONSE, (req, me) ->
                counts(store, number(req, "dalvedorUserID", integer(signedIn(me), "DalvedorUserID"))));

        router.get(FXR, "api/BusinessDispatch/GetBusinessDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return workOrder(store, number(req, "id", 0)).deepCopy();
        });

        router.get(FXR, "api/BusinessDispatch/GetBusinessOrderTracks", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> list = store.where(TRACKS, "workOrderID", workOrder(store, number(req, "id", 0)).get("id").getAsInt());
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "trackTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : list) items.add(o.deepCopy());
            return items;
        });

        router.post(FXR, "api/BusinessDispatch/AddWorkOrder", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), user = signedIn(me);
            int orderType = integer(b, "OrderType");
            if (orderType < 1 || orderType > 4) throw new Failure("请选择类型");
            JsonObject customer = store.find(CUSTOMERS, "PKCompany", text(b, "PkCompany"));
            if (customer == null) throw new Failure("请选择客户公司");
            if (text(b, "Description").isEmpty()) throw new Failure("请输入详情描述");
            List<JsonObject> table = store.table(WORK_ORDERS);
            int id = nextId(table, "id");
            // The company's follower handles it; a company without one goes back to its creator.
            JsonObject dealer = store.user(integer(customer, "TaskDalvedorUserID"));
            if (dealer == null) dealer = user;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("orderNumber", "YW" + Store.now().replaceAll("\\D", "").substring(0, 8) + id);
            o.addProperty("orderType", orderType);
            o.addProperty("pkCompany", text(customer, "PKCompany"));
            o.addProperty("company", text(customer, "Company"));
            o.addProperty("city", text(customer, "City"));
            o.addProperty("district", text(customer, "District"));
            o.addProperty("address", text(b, "Address"));
            o.add("latitude", b.has("Latitude") ? b.get("Latitude") : new JsonPrimitive(0));
            o.add("longitude", b.has("Longitude") ? b.get("Longitude") : new JsonPrimitive(0));
            o.addProperty("customerName", text(b, "CustomerName"));
            o.addProperty("customerCellphone", text(b, "CustomerCellphone"));
            o.addProperty("description", text(b, "Description"));
            o.add("createDalvedorUserID", user.get("DalvedorUserID"));
            o.add("createDalvedorUserName", user.get("DalvedorUserName"));
            o.add("createDalvedorUserPhone", user.get("WorkPhone"));
            o.add("dealUserID", dealer.get("DalvedorUserID"));
            o.add("dealUserName", dealer.get("DalvedorUserName"));
            o.add("dealUserPhone", dealer.get("WorkPhone"));
            o.addProperty("createTime", Store.now().substring(0, 16));
            o.addProperty("status", 2);
            o.add("files", array(b, "Files"));
            o.add("flows", new JsonArray());
            addFlow(o, 2, "提交工单", user);
            table.add(o);
            return id;
        });

        router.post(FXR, "api/BusinessDispatch/SetBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), user = signedIn(me), o = workOrder(store, integer(b, "WorkOrderID"));
            int myId = integer(user, "DalvedorUserID"), status = integer(o, "status"), action = integer(b, "Action");
            boolean dealer = integer(o, "dealUserID") == myId, creator = integer(o, "createDalvedorUserID") == myId;
            String note = text(b, "Description");
            int next;
            switch (action) {
                case 1: next = (status == 2 || status == 6) && dealer ? 3 : 0; note = "已接单"; break;
                case 5: next = status == 2 && dealer ? 6 : 0; break;
                case 8: next = status == 3 && dealer || status == 6 && creator ? 8 : 0; break;
                case 10: next = status == 3 && dealer ? 4 : 0; break;
                case 11: next = status == 6 && creator ? 2 : 0; break;
                case 9: next = status == 3 && dealer ? 2 : 0; break;
                default: throw new Failure("不支持的操作");
            }
            if (next == 0) throw new Failure("工单状态已变更，无法操作");
            if (note.isEmpty()) throw new Failure("请输入原因");
            if (action == 9) {
                JsonObject to = store.user(integer(b, "ToDalvedorUserID"));
                if (to == null || integer(to, "DalvedorUserID") == myId) throw new Failure("请选择处理人");
                o.add("dealUserID", to.get("DalvedorUserID"));
                o.add("dealUserName", to.get("DalvedorUserName"));
                o.add("dealUserPhone", to.get("WorkPhone"));
                note = "转派给" + text(to, "DalvedorUserName") + "：" + note;
            }
            if (action == 11) o.addProperty("description", note);
            o.addProperty("status", next);
            addFlow(o, next, note, user);
            return true;
        });

        router.post(FXR, "api/BusinessDispatch/CloseWorkOrder", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), user = signedIn(me), o = workOrder(store, integer(b, "WorkOrderID"));
            if (integer(o, "status") != 4 || integer(o, "createDalvedorUserID") != integer(user, "DalvedorUserID")) throw new Failure("工单状态已变更，无法操作");
            int star = integer(b, "StarValue");
            if (star < 1 || star > 5) throw new Failure("请选择评价星级");
            if (text(b, "Description").isEmpty()) throw new Failure("请输入评价理由");
            o.addProperty("starValue", star);
            o.addProperty("comment", text(b, "Description"));
            o.addProperty("status", 5);
            addFlow(o, 5, star + "星：" + text(b, "Description"), user);
            return true;
        });

        router.post(FXR, "api/BusinessDispatch/AddBusinessTrack", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), user = signedIn(me), o = workOrder(store, integer(b, "WorkOrderID"));
            if (text(b, "Body").isEmpty()) throw new Failure("跟进内容不可为空");
            if (integer(o, "status") != 3) throw new Failure("工单状态已变更，无法跟进");
            List<JsonObject> tracks = store.table(TRACKS);
            JsonObject t = new JsonObject();
            t.addProperty("trackID", nextId(tracks, "trackID"));
            t.add("workOrderID", o.get("id"));
            t.add("dalvedorUserID", user.get("DalvedorUserID"));
            t.add("dalvedorUserName", user.get("DalvedorUserName"));
            t.addProperty("trackContent", text(b, "Body"));
            t.addProperty("trackTime", Store.now());
            tracks.add(t);
            return true;
        });

        // The map's dots: the orders inside the visible bounds, open ones only (searchType 1) or all (2).
        router.get(FXR, "api/BusinessDispatch/GetCompanyMapList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            boolean all = number(req, "searchType", 1) == 2;
            double minLat = decimal(req, "minLatitude", -90), maxLat = decimal(req, "maxLatitude", 90);
            double minLng = decimal(req, "minLongitude", -180), maxLng = decimal(req, "maxLongitude", 180);
            JsonArray dots = new JsonArray();
            for (JsonObject o : store.table(WORK_ORDERS)) {
                double lat = o.get("latitude").getAsDouble(), lng = o.get("longitude").getAsDouble();
                int status = integer(o, "status");
                if (lat < minLat || lat > maxLat || lng < minLng || lng > maxLng || !all && status != 2 && status != 3) continue;
                JsonObject dot = Store.pick(o, "pkCompany", "company", "latitude", "longitude");
                dot.addProperty("workOrderID", String.valueOf(integer(o, "id")));
                dots.add(dot);
            }
            return dots;
        });

        // A customer company's card on the work-order map (biz/today/visitplan/api/VisitPlanApi).
        router.get(FXR, "api/VisitPlan/GetCompanyMapDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            // A visit plan's customer (planID > 0) is the visit plan's card
            if (!param(req, "planID").isEmpty() && Integer.parseInt(param(req, "planID")) > 0) return TodayTrackRoutes.mapDetails(store, Integer.parseInt(param(req, "planID")));
            JsonObject c = store.find(CUSTOMERS, "PKCompany", param(req, "pkCompany"));
            if (c == null) throw new Failure("客户公司不存在");
            JsonObject card = new JsonObject();
            card.add("pkCompany", c.get("PKCompany"));
            card.add("company", c.get("Company"));
            card.addProperty("agentType", 1);
            card.add("principal", c.get("TaskDalvedorUserName"));
            card.add("principalID", c.get("TaskDalvedorUserID"));
            JsonObject business = store.find("company-business", "PKCompany", text(c, "PKCompany"));
            card.add("serviceStatus", business == null ? new JsonObject() : business.deepCopy());
            return card;
        });
    }

    private static boolean inTab(JsonObject o, int tab, int user) {
        int status = integer(o, "status");
        boolean dealer = integer(o, "dealUserID") == user, creator = integer(o, "createDalvedorUserID") == user;
        switch (tab) {
            case 1: return dealer && status == 2;
            case 2: return dealer && status == 3;
            case 3: return creator && status == 4;
            default: return creator;
        }
    }

    private static JsonObject counts(Store store, int user) {
        JsonObject c = new JsonObject();
        c.addProperty("unReceivedCount", filter(store.table(WORK_ORDERS), o -> inTab(o, 1, user)).size());
        c.addProperty("unCompletedCount", filter(store.table(WORK_ORDERS), o -> inTab(o, 2, user)).size());
        c.addProperty("notEvaluatedCount", filter(store.table(WORK_ORDERS), o -> inTab(o, 3, user)).size());
        return c;
    }

    private static JsonObject workOrder(Store store, int id) {
        JsonObject o = store.find(WORK_ORDERS, "id", id);
        if (o == null) throw new Failure("工单不存在");
        return o;
    }

    private static void addFlow(JsonObject order, int status, String description, JsonObject user) {
        JsonObject flow = new JsonObject();
        flow.addProperty("status", status);
        flow.addProperty("description", description);
        flow.add("dalvedorUserName", user.get("DalvedorUserName"));
        flow.addProperty("startTime", Store.now().substring(0, 16));
        flow.addProperty("flowTime", Store.now().substring(0, 16));
        order.getAsJsonArray("flows").add(flow);
    }

    private static double decimal(ReceivedRequest req, String key, double fallback) {
        try {
            return Double.parseDouble(param(req, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- marketing materials, on the CMS base URL ----

    private static void marketing(Router router, Store store) {
        router.get(CMS, "api/Joke/GetJokeGroupList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.table(JOKE_GROUPS)) groups.add(g.deepCopy());
            return groups;
        });

        router.get(CMS, "api/Joke/GetJokeList", Envelope.RESPONSE, (req, me) -> {
            int userID = integer(signedIn(me), "DalvedorUserID");
            int type = number(req, "type", 0), group = number(req, "groupID", 0), status = number(req, "status", -2);
            String taskDate = param(req, "taskDate");
            List<JsonObject> list = filter(store.table(JOKES), o -> {
                boolean inGroup = group == 0 || integer(o, "jokeGroupID") == group;
                switch (type) {
                    case 1: // mine, by review status (-2 = all)
                        return integer(o, "creatorID") == userID && (status == -2 || integer(o, "status") == status);
                    case 2: // collected by me
                        return inGroup && ids(o, "collectUserIDs").contains(userID);
                    case 4: // the day's forwarding tasks
                        return integer(o, "status") == 1 && text(o, "taskTime").startsWith(taskDate);
                    default: // the library (0) and the team's (3): approved materials
                        return inGroup && integer(o, "status") == 1;
                }
            });
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "isTop")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed()));
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) items.add(jokeFor(o, userID));
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", list.size());
            result.add("list", items);
            return result;
        });

        router.get(CMS, "api/Joke/GetJokeDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return jokeFor(joke(store, number(req, "jokeID", 0)), number(req, "dalvedorUserID", 0));
        });

        router.post(CMS, "api/Joke/DeleteJoke", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = joke(store, integer(body, "jokeID"));
            if (integer(o, "creatorID") != integer(body, "dalvedorUserID")) throw new Failure("只能删除自己的素材");
            List<JsonObject> gone = new ArrayList<>();
            gone.add(o);
            store.remove(JOKES, gone);
            return true;
        });

        router.post(CMS, "api/Joke/JokeEvent", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = joke(store, integer(body, "jokeID"));
            int user = integer(body, "dalvedorUser");
            switch (integer(body, "type")) {
                case 0: // comment
                    if (text(body, "eventText").isEmpty()) throw new Failure("评论内容不能为空");
                    JsonObject comment = new JsonObject();
                    comment.addProperty("dalvedorUserID", user);
                    comment.addProperty("content", text(body, "eventText"));
                    comment.addProperty("createTime", Store.now());
                    if (!o.has("comments")) o.add("comments", new JsonArray());
                    o.getAsJsonArray("comments").add(comment);
                    o.addProperty("commentCount", integer(o, "commentCount") + 1);
                    break;
                case 1: // forward
                    o.addProperty("shareCount", integer(o, "shareCount") + 1);
                    toggle(o, "shareUserIDs", user, true);
                    break;
                case 2: // like
                    if (toggle(o, "thumbUpUserIDs", user, true)) o.addProperty("thumbUpCount", integer(o, "thumbUpCount") + 1);
                    break;
                case 3: // collect, or take it back (cancelStatus 1)
                    boolean add = integer(body, "cancelStatus") == 0;
                    if (toggle(o, "collectUserIDs", user, add)) o.addProperty("collectCount", integer(o, "collectCount") + (add ? 1 : -1));
                    break;
                default:
                    throw new Failure("类型错误");
            }
            Store.touch(o);
            return true;
        });

        router.post(CMS, "api/Joke/SaveJoke", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "jokeContent").isEmpty() && array(body, "medias").size() == 0) throw new Failure("文案和配图不可同时为空");
            int id = integer(body, "jokeID");
            JsonObject o = id == 0 ? null : joke(store, id);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("jokeID", nextId(store.table(JOKES), "jokeID"));
                o.addProperty("creatorID", integer(me, "DalvedorUserID"));
                o.addProperty("creator", text(me, "DalvedorUserName"));
                o.addProperty("createTime", Store.now());
                o.addProperty("status", 0);
                store.table(JOKES).add(o);
            }
            o.addProperty("jokeGroupID", integer(body, "jokeGroupID"));
            o.addProperty("jokeContent", text(body, "jokeContent"));
            if (body.has("status")) o.addProperty("status", integer(body, "status"));
            if (body.has("permissionDescription")) o.addProperty("permissionDescription", text(body, "permissionDescription"));
            JsonArray medias = new JsonArray();
            int mediaID = 1;
            for (JsonElement e : array(body, "medias")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("mediaID", integer(m, "mediaID") == 0 ? mediaID : integer(m, "mediaID"));
                mediaID++;
                medias.add(m);
            }
            o.add("medias", medias);
            Store.touch(o);
            return true;
        });

        router.post(CMS, "api/Joke/DeleteJokeMedias", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return true;
        });

        router.get(CMS, "api/Joke/GetTaskTimeList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (JsonObject o : store.table(JOKES)) {
                if (!text(o, "taskTime").isEmpty()) days.add(text(o, "taskTime").substring(0, 10));
            }
            JsonArray result = new JsonArray();
            for (String d : days) result.add(d);
            return result;
        });

        router.get("BASE_API_WEB_API_URL", "api/Joke/GetMarketingQRCodeUrl", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject result = new JsonObject();
            result.addProperty("exclusiveUrl", "http://127.0.0.1/exclusive/" + number(req, "dalvedorUserID", 0));
            return result;
        });
    }

    private static JsonObject joke(Store store, int id) {
        JsonObject o = store.find(JOKES, "jokeID", id);
        if (o == null) throw new Failure("素材不存在");
        return o;
    }

    /** The material as the given user sees it: with their own like, collect and forward flags. */
    private static JsonObject jokeFor(JsonObject o, int userID) {
        JsonObject m = o.deepCopy();
        for (String k : new String[]{"collectUserIDs", "thumbUpUserIDs", "shareUserIDs", "comments"}) m.remove(k);
        m.addProperty("isCollect", ids(o, "collectUserIDs").contains(userID));
        m.addProperty("isThumbUp", ids(o, "thumbUpUserIDs").contains(userID));
        m.addProperty("isShare", ids(o, "shareUserIDs").contains(userID));
        return m;
    }

    private static List<Integer> ids(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array(o, key)) ids.add(e.getAsInt());
        return ids;
    }

    /** Adds or removes the user in the id list; whether it changed. */
    private static boolean toggle(JsonObject o, String key, int user, boolean add) {
        if (!o.has(key)) o.add(key, new JsonArray());
        JsonArray list = o.getAsJsonArray(key);
        boolean present = ids(o, key).contains(user);
        if (add && !present) {
            list.add(user);
            return true;
        }
        if (!add && present) {
            for (int i = 0; i < list.size(); i++) if (list.get(i).getAsInt() == user) list.remove(i--);
            return true;
        }
        return false;
    }

    // ---- customer feedback ----

    private static void feedback(Router router, Store store) {
        router.get(FXR, "api/CustomerFeedback/GetCustomerFeedbackList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> list = new ArrayList<>(store.table(FEEDBACK));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                items.add(Store.pick(o, "feedbackID", "userName", "companyName", "description", "status", "createTime"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", list.size());
            result.add("feedbackList", items);
            return result;
        });

        router.get(FXR, "api/CustomerFeedback/GetCustomerFeedbackDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = feedbackRecord(store, number(req, "feedbackID", 0));
            JsonObject details = o.deepCopy();
            details.remove("associated");
            JsonArray people = new JsonArray();
            for (JsonObject u : store.staff()) people.add(Store.pick(u, "DalvedorUserID", "DalvedorUserName"));
            details.add("trainingPeopleList", lower(people));
            JsonObject result = new JsonObject();
            result.add("feedbackDetails", details);
            return result;
        });

        router.get(FXR, "api/CustomerFeedback/GetCustomerFeedbackAssociated", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return feedbackRecord(store, number(req, "feedbackID", 0)).getAsJsonObject("associated").deepCopy();
        });

        router.get(FXR, "api/CustomerFeedback/GetDalvedorProductList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray products = new JsonArray();
            for (JsonObject p : store.table(PRODUCTS)) products.add(p.deepCopy());
            return products;
        });

        router.post(FXR, "api/CustomerFeedback/AddOrUpdateFollowUp", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = feedbackRecord(store, integer(body, "feedbackID"));
            if (text(body, "trackInfo").isEmpty()) throw new Failure("跟进内容不能为空");
            o.addProperty("followUpContent", text(body, "trackInfo"));
            if (integer(body, "isReplyCustomer") == 1 && integer(o, "status") == 0) o.addProperty("status", 1);
            if (integer(o, "recordID") == 0) o.addProperty("recordID", integer(o, "feedbackID") * 100 + 1);
            Store.touch(o);
            return true;
        });

        router.post(FXR, "api/CustomerFeedback/AddCustomerFeedbackTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = feedbackRecord(store, integer(body, "feedbackID"));
            int addType = integer(body, "addType");
            if (text(body, "description").isEmpty()) throw new Failure("内容不能为空");
            JsonObject associated = o.getAsJsonObject("associated");
            String now = Store.now();
            String creator = text(me, "DalvedorUserName");
            if (addType == 1) {
                if (integer(body, "trainDalvedorUserID") == 0) throw new Failure("请选择培训人");
                JsonObject trainer = store.user(integer(body, "trainDalvedorUserID"));
                JsonObject task = new JsonObject();
                task.addProperty("trainingTaskID", nextIdIn(associated, "trainingTaskList", "trainingTaskID", 5000));
                task.addProperty("city", "成都");
                task.addProperty("companyName", text(o, "companyName"));
                task.addProperty("dalvedorUserName", trainer == null ? "" : text(trainer, "DalvedorUserName"));
                task.addProperty("trainingTime", now);
                task.addProperty("statusText", "待培训");
                associated.getAsJsonArray("trainingTaskList").add(task);
            } else if (addType == 2 || addType == 3) {
                if (text(body, "title").isEmpty()) throw new Failure("标题不能为空");
                if (text(body, "productName").isEmpty()) throw new Failure("请选择产品");
                String product = productNames(store, text(body, "productName"));
                JsonObject item = new JsonObject();
                if (addType == 2) {
                    item.addProperty("id", nextIdIn(associated, "bugList", "id", 7000));
                    item.addProperty("bugPUName", product);
                    item.addProperty("qaContent", text(body, "title"));
                    item.addProperty("dalvedorUserNameCreate", creator);
                    item.addProperty("status", 1);
                    item.addProperty("closed", false);
                    associated.getAsJsonArray("bugList").add(item);
                } else {
                    item.addProperty("requirementID", nextIdIn(associated, "requirementList", "requirementID", 8000));
                    item.addProperty("bugPUName", product);
                    item.addProperty("title", text(body, "title"));
                    item.addProperty("creatorName", creator);
                    item.addProperty("status", 1);
                    associated.getAsJsonArray("requirementList").add(item);
                }
                item.addProperty("createTime", now);
            } else {
                throw new Failure("类型错误");
            }
            Store.touch(o);
            return true;
        });
    }

    private static JsonObject feedbackRecord(Store store, int feedbackID) {
        JsonObject o = store.find(FEEDBACK, "feedbackID", feedbackID);
        if (o == null) throw new Failure("反馈不存在");
        return o;
    }

    private static int nextIdIn(JsonObject parent, String listKey, String idKey, int base) {
        int max = base;
        for (JsonElement e : array(parent, listKey)) max = Math.max(max, integer(e.getAsJsonObject(), idKey));
        return max + 1;
    }

    private static String productNames(Store store, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject p = store.find(PRODUCTS, "productID", id.trim());
            if (p == null) throw new Failure("产品不存在");
            names.append(names.length() == 0 ? "" : "，").append(text(p, "product"));
        }
        return names.toString();
    }

    /** The records with their keys starting lower-case (DalvedorUserID to dalvedorUserID). */
    private static JsonArray lower(JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject o = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(Character.toLowerCase(f.getKey().charAt(0)) + f.getKey().substring(1), f.getValue());
            }
            out.add(o);
        }
        return out;
    }

    // ---- document library ----

    private static void documents(Router router, Store store) {
        router.get(FXR, "api/Material/GetMaterialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            List<JsonObject> list = filter(store.table(DOCS), o -> text(o, "materialName").contains(keyword));
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "isTop")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed()));
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = Store.pick(o, "materialID", "materialName", "materialUrl", "isTop", "createTime");
                item.addProperty("viewCount", viewCount(o));
                items.add(item);
            }
            return items;
        });

        router.post(FXR, "api/Material/SetTop", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = store.find(DOCS, "materialID", text(body, "MaterialID"));
            if (o == null) throw new Failure("资料不存在");
            o.addProperty("isTop", body.get("IsCancel").getAsBoolean() ? 0 : 1);
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/Material/GetMaterialDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = store.find(DOCS, "materialID", param(req, "materialID"));
            if (o == null) throw new Failure("资料不存在");
            JsonObject detail = Store.pick(o, "materialID", "materialName");
            detail.addProperty("viewCount", viewCount(o));
            detail.addProperty("viewUserCount", array(o, "viewers").size());
            return detail;
        });

        router.get(FXR, "api/Material/GetMaterialUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = store.find(DOCS, "materialID", param(req, "materialID"));
            if (o == null) throw new Failure("资料不存在");
            int type = number(req, "dalvedorUserType", -1);
            List<JsonObject> viewers = new ArrayList<>();
            for (JsonElement e : array(o, "viewers")) {
                int t = integer(e.getAsJsonObject(), "dalvedorUserType");
                // 1 = customers and visitors together; 2 customers, 3 visitors, 4 colleagues
                if (type == -1 || t == type || (type == 1 && (t == 2 || t == 3))) viewers.add(e.getAsJsonObject());
            }
            JsonArray items = new JsonArray();
            for (JsonObject v : page(viewers, req)) items.add(v.deepCopy());
            return items;
        });
    }

    private static int viewCount(JsonObject doc) {
        int n = 0;
        for (JsonElement e : array(doc, "viewers")) n += integer(e.getAsJsonObject(), "viewCount");
        return n;
    }

    // ---- helpers ----

    private static List<JsonObject> filter(List<JsonObject> table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table) if (test.test(o)) list.add(o);
        return list;
    }

    /** The page the request asks for ("page"/"pageSize" or "pageIndex", 1 and 10 by default). */
    private static List<JsonObject> page(List<JsonObject> list, ReceivedRequest req) {
        int page = Math.max(1, number(req, "page", number(req, "pageIndex", 1))), size = Math.max(1, number(req, "pageSize", 10));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, integer(o, key));
        return max + 1;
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

    private static int number(ReceivedRequest req, String key, int fallback) {
        String v = param(req, key);
        return v.matches("-?\\d+") ? Integer.parseInt(v) : fallback;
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
