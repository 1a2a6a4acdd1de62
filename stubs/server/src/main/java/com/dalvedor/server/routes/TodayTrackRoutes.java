/*
 * Serves imitated trial-application, training-task and visit-plan endpoints on the FXR base, as
 * route handlers over in-memory JSON tables of the store, and the handlers change the stored
 * objects in place. At registration, seed times written "today[+-N] HH:mm:ss" in the training,
 * recording and visit-plan tables are rewritten to real dates before those routes are added. The
 * list routes filter and sort rows and return one page of them. Distances in metres between
 * positions decide what can happen on leaving a visit: leaving directly works within 500 m of the
 * plan's position, and a leave application is refused within 200 m for approveType 9 or within 500
 * m for any other type.
 */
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
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Routes of today's trial applications (biz/today/apply/api/TrialApplyApi), under BASE_API_FXR_URL.
 * Data: today-track-micro-station-trials (micro-station demo requests; status 0 waiting, 1 approved, 2 refused)
 * and today-track-house-trials (VIP listing trials; Status -1 waiting, 0 refused, 1 approved). Lists show the
 * waiting requests, newest first, ten a page; handling one stores its status, reason and handler.
 * Training tasks (biz/today/trainingtask/api/TrainingTaskApi): today-track-training-tasks (each task with its
 * trainees, recordings, feedback, videos, follow-ups and linked requirements and bugs; status -1 invalid,
 * 0 to review, 1 to train, 2 trained, 3 scored), today-track-company-recordings (call recordings a task can take
 * in) and today-track-products. Visit plans (biz/today/visitplan/api/VisitPlanApi): today-track-visit-plans (a
 * planned visit with its customer, files, linked tasks and the tasks done for the customer this week) and
 * today-track-approvals (leave applications, as ApproveRoutes lists and decides them: a new one waits for the manager
 * of the applicant's team); a leave application is taken only when the reported position is over 500 m from the
 * company, and leaving directly only within it; today-track-visit-customers (customers the plan's search finds; adding
 * one makes a plan of the signed-in user). Seed times written "today[+-N] HH:mm:ss" are days from the server's start.
 */
public final class TodayTrackRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String MICRO = "today-track-micro-station-trials", HOUSE = "today-track-house-trials";
    private static final String PLANS = "today-track-visit-plans", APPROVALS = "today-track-approvals";
    private static final String TRAINING = "today-track-training-tasks", RECORDINGS = "today-track-company-recordings";
    private static final String[] TASK_STATUS = {"-1:无效", "0:待审核", "1:待培训", "2:已培训", "3:已评分"};
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router router, Store store) {
        trials(router, store);
        for (String table : new String[]{TRAINING, RECORDINGS, PLANS}) for (JsonObject o : store.table(table)) datesFromToday(o);
        trainingTasks(router, store);
        visitPlans(router, store);
        planScreen(router, store);
    }

    // ---- visit plans ----

    private static void visitPlans(Router router, Store store) {
        router.get(FXR, "api/VisitPlan/GetCompanyVisitPlanDetails", Envelope.RESPONSE, (req, me) -> {
            JsonObject details = plan(store, number(param(req, "planID"), 0)).deepCopy();
            details.remove("weekTasks");
            details.remove("relatedTaskIDs");
            return details;
        });

        router.get(FXR, "api/VisitPlan/GetCompletedTasksInWeek", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = plan(store, number(param(req, "planID"), 0));
            if (!text(o, "pkCompany").equals(param(req, "pkCompany"))) throw new Failure("客户与计划不符");
            JsonArray tasks = new JsonArray();
            for (JsonElement t : o.getAsJsonArray("weekTasks")) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                task.addProperty("isRelatedTask", o.getAsJsonArray("relatedTaskIDs").contains(task.get("customerTaskID")));
                tasks.add(task);
            }
            return tasks;
        });

        router.post(FXR, "api/VisitPlan/RelateTask", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = plan(store, number(field(b, "planID"), 0));
            JsonArray ids = array(b, "newTaskIDs");
            if (ids.size() == 0) throw new Failure("请先选择需要关联的任务");
            o.add("relatedTaskIDs", ids.deepCopy());
            return true;
        });

        router.post(FXR, "api/VisitPlan/EditVisitPlanDetails", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = plan(store, number(field(b, "planID"), 0));
            if (o.get("visitDalvedorUserType").getAsInt() == 0) throw new Failure("只有执行人和陪访人可以编辑");
            o.addProperty("visitLog", field(b, "visitLog"));
            JsonArray files = new JsonArray();
            int next = 1000 + o.get("planID").getAsInt() * 10;
            for (JsonElement f : array(b, "newFileList")) {
                JsonObject file = f.getAsJsonObject().deepCopy();
                if (!file.has("fileID") || file.get("fileID").getAsInt() == 0) file.addProperty("fileID", next++);
                files.add(file);
            }
            o.add("fileList", files);
            Store.touch(o);
            return true;
        });

        router.post(FXR, "api/VisitPlan/VisitPlanEdit", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req);
            // planID 0: a searched customer joins the plan, as a new plan of the signed-in user
            JsonObject o = number(field(b, "planID"), 0) == 0 ? newPlan(store, b, me) : plan(store, number(field(b, "planID"), 0));
            if (field(b, "planTime").isEmpty()) throw new Failure("请选择计划时间");
            for (String k : new String[]{"planTime", "address", "remark"}) o.addProperty(k, field(b, k));
            for (String k : new String[]{"latitude", "longitude"}) if (b.has(k)) o.add(k, b.get(k));
            o.addProperty("visitPurpose", number(field(b, "visitPurpose"), 0));
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/Approve/GetApproveSourceData", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = store.find(APPROVALS, "approveRecordID", number(param(req, "approveRecordID"), 0));
            if (a == null) throw new Failure("审批不存在");
            return Store.pick(a, "sourceData");
        });

        router.post(FXR, "api/VisitPlan/CreateApproveTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (field(b, "Description").isEmpty()) throw new Failure("请输入申请理由");
            JsonObject source;
            try {
                source = com.google.gson.JsonParser.parseString(field(b, "SourceData")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure("申请数据错误");
            }
            // approveType 9: leaving a store visit (its customer's place is in the source); else a visit plan's
            boolean storeVisit = number(field(b, "approveType"), 0) == 9;
            JsonObject o = storeVisit ? source.getAsJsonObject("customerLocation") : plan(store, source.get("planID").getAsInt()), leave = source.getAsJsonObject("leaveLocation");
            double meters = distance(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble(),
                    leave.get("latitude").getAsDouble(), leave.get("longitude").getAsDouble());
            if (meters <= (storeVisit ? 200 : 500)) throw new Failure("距离客户未超出" + (storeVisit ? 200 : 500) + "m，可直接离店");
            JsonObject visit = storeVisit ? store.find("customer-visit-records", "pkRealCompanyStoreVisit", text(source.getAsJsonObject("storeVisit"), "pkRealCompanyStoreVisit")) : null;
            if (visit != null) visit.addProperty("approveStatus", 1);
            JsonObject a = new JsonObject();
            a.addProperty("approveRecordID", nextId(store.table(APPROVALS), "approveRecordID"));
            a.addProperty("approveType", number(field(b, "approveType"), 0));
            a.addProperty("status", 0);
            a.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            a.addProperty("approver", approverOf(store, me.get("DalvedorUserID").getAsInt()));
            a.addProperty("createTime", Store.now());
            a.addProperty("description", field(b, "Description"));
            a.addProperty("sourceData", source.toString());
            store.table(APPROVALS).add(a);
            return true;
        });
    }

    // ---- the plan screen and the customer search ----

    private static final String CUSTOMERS = "today-track-visit-customers";

    private static void planScreen(Router router, Store store) {
        router.get(FXR, "api/VisitPlan/GetCompanyVisitPlanList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String date = param(req, "date");
            List<JsonObject> day = new ArrayList<>();
            for (JsonObject o : store.table(PLANS)) if (text(o, "planTime").startsWith(date) && mine(o, me)) day.add(withVisitPosition(o));
            day.sort(Comparator.comparing(o -> text(o, "planTime")));
            return page(day, number(param(req, "pageIndex"), 1), number(param(req, "pageSize"), PAGE_SIZE));
        });

        router.post(FXR, "api/VisitPlan/VisitPlanCancel", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = plan(store, number(param(req, "planID"), 0));
            if (number(text(o, "visitStatus"), 0) != 0) throw new Failure("已签到的计划不能取消");
            o.addProperty("visitStatus", 2);
            Store.touch(o);
            return true;
        });

        // The customer the signed-in user signed in at last, while not left; planID 0 when there is none.
        router.get(FXR, "api/VisitPlan/CheckLeaveLastCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject last = null;
            for (JsonObject o : store.table(PLANS)) {
                if (o.get("executorID").getAsInt() == me.get("DalvedorUserID").getAsInt() && !text(o, "visitTime").isEmpty()
                        && (last == null || text(o, "visitTime").compareTo(text(last, "visitTime")) > 0)) last = o;
            }
            if (last != null && text(last, "leaveTime").isEmpty() && number(text(last, "visitStatus"), 0) == 1) return withVisitPosition(last);
            JsonObject none = new JsonObject();
            none.addProperty("planID", 0);
            return none;
        });

        // Leaving needs no approval only within 500 m of the stored company.
        router.get(FXR, "api/VisitPlan/LeaveStore", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = plan(store, number(param(req, "planID"), 0));
            if (!text(o, "leaveTime").isEmpty()) throw new Failure("已离店");
            double meters = distance(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble(),
                    Double.parseDouble(param(req, "latitude")), Double.parseDouble(param(req, "longitude")));
            if (meters > 500) throw new Failure("距离客户已超出500m，离店需申请审批");
            o.addProperty("leaveTime", Store.now());
            Store.touch(o);
            return true;
        });

        router.post(FXR, "api/VisitPlan/AccompanySignInStore", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = plan(store, number(field(b, "planID"), 0));
            if (o.get("visitDalvedorUserType").getAsInt() != 2) throw new Failure("只有陪访人可以陪访签到");
            JsonObject signIn = new JsonObject();
            for (String k : new String[]{"dalvedorUserID", "latitude", "longitude", "address"}) if (b.has(k)) signIn.add(k, b.get(k));
            signIn.addProperty("signInTime", Store.now());
            if (!o.has("accompanySignIns")) o.add("accompanySignIns", new JsonArray());
            o.getAsJsonArray("accompanySignIns").add(signIn);
            return true;
        });

        router.get(FXR, "api/VisitPlan/GetCompanyMapList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table(PLANS)) {
                if (!mine(o, me) || !inside(o, req, "Latitude", "latitude") || !inside(o, req, "Longitude", "longitude")) continue;
                list.add(Store.pick(o, "planID", "pkCompany", "company", "latitude", "longitude", "visitStatus", "visitTime"));
            }
            return list;
        });

        router.get(FXR, "api/VisitPlan/GetCompanyMonthActiveData", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = store.find(PLANS, "pkCompany", param(req, "pkCompany"));
            if (o == null) o = store.find(CUSTOMERS, "pkCompany", param(req, "pkCompany"));
            if (o == null) throw new Failure("客户不存在");
            JsonObject active = new JsonObject();
            active.addProperty("storeCount", number(text(o, "storeCount"), 0));
            active.addProperty("monthActiveCount", number(text(o, "monthlyActiveCount"), 0));
            return active;
        });

        // Customers by keyword (company, contact, phone), team and salesman (-1: any); each tells whether a plan of it waits.
        router.get(FXR, "api/VisitPlan/GetCompanyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int team = number(param(req, "organizationID"), -1), salesman = number(param(req, "dalvedorUserID"), -1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : store.table(CUSTOMERS)) {
                if (!EmailRoutes.matches(c, param(req, "keyWord"), "company", "userName", "userPhone")) continue;
                if (team != -1 && c.get("organizationID").getAsInt() != team) continue;
                if (salesman != -1 && c.get("principalID").getAsInt() != salesman) continue;
                JsonObject row = c.deepCopy();
                for (JsonObject o : store.table(PLANS)) {
                    if (text(o, "pkCompany").equals(text(c, "pkCompany")) && number(text(o, "visitStatus"), 0) == 0) {
                        row = withVisitPosition(o).deepCopy();
                        row.addProperty("executePlanID", o.get("planID").getAsInt());
                        row.addProperty("executeVisitStatus", 0);
                        row.addProperty("visitLog", text(c, "visitLog"));
                    }
                }
                found.add(row);
            }
            return page(found, number(param(req, "pageIndex"), 1), number(param(req, "pageSize"), PAGE_SIZE));
        });
    }

    /** A planned customer's card on the plan's map (the route is TodayBusinessRoutes', which also serves work orders' companies), with the plan it is in. */
    static JsonObject mapDetails(Store store, int planID) {
        JsonObject card = withVisitPosition(plan(store, planID));
        card.add("executePlanID", card.get("planID"));
        card.addProperty("executeVisitStatus", number(text(card, "visitStatus"), 0));
        return card;
    }

    private static JsonObject newPlan(Store store, JsonObject b, JsonObject me) {
        signedIn(me);
        JsonObject c = store.find(CUSTOMERS, "pkCompany", field(b, "pkCompany"));
        if (c == null) throw new Failure("客户不存在");
        JsonObject o = c.deepCopy();
        o.addProperty("planID", nextId(store.table(PLANS), "planID"));
        o.addProperty("executorID", me.get("DalvedorUserID").getAsInt());
        o.addProperty("executor", text(me, "DalvedorUserName"));
        o.addProperty("visitStatus", 0);
        o.addProperty("visitDalvedorUserType", 1);
        o.addProperty("visitTime", "");
        o.addProperty("leaveTime", "");
        o.add("fileList", new JsonArray());
        o.add("relatedTaskIDs", new JsonArray());
        o.add("weekTasks", new JsonArray());
        store.table(PLANS).add(o);
        return o;
    }

    /** The executor's plans and those the user accompanies. */
    private static boolean mine(JsonObject o, JsonObject me) {
        int id = me.get("DalvedorUserID").getAsInt();
        if (o.get("executorID").getAsInt() == id) return true;
        for (JsonElement a : array(o, "accompanies")) if (a.getAsJsonObject().get("dalvedorUserID").getAsInt() == id) return true;
        return false;
    }

    private static boolean inside(JsonObject o, com.dalvedor.server.ReceivedRequest req, String suffix, String key) {
        String min = param(req, "min" + suffix), max = param(req, "max" + suffix);
        double v = o.get(key).getAsDouble();
        return (min.isEmpty() || v >= Double.parseDouble(min)) && (max.isEmpty() || v <= Double.parseDouble(max));
    }

    /** The plan with where its customer is (visitLatitude/visitLongitude/visitAddress), as leaving checks against it. */
    private static JsonObject withVisitPosition(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.add("visitLatitude", o.get("latitude"));
        copy.add("visitLongitude", o.get("longitude"));
        copy.addProperty("visitAddress", text(o, "address"));
        return copy;
    }

    private static JsonObject page(List<JsonObject> all, int pageIndex, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalCount", all.size());
        return page;
    }

    private static JsonObject plan(Store store, int planID) {
        JsonObject o = store.find(PLANS, "planID", planID);
        if (o == null) throw new Failure("拜访计划不存在");
        return o;
    }

    /** Who decides an application (ApproveRoutes): the manager of the applicant's team, or its deputy when the applicant manages it. */
    private static int approverOf(Store store, int applicant) {
        JsonObject member = store.find("user-organizations", "DalvedorUserID", applicant);
        JsonObject team = member == null ? null : store.find("organizations", "OrganizationID", member.get("OrganizationID").getAsInt());
        if (team == null) return 0;
        int manager = team.get("ManageDalvedorUserID").getAsInt();
        return manager != applicant ? manager : team.get("ViceManageDalvedorUserID").getAsInt();
    }

    /** Metres between two positions on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- training tasks ----

    private static void trainingTasks(Router router, Store store) {
        router.get(FXR, "api/TrainingTask/GetTrainingTaskList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(param(req, "status"), -2), team = number(param(req, "organizationID"), 0), user = number(param(req, "dalvedorUserID"), 0);
            String start = param(req, "startTime"), end = param(req, "endTime"), keyword = param(req, "keyWord");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(TRAINING)) {
                String time = text(o, "trainingTime");
                if ((status == -2 || o.get("status").getAsInt() == status) && (team == 0 || o.get("organizationID").getAsInt() == team)
                        && (user == 0 || o.get("dalvedorUserID").getAsInt() == user) && text(o, "companyName").contains(keyword)
                        && (start.isEmpty() || time.compareTo(start) >= 0) && (end.isEmpty() || time.compareTo(end.length() == 10 ? end + " 23:59:59" : end) <= 0)) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "trainingTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list) {
                JsonObject row = Store.pick(o, "trainingTaskID", "city", "district", "dalvedorUserName", "trainingTime");
                row.addProperty("company", text(o, "companyName"));
                row.addProperty("statusName", name(TASK_STATUS, o.get("status").getAsInt()));
                row.addProperty("trainingFeedbackID", o.get("trainingFeedback").isJsonNull() ? 0 : o.get("trainingTaskID").getAsInt());
                rows.add(row);
            }
            return pageOf(rows, number(param(req, "pageIndex"), 1), "trainingTaskList", "totalCount");
        });

        router.get(FXR, "api/TrainingTask/GetTrainingTaskDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = task(store, number(param(req, "trainingTaskID"), 0));
            JsonObject details = new JsonObject();
            JsonObject info = o.deepCopy();
            for (String k : new String[]{"trainingObjectsList", "trainingRecordingsList", "trainingFeedback", "trainingFeedbackVersion", "trainingTaskUrl", "grade",
                    "chargeDescription", "trainingAgainID", "audios", "followUps", "requirementList", "bugList"}) {
                info.remove(k);
                details.add(k, o.get(k).deepCopy());
            }
            details.add("trainingTask", info);
            return details;
        });

        router.get(FXR, "api/TrainingTask/GetTrainingAudio", Envelope.RESPONSE, (req, me) -> task(store, number(param(req, "trainingTaskID"), 0)).get("audios").deepCopy());
        router.get(FXR, "api/TrainingTask/GetTrainingFollowUpList", Envelope.RESPONSE, (req, me) -> task(store, number(param(req, "trainingTaskID"), 0)).get("followUps").deepCopy());
        router.get(FXR, "api/TrainingTask/GetDalvedorProductList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("today-track-products")) list.add(o.deepCopy());
            return list;
        });

        router.get(FXR, "api/TrainingTask/GetRequirementBugs", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = task(store, number(param(req, "trainingTaskID"), 0));
            return Store.pick(o, "requirementList", "bugList").deepCopy();
        });

        router.get(FXR, "api/TrainingTask/GetCompanyTrainingRecordings", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany"), keyword = param(req, "keyWord");
            int user = number(param(req, "dalvedorUserID"), 0);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table(RECORDINGS)) {
                if (text(o, "pkCompany").equals(pkCompany) && (user == 0 || o.get("dalvedorUserID").getAsInt() == user) && text(o, "RecordText").contains(keyword)) list.add(o.deepCopy());
            }
            return list;
        });

        router.post(FXR, "api/TrainingTask/TrainingTaskHandle", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int id = number(field(b, "TrainingTaskID"), 0), status = number(field(b, "Status"), -3);
            if (field(b, "PKCompany").isEmpty()) throw new Failure("请选择客户");
            if (status == -1 && field(b, "InvalidReason").isEmpty()) throw new Failure("请填写无效原因");
            if (status < -1 || status > 3) throw new Failure("请选择任务状态");
            JsonObject o;
            if (id == 0) {
                o = new JsonObject();
                o.addProperty("trainingTaskID", nextId(store.table(TRAINING), "trainingTaskID"));
                for (String k : new String[]{"trainingObjectsList", "trainingRecordingsList", "audios", "followUps", "requirementList", "bugList"}) o.add(k, new JsonArray());
                o.add("trainingFeedback", com.google.gson.JsonNull.INSTANCE);
                o.addProperty("trainingFeedbackVersion", 1);
                o.addProperty("trainingTaskUrl", "");
                o.addProperty("grade", 0);
                o.addProperty("chargeDescription", "");
                o.addProperty("trainingAgainID", 0);
                JsonObject company = store.find("customers", "PKCompany", field(b, "PKCompany"));
                o.addProperty("city", company == null ? "" : text(company, "City"));
                o.addProperty("district", company == null ? "" : text(company, "District"));
                for (JsonElement pk : array(b, "AddPKUsers")) {
                    JsonObject trainee = new JsonObject();
                    trainee.addProperty("trainingObjectID", o.getAsJsonArray("trainingObjectsList").size() + 1);
                    trainee.addProperty("pkUser", pk.getAsString());
                    trainee.addProperty("userName", pk.getAsString());
                    o.getAsJsonArray("trainingObjectsList").add(trainee);
                }
                for (JsonElement r : array(b, "AddRecordIDs")) o.getAsJsonArray("trainingRecordingsList").add(r.deepCopy());
                store.table(TRAINING).add(o);
            } else {
                o = task(store, id);
            }
            JsonObject user = store.user(number(field(b, "DalvedorUserID"), me.get("DalvedorUserID").getAsInt()));
            o.addProperty("pkCompany", field(b, "PKCompany"));
            o.addProperty("companyName", field(b, "CompanyName"));
            o.addProperty("trainingType", number(field(b, "TrainingType"), 0));
            o.addProperty("trainingScale", number(field(b, "TrainingScale"), 0));
            o.addProperty("trainingTag", number(field(b, "trainingTag"), 0));
            o.addProperty("trainingTime", field(b, "TrainingTime").length() == 16 ? field(b, "TrainingTime") + ":00" : field(b, "TrainingTime"));
            o.addProperty("contactor", field(b, "Contactor"));
            o.addProperty("cellphone", field(b, "Cellphone"));
            o.addProperty("description", field(b, "Description"));
            o.addProperty("status", status);
            o.addProperty("invalidReason", field(b, "InvalidReason"));
            o.addProperty("dalvedorUserID", user == null ? me.get("DalvedorUserID").getAsInt() : user.get("DalvedorUserID").getAsInt());
            o.addProperty("dalvedorUserName", text(user == null ? me : user, "DalvedorUserName"));
            o.addProperty("organizationID", (user == null ? me : user).get("OrganizationID").getAsInt());
            Store.touch(o);
            return true;
        });

        router.post(FXR, "api/TrainingTask/TrainingObjectsHandle", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            JsonArray trainees = o.getAsJsonArray("trainingObjectsList");
            List<Integer> removed = new ArrayList<>();
            for (JsonElement e : array(b, "ObjectIDs")) removed.add(e.getAsInt());
            JsonArray kept = new JsonArray();
            for (JsonElement t : trainees) if (!removed.contains(t.getAsJsonObject().get("trainingObjectID").getAsInt())) kept.add(t);
            int next = nextId(list(trainees), "trainingObjectID");
            for (JsonElement pk : array(b, "PKUsers")) {
                JsonObject trainee = new JsonObject();
                trainee.addProperty("trainingObjectID", next++);
                trainee.addProperty("pkUser", pk.getAsString());
                trainee.addProperty("userName", pk.getAsString());
                kept.add(trainee);
            }
            o.add("trainingObjectsList", kept);
            return true;
        });

        router.post(FXR, "api/TrainingTask/TrainingRecordingsHandle", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            List<Integer> removed = new ArrayList<>();
            for (JsonElement e : array(b, "RecordingIDs")) removed.add(e.getAsInt());
            JsonArray kept = new JsonArray();
            for (JsonElement r : o.getAsJsonArray("trainingRecordingsList")) if (!removed.contains(r.getAsJsonObject().get("trainingRecordingID").getAsInt())) kept.add(r);
            for (JsonElement r : array(b, "Recordings")) kept.add(r.deepCopy());
            o.add("trainingRecordingsList", kept);
            return true;
        });

        router.post(FXR, "api/TrainingTask/AddTrainingAudio", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "trainingTaskID"), 0));
            if (field(b, "url").isEmpty()) throw new Failure("请先上传视频");
            JsonObject audio = new JsonObject();
            audio.addProperty("url", field(b, "url"));
            audio.addProperty("duration", number(field(b, "duration"), 0));
            audio.addProperty("createTime", Store.now());
            audio.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            o.getAsJsonArray("audios").add(audio);
            return o.getAsJsonArray("audios").size() + o.get("trainingTaskID").getAsInt() * 100;
        });

        router.post(FXR, "api/TrainingTask/TaskReject", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            if (field(b, "Reason").isEmpty()) throw new Failure("请填写驳回原因");
            if (o.get("status").getAsInt() != 2) throw new Failure("只有已培训的任务可以驳回");
            o.addProperty("status", 1);
            o.addProperty("rejectReason", field(b, "Reason"));
            followUp(o, me, "驳回：" + field(b, "Reason"));
            return true;
        });

        router.post(FXR, "api/TrainingTask/TaskEvaluate", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            String grade = field(b, "Grade");
            if (!grade.matches("\\d{1,3}(\\.\\d+)?") || Double.parseDouble(grade) > 100) throw new Failure("培训得分为0到100的数字");
            if (o.get("status").getAsInt() != 2) throw new Failure("只有已培训的任务可以评分");
            o.addProperty("status", 3);
            o.addProperty("grade", Double.parseDouble(grade));
            o.addProperty("chargeDescription", field(b, "ChargeDescription"));
            followUp(o, me, "评分：" + grade);
            return true;
        });

        router.post(FXR, "api/TrainingTask/TrainingAgain", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            if (field(b, "TrainingContent").length() < 4) throw new Failure("培训需求至少输入4个字符");
            if (o.get("trainingAgainID").getAsInt() != 0) throw new Failure("已申请过再次培训");
            JsonObject again = o.deepCopy();
            int id = nextId(store.table(TRAINING), "trainingTaskID");
            again.addProperty("trainingTaskID", id);
            again.addProperty("status", 0);
            again.addProperty("trainingTime", field(b, "TrainingTime").length() == 16 ? field(b, "TrainingTime") + ":00" : field(b, "TrainingTime"));
            again.addProperty("description", field(b, "TrainingContent"));
            for (String k : new String[]{"trainingRecordingsList", "audios", "followUps", "requirementList", "bugList"}) again.add(k, new JsonArray());
            again.add("trainingFeedback", com.google.gson.JsonNull.INSTANCE);
            store.table(TRAINING).add(again);
            o.addProperty("trainingAgainID", id);
            return true;
        });

        router.post(FXR, "api/TrainingTask/AddAssociation", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req), o = task(store, number(field(b, "TrainingTaskID"), 0));
            int type = number(field(b, "AssociationType"), 0);
            JsonObject product = store.find("today-track-products", "productID", number(field(b, "BugPUID"), 0));
            if (product == null || (type != 1 && type != 2)) throw new Failure("请选择产品");
            JsonObject link = new JsonObject();
            link.addProperty("bugPUName", text(product, "product"));
            link.addProperty("status", 1);
            if (type == 1) {
                link.addProperty("requirementID", 800 + o.getAsJsonArray("requirementList").size() + 10 * o.get("trainingTaskID").getAsInt());
                link.addProperty("title", text(o, "companyName") + "培训需求");
                link.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
                link.addProperty("updateTime", Store.now());
                o.getAsJsonArray("requirementList").add(link);
            } else {
                link.addProperty("ID", 900 + o.getAsJsonArray("bugList").size() + 10 * o.get("trainingTaskID").getAsInt());
                link.addProperty("qaContent", text(o, "companyName") + "培训问题");
                link.addProperty("dalvedorUserNameReplay", text(me, "DalvedorUserName"));
                link.addProperty("lastReplayTime", Store.now());
                o.getAsJsonArray("bugList").add(link);
            }
            return true;
        });
    }

    private static JsonObject task(Store store, int id) {
        JsonObject o = store.find(TRAINING, "trainingTaskID", id);
        if (o == null) throw new Failure("培训任务不存在");
        return o;
    }

    private static void followUp(JsonObject task, JsonObject me, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
        f.addProperty("content", content);
        f.addProperty("createTime", Store.now());
        task.getAsJsonArray("followUps").add(f);
    }

    private static JsonArray array(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    private static String name(String[] names, int value) {
        for (String n : names) if (n.startsWith(value + ":")) return n.substring(n.indexOf(':') + 1);
        return "";
    }

    /** Seed times "today[+-N] HH:mm:ss" (in any field, nested too) become that day's date. */
    private static void datesFromToday(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) datesFromToday(v.getAsJsonObject());
            else if (v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) if (item.isJsonObject()) datesFromToday(item.getAsJsonObject());
            } else if (v.isJsonPrimitive() && v.getAsString().startsWith("today")) {
                String s = v.getAsString(), offset = s.substring(5, s.indexOf(' '));
                LocalDate day = LocalDate.now().plusDays(offset.isEmpty() ? 0 : Integer.parseInt(offset.replace("+", "")));
                e.setValue(new JsonPrimitive(day + s.substring(s.indexOf(' '))));
            }
        }
    }

    // ---- trial applications ----

    private static void trials(Router router, Store store) {
        router.get(FXR, "api/TrialRequest/GetMicroStationTrialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCity = param(req, "pkCity");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(MICRO)) {
                if (o.get("status").getAsInt() == 0 && (pkCity.isEmpty() || pkCity.equals(text(o, "PKCity")))) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            return pageOf(list, number(param(req, "pageIndex"), 1), "trialRequestModels", "totalCount");
        });

        router.post(FXR, "api/TrialRequest/ExecuteMicroStationTrial", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(field(b, "status"), 0);
            if (status != 1 && status != 2) throw new Failure("处理状态错误");
            JsonObject o = waiting(store, MICRO, "requestID", number(field(b, "requestID"), 0), "status", 0);
            o.addProperty("status", status);
            o.addProperty("handlerID", me.get("DalvedorUserID").getAsInt());
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/TrialRequest/GetVIPHouseTrialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int cityId = number(param(req, "cityID"), 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(HOUSE)) {
                if (o.get("Status").getAsInt() == -1 && (cityId == 0 || o.get("CityID").getAsInt() == cityId)) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateTime")).reversed());
            return pageOf(list, number(param(req, "pageIndex"), 1), "TrialRequestModels", "TotalCount");
        });

        router.get(FXR, "api/TrialRequest/GetVIPHouseTrialExtraInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            List<JsonObject> requests = store.where(HOUSE, "PKCompany", pkCompany);
            if (requests.isEmpty()) throw new Failure("没有该公司的试用申请");
            String pkTask = "";
            for (JsonObject o : requests) if (!text(o, "PKTask").isEmpty()) pkTask = text(o, "PKTask");
            JsonObject data = new JsonObject();
            data.addProperty("requestCount", requests.size());
            data.addProperty("PKTask", pkTask);
            return data;
        });

        router.post(FXR, "api/TrialRequest/ExecuteVIPHouseTrial", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(field(b, "status"), -1);
            if (status != 0 && status != 1) throw new Failure("处理状态错误");
            String reason = field(b, "trackDetail");
            if (reason.length() < 4) throw new Failure("至少输入4个字符");
            JsonObject o = waiting(store, HOUSE, "ID", number(field(b, "trialRequestID"), 0), "Status", -1);
            o.addProperty("Status", status);
            o.addProperty("TrackDetail", reason);
            o.addProperty("TodoTime", field(b, "todoTime"));
            o.addProperty("CustomStatus", number(field(b, "customStatus"), 0));
            o.addProperty("HandlerID", me.get("DalvedorUserID").getAsInt());
            Store.touch(o);
            return true;
        });
    }

    /** The request with that id, still waiting to be handled. */
    private static JsonObject waiting(Store store, String table, String key, int id, String statusKey, int waiting) {
        JsonObject o = store.find(table, key, id);
        if (o == null) throw new Failure("申请不存在");
        if (o.get(statusKey).getAsInt() != waiting) throw new Failure("该申请已处理");
        return o;
    }

    /** One page of the list as {listKey: [...], totalKey: n}. */
    private static JsonObject pageOf(List<JsonObject> list, int page, String listKey, String totalKey) {
        if (page < 1) throw new Failure("分页参数错误");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) items.add(list.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add(listKey, items);
        data.addProperty(totalKey, list.size());
        return data;
    }
}
