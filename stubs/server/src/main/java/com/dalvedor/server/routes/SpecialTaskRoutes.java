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

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the customer module's special tasks (biz/customer/specialtask/api/SpecialTaskApi: its
 * own task model, with operate status and times, a description and express goods), on the seed
 * table specialtask-tasks, with the company, city and province names from customers and
 * customer-opportunity-provinces. Adding, editing and following up change the table; later reads
 * see it.
 */
public final class SpecialTaskRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String TASKS = "specialtask-tasks", CUSTOMERS = "customers", PROVINCES = "customer-opportunity-provinces";
    private static final String[] EDITABLE = {"specialTaskTypeID", "status", "contactorName", "contactorPhone", "consignee", "consigneePhone",
            "addressProvince", "pkProvince", "addressCity", "pkCity", "addressDistrict", "pkDistrict", "address", "expressGoodsTypes", "taskInfo",
            "tableInfoModel", "pri", "remindTime", "taskStartTime", "taskEndTime", "executorDalvedorUserID"};

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/CustomerSpecialTask/GetCompanySpecialTaskList", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            if (text(b, "pkCompany").isEmpty()) throw new Failure("公司不能为空");
            return page(newestFirst(store.where(TASKS, "pkCompany", text(b, "pkCompany"))), intOf(b, "page"), intOf(b, "pageSize"));
        });
        router.post(FXR, "api/CustomerSpecialTask/GetSpecialTaskManageList", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            int type = intOf(b, "type"), status = b.has("status") ? intOf(b, "status") : -1;
            String keyword = text(b, "keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.table(TASKS)) {
                if ((type == 0 || intOf(t, "specialTaskTypeID") == type) && (status == -1 || intOf(t, "status") == status)
                        && (keyword.isEmpty() || text(t, "company").contains(keyword))) list.add(t);
            }
            return page(newestFirst(list), intOf(b, "page"), intOf(b, "pageSize"));
        });
        router.get(FXR, "api/CustomerSpecialTask/GetDefaultSpecialTaskInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = customer(store, param(req, "pkCompany"));
            JsonObject o = new JsonObject();
            o.addProperty("pkCompany", text(c, "PKCompany"));
            o.addProperty("company", text(c, "Company"));
            o.addProperty("contactorName", text(c, "CompanyContactor"));
            o.addProperty("contactorPhone", text(c, "CompanyCellphone"));
            JsonObject p = store.find(PROVINCES, "pkProvince", text(c, "PKProvince"));
            o.addProperty("addressProvince", p == null ? "" : text(p, "province"));
            o.addProperty("pkProvince", text(c, "PKProvince"));
            o.addProperty("addressCity", text(c, "City"));
            o.addProperty("pkCity", text(c, "PKCity"));
            o.addProperty("addressDistrict", text(c, "District"));
            o.addProperty("pkDistrict", text(c, "RegistPKDistrict"));
            o.addProperty("address", "");
            return o;
        });
        router.post(FXR, "api/CustomerSpecialTask/AddSpecialTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            JsonObject c = customer(store, text(b, "pkCompany"));
            check(b);
            JsonObject t = new JsonObject();
            int id = 5100;
            for (JsonObject o : store.table(TASKS)) id = Math.max(id, intOf(o, "specialTaskID"));
            t.addProperty("specialTaskID", id + 1);
            t.addProperty("pkCompany", text(c, "PKCompany"));
            t.addProperty("company", text(c, "Company"));
            t.addProperty("city", text(c, "City"));
            t.addProperty("version", 1);
            t.addProperty("creatorDalvedorUserID", me.get("DalvedorUserID").getAsInt());
            t.addProperty("creatorDalvedorUserName", text(me, "DalvedorUserName"));
            t.addProperty("createTime", Store.now());
            t.addProperty("operateStatus", 0);
            for (int i = 1; i <= 8; i++) t.addProperty("operateTime" + i, "");
            t.add("specialTaskTrackList", new JsonArray());
            apply(store, t, b);
            track(t, me, "新建特殊任务");
            store.table(TASKS).add(t);
            return id + 1;
        });
        router.get(FXR, "api/CustomerSpecialTask/GetSpecialTaskDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return task(store, number(param(req, "specialTaskID"))).deepCopy();
        });
        router.post(FXR, "api/CustomerSpecialTask/EditSpecialTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            JsonObject t = task(store, intOf(b, "specialTaskID"));
            if (intOf(t, "status") == 2) throw new Failure("任务已取消，不可修改");
            if (b.has("version") && intOf(b, "version") != intOf(t, "version")) throw new Failure("任务已被他人修改，请刷新后再试");
            check(b);
            apply(store, t, b);
            t.addProperty("version", intOf(t, "version") + 1);
            track(t, me, "修改特殊任务");
            return true;
        });
        router.post(FXR, "api/CustomerSpecialTask/AddSpecialTaskTrack", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req, me);
            JsonObject t = task(store, intOf(b, "specialTaskID"));
            if (text(b, "trackComment").isEmpty()) throw new Failure("跟进内容不可为空");
            track(t, me, text(b, "trackComment"));
            return true;
        });
    }

    private static void check(JsonObject b) {
        int type = intOf(b, "specialTaskTypeID");
        if (type < 1 || type > 3) throw new Failure("请选择任务类型");
        if (text(b, "contactorName").isEmpty()) throw new Failure("请输入联系人");
    }

    /** Copies the editable fields; the executor's name follows the executor's id. */
    private static void apply(Store store, JsonObject t, JsonObject b) {
        for (String k : EDITABLE) if (b.has(k)) t.add(k, b.get(k).deepCopy());
        JsonObject executor = intOf(t, "executorDalvedorUserID") > 0 ? store.user(intOf(t, "executorDalvedorUserID")) : null;
        t.addProperty("executorDalvedorUserName", executor == null ? "" : text(executor, "DalvedorUserName"));
        if (executor != null && text(t, "executeTime").isEmpty()) t.addProperty("executeTime", Store.now());
    }

    private static void track(JsonObject t, JsonObject me, String comment) {
        JsonObject k = new JsonObject();
        k.addProperty("trackComment", comment);
        k.addProperty("createTime", Store.now());
        k.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
        JsonArray tracks = new JsonArray();
        tracks.add(k);
        if (t.has("specialTaskTrackList") && t.get("specialTaskTrackList").isJsonArray()) tracks.addAll(t.getAsJsonArray("specialTaskTrackList"));
        t.add("specialTaskTrackList", tracks);
    }

    private static JsonObject customer(Store store, String pkCompany) {
        JsonObject c = pkCompany.isEmpty() ? null : store.find(CUSTOMERS, "PKCompany", pkCompany);
        if (c == null) throw new Failure("公司不存在");
        return c;
    }

    private static JsonObject task(Store store, int id) {
        JsonObject t = store.find(TASKS, "specialTaskID", id);
        if (t == null) throw new Failure("特殊任务不存在");
        return t;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((x, y) -> text(y, "createTime").compareTo(text(x, "createTime")));
        return sorted;
    }

    private static JsonObject page(List<JsonObject> all, int page, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize, from = Math.max(page - 1, 0) * size;
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) list.add(o.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add("specialTaskList", list);
        return o;
    }

    private static JsonObject body(ReceivedRequest req, JsonObject me) {
        signedIn(me);
        JsonElement e = req.json();
        if (!e.isJsonObject()) throw new Failure("数据不能为空");
        return e.getAsJsonObject();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Failure("特殊任务不存在");
        }
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            throw new Failure("数字格式错误：" + o.get(key));
        }
    }
}
