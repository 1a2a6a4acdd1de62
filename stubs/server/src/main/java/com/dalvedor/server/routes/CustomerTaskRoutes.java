package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of KA tasks (biz/customer/customertask/ka KATaskApi) and pre-sale tasks
 * (biz/customer/customertask/pre PreSaleTaskApi). KA tasks live in customer-ka-tasks beside the KA
 * customers they belong to; a task falls on the day of its executeTime once executed, else of its
 * planExecuteTime. Executing a KA task marks it done and, when asked, plans the next one. Pre-sale
 * tasks are the clue tasks (customer-clue-tasks) of the clues they follow up; saving one records its
 * execution, adjusting moves its day, and an approval request is kept in customer-task-approvals.
 * An empty day means today. rangeType 0 is the caller's own tasks, 1 the whole team's.
 */
public final class CustomerTaskRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String K = "api/KATask/", P = "api/PreSaleTask/";
    private static final String KA = "customer-ka-customers", KA_TASKS = "customer-ka-tasks", SERVICES = "customer-task-ka-services",
            CLUES = "customer-clue-clues", CLUE_TASKS = "customer-clue-tasks", VISITS = "customer-clue-store-visits",
            APPROVALS = "customer-task-approvals";

    @Override
    public void register(Router router, Store store) {
        kaTasks(router, store);
        preSaleTasks(router, store);
    }

    private static void kaTasks(Router router, Store store) {
        router.get(FXR, K + "GetTaskList", Envelope.RESPONSE, (req, me) -> {
            String day = day(param(req, "day"));
            boolean team = number(param(req, "rangeType"), 0) == 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.table(KA_TASKS)) {
                if (!team && t.get("dalvedorUserID").getAsInt() != id(me)) continue;
                if (!kaTaskTime(t).startsWith(day)) continue;
                list.add(kaTaskRow(store, t));
            }
            return page(list, number(param(req, "page"), 1), number(param(req, "pageSize"), 10));
        });
        router.get(FXR, K + "GetTaskMonthCountList", Envelope.RESPONSE, (req, me) -> {
            List<String> days = new ArrayList<>();
            for (JsonObject t : store.table(KA_TASKS)) if (t.get("dalvedorUserID").getAsInt() == id(me)) days.add(kaTaskTime(t));
            return monthCounts(param(req, "date"), days);
        });
        router.get(FXR, K + "GetKATaskDetails", Envelope.RESPONSE, (req, me) -> {
            JsonObject t = kaTask(store, param(req, "kaTaskID"));
            JsonObject c = store.find(KA, "customerID", text(t, "customerID"));
            JsonObject detail = new JsonObject();
            detail.addProperty("kaTaskID", t.get("kaTaskID").getAsInt());
            detail.addProperty("pkObject", c == null ? "" : text(c, "pkRealCompany"));
            detail.addProperty("companyName", c == null ? "" : text(c, "company"));
            detail.addProperty("registerStatus", c == null ? 1 : c.get("dealType").getAsInt());
            for (String k : new String[]{"taskType", "status", "remindStatus"}) detail.addProperty(k, number(text(t, k), 0));
            for (String k : new String[]{"content", "executeTime", "remindTime", "description"}) detail.addProperty(k, text(t, k));
            detail.add("customerServiceList", t.has("customerServiceList") ? t.get("customerServiceList") : new JsonArray());
            JsonArray businesses = t.has("businessDetailList") ? t.getAsJsonArray("businessDetailList") : new JsonArray();
            String latest = "";
            for (JsonElement b : businesses) {
                String end = text(b.getAsJsonObject(), "endTime");
                if (end.compareTo(Store.now()) > 0 && (latest.isEmpty() || end.compareTo(latest) < 0)) latest = end;
            }
            detail.addProperty("latestEndTime", latest);
            JsonObject o = new JsonObject();
            o.add("taskDetail", detail);
            o.add("businessDetailList", businesses);
            return o;
        });
        router.post(FXR, K + "UpdateKATask", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject t = kaTask(store, field(body, "kaTaskID"));
            if (t.get("dalvedorUserID").getAsInt() != id(me)) throw new Failure("只能执行自己的任务");
            if (number(text(t, "status"), 0) == 1) throw new Failure("任务已执行");
            if (field(body, "content").isEmpty()) throw new Failure("请填写执行内容");
            String remindTime = field(body, "remindTime");
            if (remindTime.isEmpty()) throw new Failure("请选择下次执行时间");
            Store.parseTime(remindTime);
            t.addProperty("status", 1);
            t.addProperty("executeTime", Store.now());
            t.addProperty("content", field(body, "content"));
            t.addProperty("taskType", number(field(body, "taskType"), 0));
            t.add("customerServiceList", body.has("customerServiceList") ? body.get("customerServiceList") : new JsonArray());
            Store.touch(t);
            if (number(field(body, "orNotCreateNextTask"), 0) == 1) {
                JsonObject next = new JsonObject();
                next.addProperty("kaTaskID", nextId(store.table(KA_TASKS), "kaTaskID"));
                next.addProperty("customerID", t.get("customerID").getAsInt());
                next.addProperty("dalvedorUserID", id(me));
                next.addProperty("taskType", number(field(body, "taskType"), 0));
                next.addProperty("status", 0);
                next.addProperty("planExecuteTime", remindTime);
                next.addProperty("remindTime", remindTime);
                next.addProperty("remindStatus", number(field(body, "remindStatus"), 0));
                next.addProperty("taskContent", field(body, "description"));
                next.addProperty("description", field(body, "description"));
                if (t.has("businessDetailList")) next.add("businessDetailList", t.get("businessDetailList").deepCopy());
                store.table(KA_TASKS).add(next);
            }
            return true;
        });
        router.get(FXR, K + "GetCustomerServiceList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray stages = new JsonArray();
            for (JsonObject s : store.table(SERVICES)) stages.add(s.deepCopy());
            return stages;
        });
    }

    private static void preSaleTasks(Router router, Store store) {
        router.get(FXR, P + "GetTaskList", Envelope.RESPONSE, (req, me) -> {
            String day = day(param(req, "executeTime"));
            boolean team = number(param(req, "rangeType"), 0) == 1;
            int status = number(param(req, "status"), 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.table(CLUE_TASKS)) {
                if (!team && t.get("createDalvedorUserID").getAsInt() != id(me)) continue;
                if (!text(t, "executeTime").startsWith(day)) continue;
                if (status > 0 && number(text(t, "status"), 0) != status) continue;
                list.add(preSaleTask(store, t));
            }
            return page(list, number(param(req, "page"), 1), number(param(req, "pageSize"), 10));
        });
        router.get(FXR, P + "GetTaskMonthCountList", Envelope.RESPONSE, (req, me) -> {
            List<String> days = new ArrayList<>();
            for (JsonObject t : store.table(CLUE_TASKS)) if (t.get("createDalvedorUserID").getAsInt() == id(me)) days.add(text(t, "executeTime"));
            return monthCounts(param(req, "month"), days);
        });
        router.get(FXR, P + "GetTaskDetails", Envelope.RESPONSE, (req, me) -> {
            JsonObject t = clueTask(store, param(req, "clueTaskID"));
            JsonObject o = preSaleTask(store, t);
            o.addProperty("executeType", number(text(t, "executeType"), -1));
            o.addProperty("executeStage", number(text(t, "executeStage"), -1));
            for (String k : new String[]{"resultContent", "pkRealCompanyStoreVisit", "visitStoreName"}) o.addProperty(k, text(t, k));
            o.addProperty("executeContent", text(t, "resultContent"));
            o.remove("resultContent");
            o.add("files", t.has("files") ? t.get("files") : new JsonArray());
            o.add("quoteBusinessList", t.has("quoteBusinessList") ? t.get("quoteBusinessList") : new JsonArray());
            return o;
        });
        router.post(FXR, P + "SaveTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject t = clueTask(store, field(body, "clueTaskID"));
            if (t.get("createDalvedorUserID").getAsInt() != id(me)) throw new Failure("只能执行自己的任务");
            if (number(field(body, "executeType"), -1) < 0) throw new Failure("请选择执行方式");
            if (field(body, "executeContent").isEmpty()) throw new Failure("请填写执行内容");
            t.addProperty("executeType", number(field(body, "executeType"), -1));
            t.addProperty("executeStage", number(field(body, "executeStage"), -1));
            t.addProperty("resultContent", field(body, "executeContent"));
            t.addProperty("pkRealCompanyStoreVisit", field(body, "pkRealCompanyStoreVisit"));
            t.addProperty("visitStoreName", field(body, "visitStoreName"));
            t.add("files", body.has("files") && body.get("files").isJsonArray() ? body.get("files") : new JsonArray());
            t.add("quoteBusinessList", body.has("quoteBusinessList") ? body.get("quoteBusinessList") : new JsonArray());
            t.addProperty("status", 1);
            Store.touch(t);
            return true;
        });
        router.get(FXR, P + "GetVisitList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany"), cellphone = param(req, "cellphone");
            JsonArray list = new JsonArray();
            for (JsonObject v : store.table(VISITS)) {
                JsonObject clue = store.find(CLUES, "clueID", text(v, "clueID"));
                if (clue == null) continue;
                if (!pkCompany.isEmpty() && !pkCompany.equals(text(clue, "pkObject")) && !cellphone.equals(text(clue, "cellphone"))) continue;
                if (pkCompany.isEmpty() && !cellphone.equals(text(clue, "cellphone"))) continue;
                JsonObject o = v.deepCopy();
                o.addProperty("storeName", text(v, "realCompanyName"));
                list.add(o);
            }
            return list;
        });
        router.post(FXR, P + "AdjustTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject t = clueTask(store, field(body, "clueTaskID"));
            if (t.get("createDalvedorUserID").getAsInt() != id(me)) throw new Failure("只能调整自己的任务");
            String date = field(body, "executeTime");
            if (date.isEmpty()) throw new Failure("请选择执行时间");
            Store.parseTime(date);
            String time = text(t, "executeTime");
            t.addProperty("executeTime", date.length() == 10 && time.length() > 10 ? date + time.substring(10) : date);
            Store.touch(t);
            return true;
        });
        router.post(FXR, P + "SaveApprove", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject t = clueTask(store, field(body, "sourceData"));
            if (field(body, "description").isEmpty()) throw new Failure("请填写审批说明");
            for (JsonObject a : store.where(APPROVALS, "sourceData", field(body, "sourceData"))) {
                if (a.get("status").getAsInt() == 0) throw new Failure("该任务已提交审批");
            }
            JsonObject a = new JsonObject();
            a.addProperty("approveType", number(field(body, "approveType"), 0));
            a.addProperty("sourceData", text(t, "clueTaskID"));
            a.addProperty("description", field(body, "description"));
            a.addProperty("dalvedorUserID", id(me));
            a.addProperty("createTime", Store.now());
            a.addProperty("status", 0);
            store.table(APPROVALS).add(a);
            return true;
        });
    }

    /** A KA task as the list shows it: with its customer's company, place, contact and owner. */
    private static JsonObject kaTaskRow(Store store, JsonObject t) {
        JsonObject c = store.find(KA, "customerID", text(t, "customerID"));
        JsonObject u = store.find("users", "DalvedorUserID", text(t, "dalvedorUserID"));
        JsonObject o = new JsonObject();
        o.addProperty("kaTaskID", t.get("kaTaskID").getAsInt());
        o.addProperty("customerID", t.get("customerID").getAsInt());
        o.addProperty("registerStatus", c == null ? 1 : c.get("dealType").getAsInt());
        o.addProperty("pkObject", c == null ? "" : text(c, "pkRealCompany"));
        for (String[] k : new String[][]{{"companyName", "company"}, {"city", "city"}, {"district", "district"}, {"contactor", "contactor"}, {"cellphone", "contactorPhone"}}) {
            o.addProperty(k[0], c == null ? "" : text(c, k[1]));
        }
        o.addProperty("customerType", c == null ? 0 : c.get("customerType").getAsInt());
        o.addProperty("dalvedorUserName", u == null ? "" : text(u, "DalvedorUserName"));
        o.addProperty("status", number(text(t, "status"), 0));
        o.addProperty("executeTime", text(t, "executeTime"));
        o.addProperty("remindTime", text(t, "remindTime").isEmpty() ? text(t, "planExecuteTime") : text(t, "remindTime"));
        o.addProperty("description", text(t, "taskContent"));
        return o;
    }

    /** A pre-sale (clue) task as the app reads it: with its clue's company, contact and phone. */
    private static JsonObject preSaleTask(Store store, JsonObject t) {
        JsonObject clue = store.find(CLUES, "clueID", text(t, "clueID"));
        JsonObject o = new JsonObject();
        o.addProperty("clueTaskID", t.get("clueTaskID").getAsInt());
        o.addProperty("objectType", 1);
        o.addProperty("objectID", t.get("clueID").getAsInt());
        o.addProperty("pkCompany", clue == null ? "" : text(clue, "pkObject"));
        o.addProperty("company", clue == null ? "" : text(clue, "company"));
        o.addProperty("contactor", clue == null ? "" : text(clue, "customerName"));
        o.addProperty("cellphone", clue == null ? "" : text(clue, "cellphone"));
        o.addProperty("dalvedorUserName", text(t, "dalvedorUserName"));
        o.addProperty("executeTime", text(t, "executeTime"));
        o.addProperty("taskContent", text(t, "executeContent"));
        o.addProperty("status", number(text(t, "status"), 0));
        return o;
    }

    private static String kaTaskTime(JsonObject t) {
        return number(text(t, "status"), 0) == 1 ? text(t, "executeTime") : text(t, "planExecuteTime");
    }

    private static String day(String day) {
        if (day.isEmpty()) return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Failure("日期格式错误：" + day);
        return day;
    }

    /** One count per day of the month ("yyyy-M"), day 1 first. */
    private static JsonArray monthCounts(String month, List<String> times) {
        if (!month.matches("\\d{4}-\\d{1,2}")) throw new Failure("月份格式错误：" + month);
        int year = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(5));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, m - 1, 1);
        int[] counts = new int[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        String prefix = String.format(Locale.ROOT, "%04d-%02d-", year, m);
        for (String time : times) {
            if (time.startsWith(prefix) && time.length() >= 10) counts[Integer.parseInt(time.substring(8, 10)) - 1]++;
        }
        JsonArray a = new JsonArray();
        for (int n : counts) a.add(n);
        return a;
    }

    private static JsonObject kaTask(Store store, String id) {
        JsonObject t = store.find(KA_TASKS, "kaTaskID", id);
        if (t == null) throw new Failure("任务不存在");
        return t;
    }

    private static JsonObject clueTask(Store store, String id) {
        JsonObject t = store.find(CLUE_TASKS, "clueTaskID", id);
        if (t == null) throw new Failure("任务不存在");
        return t;
    }

    private static JsonObject page(List<JsonObject> list, int page, int size) {
        JsonArray paged = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < Math.min(list.size(), from + size); i++) paged.add(list.get(i));
        JsonObject o = new JsonObject();
        o.add("list", paged);
        o.addProperty("totalCount", list.size());
        return o;
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue().trim();
        return "";
    }
}
