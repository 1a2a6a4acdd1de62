package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Routes of the customer module's registered companies (biz/customer/company: CompanyApi under api/Company,
 * the company's users under api/DalvedorGoods/GetCompanyUserList, and the v2 task paths of
 * company/task/api/TaskApi on the today-task-tasks table) and training recordings
 * (biz/customer/recordingfile/api/RecordingFileApi). A company is a row of customers with its
 * customer-company-details row; its employees are company-users rows with customer-company-employees
 * rows; follow-ups, SMS tasks, changes, trainings, stores, trajectories, WeChat records and the product
 * accounts (customer-company-business) live in their customer-company-* tables, and writes change them. The older
 * task form (api/Company/GetTaskDetail ...) works on the same task table in the older model's names. Uploaded
 * recordings (parts "file1", "file2" ...) are served back at their URLs, answered as the URLs joined by commas in part order; the
 * submitted records (of a company, or of a store visit) are kept in the table
 * customer-company-training-records.
 */
public final class CustomerCompanyRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String RECORDS = "customer-company-training-records";
    private static final String NEW = "BASE_API_STANEW_URL", C = "api/Company/", TASKS = "today-task-tasks";

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/TrainingRecord/UploadTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Map<Integer, FileRoutes.Part> files = new TreeMap<>();
            for (Map.Entry<String, FileRoutes.Part> e : FileRoutes.parts(req).entrySet()) {
                if (e.getKey().matches("file\\d+") && e.getValue().filename != null && e.getValue().bytes.length > 0) {
                    files.put(Integer.parseInt(e.getKey().substring(4)), e.getValue());
                }
            }
            if (files.isEmpty()) throw new Failure("请选择录音文件");
            List<String> urls = new ArrayList<>();
            for (FileRoutes.Part file : files.values()) {
                String path = "upload/record/" + FileRoutes.id() + FileRoutes.extension(file.filename);
                FileRoutes.serve(router, FXR, path, file);
                urls.add(router.url(FXR, path));
            }
            return String.join(",", urls);
        });
        router.post(FXR, "api/TrainingRecord/SubmitTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return submit(store, req, "NewPKCompany", 1);
        });
        router.post(FXR, "api/TrainingRecord/SubmitStoreTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return submit(store, req, "NewPKRealCompanyStoreVisit", 2);
        });
        details(router, store);
        employees(router, store);
        followUps(router, store);
        tasks(router, store);
        olderTasks(router, store);
        business(router, store);
    }

    /** The company, its stores, the places it was visited, its employees' other companies. */
    private static void details(Router router, Store store) {
        router.get(FXR, C + "GetCompanyDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = company(store, param(req, "pkCompany"));
            JsonObject d = store.find("customer-company-details", "PKCompany", text(c, "PKCompany"));
            if (d == null) d = new JsonObject();
            JsonObject info = Store.pick(c, "PKCompany", "Company", "PKCity", "City", "CreateTime", "LastOnlineTime", "District", "CompanyCellphone");
            for (String k : new String[]{"Address", "ZipCode", "Principal", "Telephone", "Fax", "CompUrl", "Email", "Description", "Lisence",
                    "CompanyTags", "DefaultDistrict", "MarkDistrict1", "MarkDistrict2", "MarkDistrict3", "Latitude", "Longitude"}) {
                if (d.has(k)) info.add(k, d.get(k));
            }
            JsonObject o = new JsonObject();
            o.add("CompanyInfo", info);
            JsonObject admin = store.find("company-users", "PKUser", text(d, "AdminPKUser"));
            JsonObject a = admin == null ? new JsonObject() : Store.pick(admin, "PKUser", "UserName", "Cellphone", "Email");
            JsonObject extra = admin == null ? null : store.find("customer-company-employees", "PKUser", text(admin, "PKUser"));
            if (extra != null) {
                a.add("QQ", extra.get("QQ"));
                a.add("LastOnlineTime", extra.get("LastActiveTime"));
            }
            o.add("AdministratorInfo", a);
            o.add("CustomerPrincipals", Store.pick(d, "PrincipalID", "PrincipalName", "PrincipalPhone", "CounselorName", "CounselorPhone"));
            List<JsonObject> tracks = byCompany(store, "customer-company-tracks", text(c, "PKCompany"));
            if (!tracks.isEmpty()) o.add("LastTrackingInfo", Store.pick(tracks.get(0), "TrackTime", "TrackDetail"));
            if (d.has("BusinessData")) o.add("BusinessData", d.get("BusinessData"));
            for (String k : new String[]{"ClueID", "CallCount", "DalvedorIsNewReg"}) if (d.has(k)) o.add(k, d.get(k));
            return o;
        });
        // The registered company as the clue and task screens head it (CustomerClueApi.getCompanyBaseInfo).
        router.get(FXR, "api/CustomerClue/GetCompanyBaseInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = company(store, param(req, "pkCompany"));
            JsonObject info = new JsonObject();
            info.addProperty("pkCompany", text(c, "PKCompany"));
            info.addProperty("company", text(c, "Company"));
            info.addProperty("companyContactor", text(c, "CompanyContactor"));
            info.addProperty("companyCellphone", text(c, "CompanyCellphone"));
            info.addProperty("registerTime", text(c, "CreateTime"));
            info.addProperty("city", text(c, "City"));
            info.addProperty("district", text(c, "District"));
            JsonObject o = new JsonObject();
            o.add("registerCompanyInfo", info);
            return o;
        });
        router.get(FXR, C + "GetRealCompanyStoresByPKCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, "customer-company-stores", text(company(store, param(req, "pkCompany")), "PKCompany"));
        });
        router.get(FXR, C + "GetCompanyVisitLocation", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject s : byCompany(store, "customer-company-stores", text(company(store, param(req, "pkCompany")), "PKCompany"))) {
                list.add(Store.pick(s, "PKRealCompanyStore", "Latitude", "Longitude"));
            }
            return list;
        });
        router.get(FXR, C + "GetEmployeesTrajectoryList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return byCompany(store, "customer-company-trajectories", text(company(store, param(req, "pkCompany")), "PKCompany"));
        });
    }

    /** The company's users, one employee account, and WeChat-friend records. */
    private static void employees(Router router, Store store) {
        router.get(FXR, "api/DalvedorGoods/GetCompanyUserList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject u : store.where("company-users", "PKCompany", text(company(store, param(req, "pkCompany")), "PKCompany"))) {
                JsonObject o = Store.pick(u, "PKUser", "UserName", "Email", "Cellphone");
                JsonObject e = employee(store, text(u, "PKUser"));
                for (String k : new String[]{"QQ", "DepartmentName", "RoleName", "AdvancedVipStatus", "LastActiveTime", "DeleteStatus"}) o.add(k, e.get(k));
                list.add(o);
            }
            return list;
        });
        router.post(FXR, C + "SwitchMember", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(text(b, "handleStatus"), -1);
            if (status != 0 && status != 1) throw new Failure("操作类型错误");
            JsonArray users = b.has("pkUsers") && b.get("pkUsers").isJsonArray() ? b.getAsJsonArray("pkUsers") : new JsonArray();
            if (!b.has("pkUsers") && b.has("pkUser")) users.add(b.get("pkUser"));
            if (users.size() == 0) throw new Failure("请选择账号");
            for (JsonElement u : users) employee(store, u.getAsString()).addProperty("AdvancedVipStatus", status);
            return users.size();
        });
        router.get(FXR, C + "GetCompanyUserInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject u = store.find("company-users", "PKUser", param(req, "pkUser"));
            if (u == null) throw new Failure("账号不存在");
            JsonObject e = employee(store, text(u, "PKUser"));
            JsonObject c = company(store, text(u, "PKCompany"));
            JsonObject o = new JsonObject();
            o.addProperty("pkUser", text(u, "PKUser"));
            o.addProperty("pkCompany", text(u, "PKCompany"));
            o.addProperty("company", text(c, "Company"));
            o.addProperty("city", text(c, "City"));
            o.addProperty("userName", text(u, "UserName"));
            o.addProperty("cellphone", text(u, "Cellphone"));
            o.addProperty("email", text(u, "Email"));
            o.addProperty("cellphoneAlias", text(e, "CellphoneAlias"));
            o.addProperty("qq", text(e, "QQ"));
            o.addProperty("departmentName", text(e, "DepartmentName"));
            o.addProperty("roleName", text(e, "RoleName"));
            o.addProperty("regionName", text(e, "RegionName"));
            o.addProperty("groupName", text(e, "GroupName"));
            o.addProperty("dalvedorTips", text(e, "DalvedorTips"));
            o.addProperty("advancedVipStatus", number(text(e, "AdvancedVipStatus"), 0));
            List<JsonObject> records = store.where("customer-company-wechat-records", "pkUser", text(u, "PKUser"));
            if (!records.isEmpty()) {
                JsonObject last = records.get(records.size() - 1);
                o.addProperty("lastWeixinRecordDescription", text(last, "description"));
                o.addProperty("lastWeixinRecordDalvedorUserName", text(last, "dalvedorUserName"));
            }
            return o;
        });
        router.get(FXR, C + "CheckBindCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String phone = param(req, "cellphone");
            if (!phone.matches("1[3-9]\\d{9}")) throw new Failure("手机号格式错误");
            JsonObject o = new JsonObject();
            for (JsonObject e : store.where("customer-company-employees", "CellphoneAlias", phone)) {
                JsonObject u = store.find("company-users", "PKUser", text(e, "PKUser"));
                JsonObject c = u == null ? new JsonObject() : company(store, text(u, "PKCompany"));
                o.addProperty("PKUser", text(e, "PKUser"));
                o.addProperty("City", text(c, "City"));
                o.addProperty("Company", text(c, "Company"));
                o.addProperty("UserName", u == null ? "" : text(u, "UserName"));
            }
            return o;
        });
        router.post(FXR, C + "BindCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            String phone = text(b, "Cellphone");
            if (!phone.matches("1[3-9]\\d{9}")) throw new Failure("手机号格式错误");
            for (JsonObject e : store.where("customer-company-employees", "CellphoneAlias", phone)) {
                if (!text(e, "PKUser").equals(text(b, "BindPKUser"))) throw new Failure("该手机号已绑定其他账号");
            }
            employee(store, text(b, "BindPKUser")).addProperty("CellphoneAlias", phone);
            return true;
        });
        router.post(FXR, C + "UnBindCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject e = employee(store, text(b, "pkUser"));
            if (text(e, "CellphoneAlias").isEmpty()) throw new Failure("该账号未绑定手机");
            e.addProperty("CellphoneAlias", "");
            return true;
        });
        router.post(FXR, C + "UnBindDevice", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            employee(store, text(body(req), "pkUser")).addProperty("Devices", 0);
            return true;
        });
        router.get(FXR, C + "UpdateCompanyUserRemark", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            employee(store, param(req, "pkUser")).addProperty("DalvedorTips", param(req, "remark"));
            return true;
        });
        router.post(FXR, C + "DeleteMediation", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "cellphone").isEmpty()) throw new Failure("手机号不能为空");
            return true;
        });
        router.get(FXR, C + "GetCompanyEmployeeWechatRecords", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return store.where("customer-company-wechat-records", "pkUser", param(req, "pkUser"));
        });
        router.post(FXR, C + "AddOrUpdateUserWechatRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "pkUser").isEmpty()) throw new Failure("账号不能为空");
            int id = number(text(b, "userWeixinRecordID"), 0);
            List<JsonObject> table = store.table("customer-company-wechat-records");
            JsonObject record = id == 0 ? null : store.find("customer-company-wechat-records", "userWeixinRecordID", id);
            if (record == null) {
                for (JsonObject r : table) id = Math.max(id, r.get("userWeixinRecordID").getAsInt());
                record = b.deepCopy();
                record.addProperty("userWeixinRecordID", ++id);
                table.add(record);
            } else {
                record.addProperty("description", text(b, "description"));
            }
            return record.get("userWeixinRecordID").getAsInt();
        });
        router.get(FXR, C + "DeleteUserWechatRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject r = store.find("customer-company-wechat-records", "userWeixinRecordID", param(req, "id"));
            if (r == null) throw new Failure("记录不存在");
            store.table("customer-company-wechat-records").remove(r);
            return true;
        });
    }

    /** Follow-up log (newest first), SMS tasks, changes, trainings; a new follow-up joins the log. */
    private static void followUps(Router router, Store store) {
        router.get(FXR, C + "GetCompanyTrackingLogList", Envelope.RESPONSE, (req, me) -> page(req, byCompany(store, "customer-company-tracks", param(req, "pkCompany"))));
        router.get(FXR, C + "GetSmsTaskRecords", Envelope.RESPONSE, (req, me) -> page(req, byCompany(store, "customer-company-sms-tasks", param(req, "pkCompany"))));
        router.get(FXR, C + "GetCompanyChangeRecords", Envelope.RESPONSE, (req, me) -> page(req, byCompany(store, "customer-company-changes", param(req, "pkCompany"))));
        router.get(FXR, C + "GetTrainingTaskList", Envelope.RESPONSE, (req, me) -> byCompany(store, "customer-company-trainings", param(req, "pkCompany")));
        router.post(FXR, C + "AddCompanyFollowUp", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject c = company(store, text(b, "pkCompany"));
            if (text(b, "content").isEmpty()) throw new Failure("请输入跟进内容");
            if (number(text(b, "trackType"), 0) == 1 && text(b, "extraContent").isEmpty()) throw new Failure("请输入联系电话");
            JsonObject t = new JsonObject();
            t.addProperty("PKCompany", text(c, "PKCompany"));
            t.addProperty("TrackTime", Store.now());
            t.addProperty("TrackDetail", text(b, "content"));
            t.addProperty("DalvedorUserName", text(me, "DalvedorUserName"));
            t.addProperty("TrackType", number(text(b, "trackType"), 0));
            t.addProperty("ExtraContent", text(b, "extraContent"));
            if (b.has("imageUrls")) t.add("ImageUrls", b.get("imageUrls"));
            store.table("customer-company-tracks").add(0, t);
            return true;
        });
    }

    /** The v2 tasks (on today's task table), their opportunities and the older task form. */
    private static void tasks(Router router, Store store) {
        // The executor's task count of each day of the month, one row a day from the 1st.
        router.get(NEW, "v2/api/task/calendar", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            int month = number(param(req, "month"), 0);
            if (month < 1 || month > 12) throw new Failure("月份格式错误");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(number(param(req, "year"), 0), month - 1, 1);
            JsonArray days = new JsonArray();
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                c.set(Calendar.DAY_OF_MONTH, d);
                JsonObject day = new JsonObject();
                day.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
                int count = 0;
                for (JsonObject t : store.where(TASKS, "planExecutor", param(req, "planExecutor"))) {
                    if (planTime(t).startsWith(day.get("date").getAsString())) count++;
                }
                day.addProperty("taskCount", count);
                days.add(day);
            }
            return days;
        });
        router.get(NEW, "v2/api/task/_id_", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            return taskDetail(store, task(store, req.path.substring(req.path.lastIndexOf('/') + 1)));
        });
        router.post(NEW, "v2/api/task/addtask", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject external = b.has("external") && b.get("external").isJsonObject() ? b.getAsJsonObject("external") : new JsonObject();
            JsonObject c = company(store, text(external, "pkCompany"));
            JsonObject t = new JsonObject();
            int id = 0;
            for (JsonObject o : store.table(TASKS)) id = Math.max(id, o.get("taskID").getAsInt());
            t.addProperty("taskID", id + 1);
            t.addProperty("pkCompany", text(c, "PKCompany"));
            t.addProperty("company", text(c, "Company"));
            t.addProperty("city", text(c, "City"));
            t.addProperty("pkCity", text(c, "PKCity"));
            t.addProperty("district", text(c, "District"));
            t.addProperty("status", 0);
            t.addProperty("externalType", number(text(external, "externalType"), 0));
            t.add("tags", b.has("tags") ? b.get("tags") : new JsonArray());
            applyTask(store, t, b, me);
            store.table(TASKS).add(t);
            log(t, me, 1, "新建任务");
            return t.get("taskID").getAsInt();
        });
        router.post(NEW, "v2/api/task/updatetask", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, text(b, "taskID"));
            applyTask(store, t, b, me);
            if (b.has("tags")) t.add("tags", b.get("tags"));
            log(t, me, 3, "修改任务");
            return true;
        });
        router.post(NEW, "v2/api/task/transfertask", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, text(b, "taskID"));
            JsonObject to = store.user(number(text(b, "planExecutor"), 0));
            if (to == null) throw new Failure("请选择执行人");
            t.addProperty("planExecutor", to.get("DalvedorUserID").getAsInt());
            log(t, me, 4, "转交给" + text(to, "DalvedorUserName"));
            return true;
        });
        router.post(NEW, "v2/api/task/canceltask", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, text(b, "taskID"));
            if (text(b, "cancelReason").isEmpty()) throw new Failure("请输入取消原因");
            t.addProperty("status", 2);
            log(t, me, 5, "取消任务：" + text(b, "cancelReason"));
            return true;
        });
        router.post(NEW, "../v2/api/opportunity/addopportunity", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "remark").isEmpty() && text(b, "estimateBusiness").isEmpty()) throw new Failure("请填写商机内容");
            JsonObject t = task(store, text(b, "taskID"));
            List<JsonObject> table = store.table("customer-company-opportunities");
            JsonObject o = b.deepCopy();
            o.addProperty("estimateVipQuota", number(text(b, "estimateVipQuota"), 0));
            String amount = text(b, "estimateTradeAmount");
            if (!amount.isEmpty() && !amount.matches("\\d+(\\.\\d+)?")) throw new Failure("成交金额格式错误");
            o.addProperty("estimateTradeAmount", amount.isEmpty() ? "0" : amount);
            o.addProperty("opportunityID", 9000 + table.size() + 1);
            o.addProperty("status", 1);
            JsonArray logs = new JsonArray();
            JsonObject l = new JsonObject();
            l.addProperty("opportunityLogID", 1);
            l.addProperty("logType", 1);
            l.addProperty("createTime", Store.now());
            l.addProperty("description", text(b, "remark"));
            logs.add(l);
            o.add("logs", logs);
            o.addProperty("taskID", t.get("taskID").getAsInt());
            table.add(o);
            return o.get("opportunityID").getAsInt();
        });
        router.get(NEW, "v2/api/opportunity/_id_", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject o = store.find("customer-company-opportunities", "opportunityID", req.path.substring(req.path.lastIndexOf('/') + 1));
            if (o == null) throw new Failure("商机不存在");
            return o;
        });
        router.post(NEW, "../v2/api/opportunity/addbusinessplan", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject o = store.find("customer-company-opportunities", "opportunityID", text(b, "opportunityID"));
            if (o == null) throw new Failure("商机不存在");
            JsonArray logs = o.getAsJsonArray("logs");
            JsonObject l = new JsonObject();
            l.addProperty("opportunityLogID", logs.size() + 1);
            l.addProperty("logType", 4);
            l.addProperty("createTime", Store.now());
            l.addProperty("description", text(b, "businessPlan"));
            logs.add(l);
            JsonArray files = o.has("files") ? o.getAsJsonArray("files") : new JsonArray();
            if (b.has("files") && b.get("files").isJsonArray()) {
                for (JsonElement f : b.getAsJsonArray("files")) {
                    JsonObject file = f.getAsJsonObject().deepCopy();
                    file.addProperty("opportunityLogID", logs.size());
                    files.add(file);
                }
            }
            o.add("files", files);
            return true;
        });
    }

    /**
     * The older task form (AddTaskActivity) on the same task table, in the older model's names: the task
     * (none when pkTask is empty), the company's districts, contact and business status, its administrator's
     * phone; saving (a new task when PKTask is empty), assigning to a colleague, cancelling with a reason.
     */
    private static void olderTasks(Router router, Store store) {
        String[] older = {"TaskType", "TaskTagID", "CustomStatus", "WeizhanDescription", "TrackType", "TrackExtraContent"};
        router.get(FXR, C + "GetTaskDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject c = company(store, param(req, "pkCompany"));
            JsonObject d = store.find("customer-company-details", "PKCompany", text(c, "PKCompany"));
            if (d == null) d = new JsonObject();
            JsonObject o = new JsonObject();
            if (d.has("BusinessData")) o.add("BusinessData", d.get("BusinessData"));
            JsonObject info = Store.pick(d, "DefaultDistrict", "MarkDistrict1", "MarkDistrict2", "MarkDistrict3");
            info.addProperty("RegistDistrict", text(c, "District"));
            info.add("CompanyContactor", c.get("CompanyContactor"));
            info.add("CompanyCellphone", c.get("CompanyCellphone"));
            o.add("TaskCompanyInfo", info);
            JsonObject admin = store.find("company-users", "PKUser", text(d, "AdminPKUser"));
            o.addProperty("AdminPhone", admin == null ? "" : text(admin, "Cellphone"));
            if (!param(req, "pkTask").isEmpty()) {
                JsonObject t = task(store, param(req, "pkTask"));
                JsonObject m = Store.pick(t, older);
                m.addProperty("PKTask", t.get("taskID").getAsString());
                m.addProperty("PKCompany", text(t, "pkCompany"));
                m.addProperty("Contactor", text(t, "contactPerson"));
                m.addProperty("Cellphone", text(t, "contactNumber"));
                m.addProperty("Description", text(t, "remark"));
                m.addProperty("TodoTime", planTime(t));
                m.addProperty("DalvedorUserID", t.get("planExecutor").getAsInt());
                JsonObject executor = store.user(t.get("planExecutor").getAsInt());
                m.addProperty("DalvedorUserName", executor == null ? "" : text(executor, "DalvedorUserName"));
                o.add("TaskModel", m);
            }
            return o;
        });
        router.post(FXR, C + "AddOrUpdateTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "Contactor").isEmpty()) throw new Failure("请输入联系人");
            if (text(b, "Cellphone").isEmpty()) throw new Failure("请输入联系电话");
            if (text(b, "TodoTime").isEmpty()) throw new Failure("请选择执行时间");
            JsonObject t;
            if (text(b, "PKTask").isEmpty()) {
                JsonObject c = company(store, text(b, "PKCompany"));
                t = new JsonObject();
                int id = 0;
                for (JsonObject o : store.table(TASKS)) id = Math.max(id, o.get("taskID").getAsInt());
                t.addProperty("taskID", id + 1);
                for (String[] k : new String[][]{{"pkCompany", "PKCompany"}, {"company", "Company"}, {"city", "City"}, {"pkCity", "PKCity"}, {"district", "District"}}) {
                    t.addProperty(k[0], text(c, k[1]));
                }
                t.addProperty("status", 0);
                t.addProperty("priority", 0);
                t.addProperty("isTop", 0);
                t.addProperty("tagID", 0);
                t.addProperty("planExecutor", number(text(b, "DalvedorUserID"), me.get("DalvedorUserID").getAsInt()));
                store.table(TASKS).add(t);
                log(t, me, 1, "新建任务");
            } else {
                t = task(store, text(b, "PKTask"));
                log(t, me, 3, "修改任务");
            }
            t.addProperty("contactPerson", text(b, "Contactor"));
            t.addProperty("contactNumber", text(b, "Cellphone"));
            t.addProperty("remark", text(b, "Description"));
            plan(t, text(b, "TodoTime"));
            for (String k : older) if (b.has(k)) t.add(k, b.get(k));
            return true;
        });
        router.get(FXR, C + "DispatcherTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject t = task(store, param(req, "pkTask"));
            JsonObject to = store.user(number(param(req, "assignDalvedorUserID"), 0));
            if (to == null) throw new Failure("请选择执行人");
            t.addProperty("planExecutor", to.get("DalvedorUserID").getAsInt());
            log(t, me, 4, "分配给" + text(to, "DalvedorUserName"));
            return true;
        });
        router.get(FXR, C + "CancelTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject t = task(store, param(req, "pkTask"));
            if (param(req, "reason").isEmpty()) throw new Failure("取消理由不可为空");
            t.addProperty("status", 2);
            log(t, me, 5, "取消任务：" + param(req, "reason"));
            return true;
        });
    }

    /** The product accounts by tab, membership and its applications. */
    private static void business(Router router, Store store) {
        String[][] reads = {{"GetMemberInfo", "Member"}, {"GetDouyinData", "Douyin"}, {"GetOrderList", "Orders"}, {"GetHousingUserInfo", "Housing"},
                {"GetMicroStationUserInfo", "MicroStation"}, {"GetMobileUserInfo", "Mobile"}, {"GetVrUserInfo", "Vr"}, {"GetComprehensiveUserInfo", "Comprehensive"}};
        for (String[] r : reads) {
            router.get(FXR, C + r[0], Envelope.RESPONSE, (req, me) -> {
                signedIn(me);
                JsonObject a = accounts(store, param(req, "pkCompany"));
                // a mobile-demo account counts as bound while its user has a bound phone
                if (r[1].equals("Mobile")) {
                    for (JsonElement e : a.getAsJsonObject("Mobile").getAsJsonArray("MobileUserList")) {
                        JsonObject u = e.getAsJsonObject();
                        u.addProperty("isBind", text(employee(store, text(u, "pkUser")), "CellphoneAlias").isEmpty() ? 0 : 1);
                    }
                }
                return a.get(r[1]);
            });
        }
        // One mobile-demo account: disabling takes it off the list, postponing moves its end, transferring hands it to another user.
        router.post(FXR, C + "DisableMobileUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            mobileAccounts(store, b).remove(mobileAccount(store, b, text(b, "pkUser")));
            return true;
        });
        router.post(FXR, C + "PostponeMobileUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject a = mobileAccount(store, b, text(b, "pkUser"));
            a.addProperty("endTime", addDays(text(a, "endTime"), days(b, 15)));
            return true;
        });
        router.post(FXR, C + "TransferMobileUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject a = mobileAccount(store, b, text(b, "commandPKUser"));
            JsonObject u = store.find("company-users", "PKUser", text(b, "selectPKUser"));
            if (u == null || !text(u, "PKCompany").equalsIgnoreCase(text(a, "pkCompany"))) throw new Failure("请选择本公司的账号");
            for (JsonElement e : mobileAccounts(store, b)) {
                if (text(e.getAsJsonObject(), "pkUser").equals(text(u, "PKUser"))) throw new Failure("该账号已开通手机示例");
            }
            a.addProperty("pkUser", text(u, "PKUser"));
            a.addProperty("userName", text(u, "UserName"));
            a.addProperty("cellphone", text(u, "Cellphone"));
            return true;
        });
        router.get(FXR, C + "GetCompanyBusiness", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = new JsonObject();
            o.add("businessData", accounts(store, param(req, "pkCompany")).get("BanBusiness"));
            return o;
        });
        router.post(FXR, C + "DisableVIPHouseUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject a = housingAccount(store, body(req));
            if (a.get("VIPRank").getAsInt() == -1) throw new Failure("该账号已禁用");
            a.addProperty("VIPRank", -1);
            a.addProperty("VIPRankText", "已禁用");
            return true;
        });
        router.post(FXR, C + "ExtendVIPHouseUserToday", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            housingAccount(store, body(req)).addProperty("TodayCountView", 50);
            return true;
        });
        router.post(FXR, C + "PostponeVIPHouseUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject a = housingAccount(store, b);
            a.addProperty("EndTime", addDays(text(a, "EndTime"), days(b, 15)));
            return true;
        });
        router.post(FXR, C + "TurnIntoVip", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (number(text(b, "quota"), 0) <= 0) throw new Failure("会员人数不能为空");
            if (text(b, "endTime").isEmpty()) throw new Failure("到期时间不能为空");
            if (text(b, "description").isEmpty()) throw new Failure("申请原因不能为空");
            JsonObject vip = accounts(store, text(b, "pkCompany")).getAsJsonObject("Member").getAsJsonObject("advancedVipInfo");
            vip.addProperty("VipStatus", 1);
            vip.addProperty("Quota", number(text(b, "quota"), 0));
            vip.addProperty("EndTime", text(b, "endTime"));
            return true;
        });
        router.post(FXR, C + "EnableAdvancedManage", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "endTime").isEmpty()) throw new Failure("请选择结束时间");
            if (text(b, "description").isEmpty()) throw new Failure("请输入申请原因");
            if (text(b, "description").length() > 500) throw new Failure("申请原因不能超过500字");
            JsonObject manage = accounts(store, text(b, "pkCompany")).getAsJsonObject("Member").getAsJsonObject("advancedManageInfo");
            manage.addProperty("Status", 1);
            manage.addProperty("EndTime", text(b, "endTime"));
            return true;
        });
        // A micro-site department's site or mini-program (opType 0 disables, 1 enables; postponing moves its end)
        for (String[] w : new String[][]{{"MicroStation", "weizhan"}, {"SmallProgram", "miniprogram"}}) {
            router.post(FXR, C + "Handle" + w[0] + "Status", Envelope.RESPONSE, (req, me) -> {
                signedIn(me);
                JsonObject b = body(req);
                int op = number(text(b, "opType"), -1);
                if (op != 0 && op != 1) throw new Failure("操作类型错误");
                JsonObject d = microStation(store, b);
                d.addProperty(w[1] + "Status", op == 1 ? 1 : -1);
                d.addProperty(w[1] + "StatusText", op == 1 ? "启用" : "已禁用");
                return true;
            });
            router.post(FXR, C + "Postpone" + w[0], Envelope.RESPONSE, (req, me) -> {
                signedIn(me);
                JsonObject b = body(req);
                JsonObject d = microStation(store, b);
                d.addProperty(w[1] + "EndTime", addDays(text(d, w[1] + "EndTime").isEmpty() ? Store.now() : text(d, w[1] + "EndTime"), days(b, 15)));
                return true;
            });
        }
        // The VR account (status 1 enabled, 0 disabled) and its end
        router.post(FXR, C + "UpdateVrAccountStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(text(b, "status"), -1);
            if (status != 0 && status != 1) throw new Failure("操作类型错误");
            for (JsonElement e : accounts(store, text(b, "pkCompany")).getAsJsonObject("Vr").getAsJsonArray("VrUserList")) {
                e.getAsJsonObject().addProperty("Status", status);
                e.getAsJsonObject().addProperty("StatusText", status == 1 ? "启用" : "已禁用");
            }
            return true;
        });
        router.post(FXR, C + "PostponeVrUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int d = days(b, 15);
            for (JsonElement e : accounts(store, text(b, "pkCompany")).getAsJsonObject("Vr").getAsJsonArray("VrUserList")) {
                e.getAsJsonObject().addProperty("EndTime", addDays(text(e.getAsJsonObject(), "EndTime"), d));
            }
            return true;
        });
        // The Douyin mini-app
        router.post(FXR, C + "DisableDouyinCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject douyin = accounts(store, text(body(req), "pkCompany")).getAsJsonObject("Douyin");
            if (douyin.get("Status").getAsInt() == -1) throw new Failure("抖音小程序已禁用");
            douyin.addProperty("Status", -1);
            return true;
        });
        router.post(FXR, C + "DelayDouyinCompany", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject douyin = accounts(store, text(b, "pkCompany")).getAsJsonObject("Douyin");
            douyin.addProperty("EndTime", addDays(text(douyin, "EndTime"), days(b, 365)));
            return true;
        });
        String[][] memberWrites = {{"DelayVip", "advancedVipInfo", "days"}, {"BanVip", "advancedVipInfo", "ban"}, {"TryVip", "advancedVipInfo", "try"},
                {"DelayManage", "advancedManageInfo", "days"}, {"BanManage", "advancedManageInfo", "ban"}};
        for (String[] w : memberWrites) {
            router.post(FXR, C + w[0], Envelope.RESPONSE, (req, me) -> {
                signedIn(me);
                JsonObject b = body(req);
                JsonObject part = accounts(store, text(b, "pkCompany")).getAsJsonObject("Member").getAsJsonObject(w[1]);
                if (w[2].equals("days")) part.addProperty("EndTime", addDays(text(part, "EndTime"), days(b, 365)));
                else part.addProperty(w[1].equals("advancedVipInfo") ? "VipStatus" : "Status", w[2].equals("ban") ? -1 : 0);
                return true;
            });
        }
    }

    private static JsonObject housingAccount(Store store, JsonObject b) {
        for (JsonObject c : store.table("customer-company-business")) {
            for (JsonElement e : c.getAsJsonObject("Housing").getAsJsonArray("VIPHouseUserList")) {
                if (text(e.getAsJsonObject(), "PKObject").equals(text(b, "pkObject"))) return e.getAsJsonObject();
            }
        }
        throw new Failure("账号不存在");
    }

    private static JsonObject microStation(Store store, JsonObject b) {
        for (JsonObject c : store.table("customer-company-business")) {
            for (JsonElement e : c.getAsJsonObject("MicroStation").getAsJsonArray("WeizhanDepartmentList")) {
                JsonObject d = e.getAsJsonObject();
                if (text(d, "pkWeizhan").equals(text(b, "pkWeizhan")) && text(d, "pkCompanyDepartment").equals(text(b, "pkCompanyDepartment"))) return d;
            }
        }
        throw new Failure("微站不存在");
    }

    private static JsonArray mobileAccounts(Store store, JsonObject b) {
        return accounts(store, text(b, "pkCompany")).getAsJsonObject("Mobile").getAsJsonArray("MobileUserList");
    }

    private static JsonObject mobileAccount(Store store, JsonObject b, String pkUser) {
        for (JsonElement e : mobileAccounts(store, b)) {
            if (text(e.getAsJsonObject(), "pkUser").equals(pkUser)) return e.getAsJsonObject();
        }
        throw new Failure("账号不存在");
    }

    private static int days(JsonObject b, int limit) {
        int d = number(text(b, "days"), 0);
        if (d == 0 || Math.abs(d) > limit) throw new Failure("延期天数范围为 -" + limit + " ～ " + limit + " 天");
        return d;
    }

    private static String addDays(String time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(Store.parseTime(time));
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    private static JsonObject accounts(Store store, String pkCompany) {
        JsonObject a = store.find("customer-company-business", "PKCompany", text(company(store, pkCompany), "PKCompany"));
        if (a == null) throw new Failure("该公司暂无业务");
        return a;
    }

    /** Writes the body's task fields; the plan time ("yyyy-MM-dd HH:mm") becomes the table's day offset and hour. */
    private static void applyTask(Store store, JsonObject t, JsonObject b, JsonObject me) {
        if (text(b, "contactPerson").isEmpty()) throw new Failure("请输入联系人");
        if (text(b, "contactNumber").isEmpty()) throw new Failure("请输入联系电话");
        if (text(b, "planExecuteTime").isEmpty()) throw new Failure("请选择执行时间");
        for (String k : new String[]{"contactPerson", "contactNumber", "remark"}) t.addProperty(k, text(b, k));
        t.addProperty("priority", number(text(b, "priority"), 0));
        t.addProperty("isTop", number(text(b, "isTop"), 0));
        int executor = number(text(b, "planExecutor"), 0);
        t.addProperty("planExecutor", executor == 0 ? me.get("DalvedorUserID").getAsInt() : executor);
        plan(t, text(b, "planExecuteTime"));
        JsonArray tags = b.has("tags") && b.get("tags").isJsonArray() ? b.getAsJsonArray("tags") : new JsonArray();
        t.addProperty("tagID", tags.size() > 0 ? tags.get(0).getAsInt() : (t.has("tagID") ? t.get("tagID").getAsInt() : 0));
    }

    /** Sets the table's day offset and hour from a plan time ("yyyy-MM-dd HH:mm"). */
    private static void plan(JsonObject t, String time) {
        Calendar day = Calendar.getInstance();
        day.setTime(Store.parseTime(time));
        t.addProperty("hour", day.get(Calendar.HOUR_OF_DAY));
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        }
        t.addProperty("dayOffset", Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000d));
    }

    /** The plan time of a task row ("yyyy-MM-dd HH:mm:ss"). */
    private static String planTime(JsonObject t) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, t.get("dayOffset").getAsInt());
        day.set(Calendar.HOUR_OF_DAY, t.get("hour").getAsInt());
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(day.getTime());
    }

    private static void log(JsonObject t, JsonObject me, int type, String description) {
        JsonArray logs = t.has("logs") ? t.getAsJsonArray("logs") : new JsonArray();
        JsonObject l = new JsonObject();
        l.addProperty("createTime", Store.now());
        l.addProperty("creatorName", text(me, "DalvedorUserName"));
        l.addProperty("description", description);
        l.addProperty("logType", type);
        logs.add(l);
        t.add("logs", logs);
    }

    private static JsonObject task(Store store, String id) {
        JsonObject t = store.find(TASKS, "taskID", id);
        if (t == null) throw new Failure("任务不存在");
        return t;
    }

    /** The task as the details screen reads it. */
    private static JsonObject taskDetail(Store store, JsonObject t) {
        JsonObject o = Store.pick(t, "contactPerson", "contactNumber", "remark", "priority", "isTop", "planExecutor", "status");
        o.addProperty("taskID", t.get("taskID").getAsString());
        o.addProperty("taskCode", "RW" + t.get("taskID").getAsString());
        JsonObject external = new JsonObject();
        external.addProperty("externalType", t.has("externalType") ? t.get("externalType").getAsInt() : 1);
        external.addProperty("pkCompany", text(t, "pkCompany"));
        o.add("external", external);
        JsonObject executor = store.user(t.get("planExecutor").getAsInt());
        o.addProperty("planExecutorName", executor == null ? "" : text(executor, "DalvedorUserName"));
        o.addProperty("planExecuteTime", planTime(t));
        JsonArray tags = new JsonArray();
        JsonArray ids = t.has("tags") && t.get("tags").isJsonArray() ? t.getAsJsonArray("tags") : new JsonArray();
        if (ids.size() == 0 && t.has("tagID")) ids.add(t.get("tagID"));
        for (JsonElement id : ids) {
            JsonObject tag = store.find("today-task-tags", "tagID", id.getAsString());
            if (tag != null) tags.add(Store.pick(tag, "tagID", "tagName"));
        }
        o.add("tags", tags);
        JsonArray opportunities = new JsonArray();
        for (JsonObject op : store.where("customer-company-opportunities", "taskID", t.get("taskID").getAsString())) opportunities.add(op.get("opportunityID"));
        o.add("opportunities", opportunities);
        o.add("logs", t.has("logs") ? t.get("logs") : new JsonArray());
        return o;
    }

    private static JsonObject company(Store store, String pkCompany) {
        JsonObject c = store.find("customers", "PKCompany", pkCompany);
        if (c == null) throw new Failure("公司不存在");
        return c;
    }

    private static List<JsonObject> byCompany(Store store, String table, String pkCompany) {
        return store.where(table, "PKCompany", pkCompany);
    }

    /** The company-users row's account extras (customer-company-employees), made when missing. */
    private static JsonObject employee(Store store, String pkUser) {
        if (store.find("company-users", "PKUser", pkUser) == null) throw new Failure("账号不存在");
        JsonObject e = store.find("customer-company-employees", "PKUser", pkUser);
        if (e == null) {
            e = new JsonObject();
            e.addProperty("PKUser", pkUser);
            e.addProperty("CellphoneAlias", "");
            e.addProperty("AdvancedVipStatus", 0);
            e.addProperty("DeleteStatus", 0);
            store.table("customer-company-employees").add(e);
        }
        return e;
    }

    /** One page (pageIndex from 1, 10 a page) of the list. */
    private static List<JsonObject> page(ReceivedRequest req, List<JsonObject> all) {
        int page = Math.max(1, number(param(req, "pageIndex"), 1));
        return all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
    }

    private static JsonObject body(ReceivedRequest req) {
        JsonElement b = req.json();
        if (b == null || !b.isJsonObject()) throw new Failure("参数错误");
        return b.getAsJsonObject();
    }

    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? "" : e.getValue().trim();
        }
        return "";
    }

    private static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    /** Keeps each record of the body's list (its recording URL and the company or visit it goes to); answers their count. */
    private static int submit(Store store, ReceivedRequest req, String key, int recordType) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Failure("请选择录音文件");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            if (text(record, "RecordUrl").isEmpty()) throw new Failure("录音地址不能为空");
            if (text(record, key).isEmpty()) throw new Failure("关联对象不能为空");
            record.addProperty("RecordType", recordType);
            records.add(record);
        }
        store.table(RECORDS).addAll(records);
        return records.size();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static void signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
    }
}
