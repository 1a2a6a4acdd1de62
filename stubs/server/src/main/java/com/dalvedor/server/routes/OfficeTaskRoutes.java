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
import java.util.Locale;
import java.util.Map;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the office module's requirements and bugs (biz/office/requirementbug/api/RequirementBugApi),
 * work orders (biz/office/workorder/api/WorkOrderApi) and special tasks with mini-program registrations
 * (biz/office/specialtask/api/SpecialTaskApi), on the seed tables office-req-*: products (with modules
 * and versions), requirements and bugs (with their tracks), work orders (with logs, follow-ups and
 * evaluations), their categories, tags and duty roster, special tasks and registrations. Creating,
 * editing, cancelling, handling, transferring and following up change the tables; later reads see it.
 */
public final class OfficeTaskRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String PRODUCTS = "office-req-products", REQUIREMENTS = "office-req-requirements", BUGS = "office-req-bugs",
            ORDERS = "office-req-work-orders", CATEGORIES = "office-req-work-order-categories", TAGS = "office-req-work-order-tags",
            DUTIES = "office-req-work-duties", TASKS = "office-req-special-tasks", PROGRAMS = "office-req-small-programs";
    private static final String[] REGISTER_STEPS = {"", "业务员审核", "微信资料认证", "法人认证", "绑定邮箱", "完善信息", "完成注册"};

    @Override
    public void register(Router router, Store store) {
        requirements(router, store);
        bugs(router, store);
        workOrders(router, store);
        specialTasks(router, store);
        smallPrograms(router, store);
    }

    // ---------------------------------------------------------------- requirements and bugs

    private static void requirements(Router router, Store store) {
        router.get(FXR, "api/InternalOffice/GetDalvedorProductList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject p : store.table(PRODUCTS)) list.add(copy(p, "productID", "product", "dalvedorUserID"));
            return list;
        });
        router.get(FXR, "api/InternalOffice/GetProductModuleList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return product(store, param(req, "productId")).get("Modules").deepCopy();
        });
        router.get(FXR, "api/InternalOffice/GetProductVersionList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return product(store, param(req, "productId")).get("Versions").deepCopy();
        });
        router.get(FXR, "api/InternalOffice/GetRequirementList", Envelope.RESPONSE, (req, me) -> {
            int uid = ownId(param(req, "dalvedorUserId"), me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : store.table(REQUIREMENTS)) {
                if ((num(r, "Creator") == uid || num(r, "DalvedorUserID") == uid) && matches(r, param(req, "keyword"), "Title", "Product", "Description")) list.add(r);
            }
            return page(newestFirst(list, "UpdateTime"), number(param(req, "pageIndex"), 1), 10, "RequirementID", "Product", "Title", "CreatorName", "UpdateTime", "Status");
        });
        router.get(FXR, "api/InternalOffice/GetRequirementDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject r = requirement(store, number(param(req, "requirementId"), 0)).deepCopy();
            r.remove("Tracks");
            r.remove("Emails");
            return r;
        });
        router.post(FXR, "api/InternalOffice/AddOrUpdateRequirement", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "Title").isEmpty()) throw new Failure("标题不能为空");
            JsonObject product = product(store, text(b, "ProductID"));
            if (!(b.has("RequirementUsers") && b.get("RequirementUsers").isJsonArray() && b.getAsJsonArray("RequirementUsers").size() > 0)) {
                throw new Failure("请添加提出需求的客户");
            }
            int id = num(b, "RequirementID");
            JsonObject r;
            if (id <= 0) {
                r = new JsonObject();
                id = nextId(store.table(REQUIREMENTS), "RequirementID");
                r.addProperty("RequirementID", id);
                r.addProperty("Creator", me.get("DalvedorUserID").getAsInt());
                r.addProperty("CreatorName", me.get("DalvedorUserName").getAsString());
                r.add("AssociateRequirementCreators", new JsonArray());
                r.add("Tracks", new JsonArray());
                store.table(REQUIREMENTS).add(r);
            } else {
                r = requirement(store, id);
            }
            for (String k : new String[]{"ProductID", "ModuleID", "ModuleName", "DalvedorUserID", "DalvedorUserName", "Status", "Source", "PRI", "Classify", "Title", "Description", "RequirementUsers"}) {
                if (b.has(k)) r.add(k, b.get(k).deepCopy());
            }
            r.addProperty("Product", product.get("product").getAsString());
            addTrack(r, me, text(b, "FollowUpInfo"));
            Store.touch(r);
            return id;
        });
        router.post(FXR, "api/InternalOffice/RequirementSendEmail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject r = requirement(store, num(b, "RequirementID"));
            if (!b.has("EmailUserList") || !b.get("EmailUserList").isJsonArray() || b.getAsJsonArray("EmailUserList").size() == 0) {
                throw new Failure("请选择邮件接收人");
            }
            JsonObject mail = new JsonObject();
            mail.add("To", b.get("EmailUserList").deepCopy());
            mail.addProperty("StatusName", text(b, "StatusName"));
            mail.addProperty("SendTime", Store.now());
            array(r, "Emails").add(mail);
            return true;
        });
        router.get(FXR, "api/InternalOffice/GetRequirementAssociateInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject r = requirement(store, number(param(req, "requirementId"), 0));
            JsonObject data = new JsonObject();
            data.add("Requirements", new JsonArray());
            data.add("Creators", array(r, "AssociateRequirementCreators").deepCopy());
            return data;
        });
        router.post(FXR, "api/InternalOffice/DelRequirementRelation", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray creators = array(requirement(store, number(param(req, "requirementId"), 0)), "AssociateRequirementCreators");
            int uid = number(param(req, "dalvedorUserId"), 0);
            for (int i = creators.size() - 1; i >= 0; i--) if (num(creators.get(i).getAsJsonObject(), "DalvedorUserID") == uid) creators.remove(i);
            return true;
        });
        router.get(FXR, "api/InternalOffice/GetRequirementTracks", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(requirement(store, number(param(req, "requirementId"), 0)), "Tracks").deepCopy();
        });
        router.post(FXR, "api/InternalOffice/AddRequirementTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject r = requirement(store, number(param(req, "RequirementID"), 0));
            String content = param(req, "Content");
            if (content.isEmpty()) throw new Failure("跟进内容不能为空");
            addTrack(r, me, content);
            return true;
        });
    }

    private static void bugs(Router router, Store store) {
        router.get(FXR, "api/InternalOffice/GetBugList", Envelope.RESPONSE, (req, me) -> {
            int uid = ownId(param(req, "dalvedorUserId"), me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : store.table(BUGS)) {
                if ((num(b, "Creator") == uid || num(b, "AssignedTo") == uid) && matches(b, param(req, "keyword"), "Title", "Product", "Tag")) list.add(b);
            }
            return page(newestFirst(list, "UpdateTime"), number(param(req, "pageIndex"), 1), 10, "BugID", "Product", "Title", "CreatorName", "UpdateTime", "Status", "Closed");
        });
        router.get(FXR, "api/InternalOffice/GetBugDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = bug(store, number(param(req, "bugId"), 0)).deepCopy();
            b.remove("Tracks");
            b.remove("AssociatedRequirementIDs");
            return b;
        });
        router.post(FXR, "api/InternalOffice/AddOrUpdateBug", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "Title").isEmpty()) throw new Failure("标题不能为空");
            JsonObject product = product(store, text(b, "ProductID"));
            boolean versionOfProduct = false;
            for (JsonElement v : product.getAsJsonArray("Versions")) versionOfProduct |= num(v.getAsJsonObject(), "VersionID") == num(b, "BugPUVersionID");
            if (!versionOfProduct) throw new Failure("版本号不属于该产品");
            int id = num(b, "BugID");
            JsonObject bug;
            if (id <= 0) {
                bug = new JsonObject();
                id = nextId(store.table(BUGS), "BugID");
                bug.add("AssociatedRequirementIDs", new JsonArray());
                bug.add("Tracks", new JsonArray());
                store.table(BUGS).add(bug);
            } else {
                bug = bug(store, id);
            }
            for (Map.Entry<String, JsonElement> e : b.entrySet()) bug.add(e.getKey(), e.getValue().deepCopy());
            bug.addProperty("BugID", id);
            bug.addProperty("Product", product.get("product").getAsString());
            Store.touch(bug);
            return id;
        });
        router.get(FXR, "api/InternalOffice/GetBugAssociateInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonElement id : array(bug(store, number(param(req, "bugId"), 0)), "AssociatedRequirementIDs")) {
                list.add(copy(requirement(store, id.getAsInt()), "RequirementID", "Product", "Title", "CreatorName", "UpdateTime", "Status"));
            }
            return list;
        });
        router.get(FXR, "api/InternalOffice/GetBugTrackingList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(bug(store, number(param(req, "bugId"), 0)), "Tracks").deepCopy();
        });
        router.post(FXR, "api/InternalOffice/AddBugTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = bug(store, number(param(req, "BugID"), 0));
            String content = param(req, "Content");
            if (content.isEmpty()) throw new Failure("跟进内容不能为空");
            addTrack(b, me, content);
            return true;
        });
    }

    // ---------------------------------------------------------------- work orders

    private static void workOrders(Router router, Store store) {
        router.get(FXR, "api/WorkOrder/GetWorkOrderList", Envelope.RESPONSE, (req, me) -> {
            int uid = ownId(param(req, "dalvedorUserID"), me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(ORDERS)) if (num(o, "creatorID") == uid || num(o, "dealUserID") == uid) list.add(o);
            newestFirst(list, "createTime");
            int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                JsonObject o = list.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("ID", num(o, "ID"));
                row.addProperty("OrderNumber", text(o, "orderNumber"));
                row.addProperty("Category", text(o, "category"));
                row.addProperty("Description", text(o, "description"));
                row.addProperty("Status", num(o, "status"));
                row.addProperty("StatusName", statusName(num(o, "status")));
                row.addProperty("Company", text(o, "company"));
                row.addProperty("CreatorName", text(o, "creatorName"));
                row.addProperty("CreateTime", text(o, "createTime"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("TotalCount", list.size());
            data.add("WorkOrderList", rows);
            return data;
        });
        router.get(FXR, "api/WorkOrder/GetWorkOrderBaseData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject data = new JsonObject();
            JsonArray categories = new JsonArray(), tags = new JsonArray();
            for (JsonObject c : store.table(CATEGORIES)) categories.add(c.deepCopy());
            for (JsonObject t : store.table(TAGS)) tags.add(t.get("Tag").getAsString());
            data.add("CategoryFilter", categories);
            data.add("WorkOrderTags", tags);
            return data;
        });
        router.get(FXR, "api/WorkOrder/GetWorkDutyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            if (!param(req, "time").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Failure("日期格式错误");
            JsonArray list = new JsonArray();
            for (JsonObject d : store.table(DUTIES)) list.add(d.deepCopy());
            return list;
        });
        router.post(FXR, "api/WorkOrder/AddWorkOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject category = store.find(CATEGORIES, "Category", text(b, "Category"));
            if (text(b, "Category").isEmpty() || category == null) throw new Failure("请选择类别");
            if (text(b, "Description").isEmpty()) throw new Failure("问题描述不能为空");
            if (text(b, "CellPhone").isEmpty()) throw new Failure("客户联系电话不能为空");
            JsonObject o = new JsonObject();
            int id = nextId(store.table(ORDERS), "ID");
            o.addProperty("ID", id);
            o.addProperty("orderNumber", String.format("GD%06d", id));
            o.addProperty("category", text(b, "Category"));
            o.addProperty("description", text(b, "Description"));
            o.addProperty("status", 1);
            o.addProperty("creatorID", me.get("DalvedorUserID").getAsInt());
            o.addProperty("creatorName", me.get("DalvedorUserName").getAsString());
            o.addProperty("creatorPhone", text(me, "WorkPhone"));
            o.addProperty("createTime", Store.now());
            o.addProperty("pkCompany", text(b, "PKCompany"));
            o.addProperty("company", companyName(store, text(b, "PKCompany")));
            o.addProperty("customer", text(b, "Customer"));
            o.addProperty("cellPhone", text(b, "CellPhone"));
            o.addProperty("dealUserID", num(category, "DalvedorUserID"));
            o.addProperty("dealUserName", text(category, "DalvedorUserName"));
            o.addProperty("dealUserPhone", "");
            JsonArray tags = new JsonArray();
            for (String t : text(b, "WorkOrderTags").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
            o.add("workOrderTags", tags);
            o.add("evaluationsTags", new JsonArray());
            o.add("attachmentList", b.has("AttachmentSuccessList") ? b.get("AttachmentSuccessList").deepCopy() : new JsonArray());
            o.add("workOrderLogList", new JsonArray());
            o.add("workOrderTrackList", new JsonArray());
            o.add("workOrderEvaluateList", new JsonArray());
            log(o, me, 1, "提交工单");
            store.table(ORDERS).add(o);
            return id;
        });
        router.get(FXR, "api/WorkOrder/GetWorkOrderDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = workOrder(store, number(param(req, "id"), 0)).deepCopy();
            // The creator evaluates the handling (2); others only read (1).
            o.addProperty("userPower", num(o, "creatorID") == me.get("DalvedorUserID").getAsInt() ? 2 : 1);
            for (String k : new String[]{"creatorID", "dealUserID", "pkCompany"}) o.remove(k);
            return o;
        });
        router.post(FXR, "api/WorkOrder/AcceptWorkOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = workOrder(store, num(body(req), "id"));
            if (num(o, "status") != 1) throw new Failure("工单已被接单");
            o.addProperty("status", 2);
            o.addProperty("dealUserID", me.get("DalvedorUserID").getAsInt());
            o.addProperty("dealUserName", me.get("DalvedorUserName").getAsString());
            log(o, me, 2, "接单");
            return true;
        });
        router.post(FXR, "api/WorkOrder/UpdateWorkOrderStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject o = workOrder(store, num(b, "id"));
            if (num(o, "status") != 2 && num(o, "status") != 6) throw new Failure("工单当前状态不可更新");
            int type = num(b, "type");
            if (type != 1 && type != 2) throw new Failure("更新类型错误");
            if (text(b, "reason").isEmpty()) throw new Failure(type == 1 ? "解决方案不能为空" : "原因不能为空");
            o.addProperty("status", type == 1 ? 3 : 4);
            String tags = text(b, "reasonTags");
            log(o, me, type == 1 ? 3 : 4, tags.isEmpty() ? text(b, "reason") : tags + "<br />" + text(b, "reason"));
            return true;
        });
        router.post(FXR, "api/WorkOrder/TransferWorkOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject o = workOrder(store, num(b, "id"));
            if (num(o, "status") >= 3 && num(o, "status") != 6) throw new Failure("工单已处理，不可转派");
            JsonObject to = store.find(DUTIES, "DalvedorUserID", num(b, "toDalvedorUserID"));
            if (to == null) throw new Failure("转派人员不在值班表中");
            o.addProperty("dealUserID", num(to, "DalvedorUserID"));
            o.addProperty("dealUserName", text(to, "DalvedorUserName"));
            log(o, me, num(o, "status"), "转派给" + text(to, "DalvedorUserName"));
            return true;
        });
        router.post(FXR, "api/WorkOrder/EvaluateWorkOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject o = workOrder(store, num(b, "id"));
            if (num(o, "creatorID") != me.get("DalvedorUserID").getAsInt()) throw new Failure("只有提交人可以评价");
            if (num(o, "status") != 3 && num(o, "status") != 4) throw new Failure("工单当前状态不可评价");
            JsonArray list = b.has("evaluateList") && b.get("evaluateList").isJsonArray() ? b.getAsJsonArray("evaluateList") : new JsonArray();
            for (JsonElement e : list) {
                int stars = num(e.getAsJsonObject(), "startLevel");
                if (stars < 1 || stars > 5) throw new Failure("请为每位处理人员评星");
            }
            o.add("workOrderEvaluateList", list.deepCopy());
            o.addProperty("status", 5);
            log(o, me, 5, "评价工单");
            return true;
        });
        router.post(FXR, "api/WorkOrder/AddWorkOrderTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject o = workOrder(store, num(b, "id"));
            if (text(b, "newFollowContent").isEmpty()) throw new Failure("跟进内容不可为空");
            JsonObject t = new JsonObject();
            t.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
            t.addProperty("createTime", Store.now());
            t.addProperty("description", text(b, "newFollowContent"));
            prepend(o, "workOrderTrackList", t);
            if (num(o, "status") == 2) o.addProperty("status", 6);
            return true;
        });
    }

    // ---------------------------------------------------------------- special tasks

    private static void specialTasks(Router router, Store store) {
        router.post(FXR, "api/SpecialTask/GetSpecialTaskList", Envelope.RESPONSE, (req, me) -> {
            JsonObject b = body(req);
            ownId(text(b, "dalvedorUserID"), me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.table(TASKS)) {
                if (any(b, "specialTaskTypeID", t) && any(b, "taskStatus", t, "specialTaskStatus") && any(b, "designStatus", t)
                        && matches(t, text(b, "keywords"), "company", "contactorName", "siteName")) list.add(t);
            }
            return taskPage(newestFirst(list, "createTime"), num(b, "page"), num(b, "pageSize"));
        });
        router.post(FXR, "api/SpecialTask/GetCompanySpecialTaskList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            if (text(b, "pkCompany").isEmpty()) throw new Failure("公司不能为空");
            return taskPage(newestFirst(store.where(TASKS, "pkCompany", text(b, "pkCompany")), "createTime"), num(b, "page"), num(b, "pageSize"));
        });
        router.get(FXR, "api/SpecialTask/GetSpecialTaskDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return task(store, number(param(req, "specialTaskID"), 0)).deepCopy();
        });
        router.post(FXR, "api/SpecialTask/AddSpecialTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject company = store.find("customers", "PKCompany", text(b, "pkCompany"));
            if (company == null) throw new Failure("公司不存在");
            checkTask(b);
            JsonObject t = b.deepCopy();
            int id = nextId(store.table(TASKS), "specialTaskNewID");
            t.addProperty("specialTaskNewID", id);
            t.addProperty("company", company.get("Company").getAsString());
            t.addProperty("contactor", company.get("Company").getAsString());
            t.addProperty("city", text(company, "City"));
            t.addProperty("specialTaskTypeName", typeName(num(t, "specialTaskTypeID")));
            t.addProperty("creatorDalvedorUserID", me.get("DalvedorUserID").getAsInt());
            t.addProperty("specialTaskStatus", 0);
            t.addProperty("designStatus", 0);
            t.addProperty("taskNoticeStatus", 0);
            t.addProperty("createTime", Store.now());
            JsonArray steps = new JsonArray();
            for (String name : new String[]{"提交任务", "分配设计", "设计logo", "设计物料", "完成"}) {
                JsonObject step = new JsonObject();
                step.addProperty("processName", name);
                step.addProperty("updateTime", steps.size() == 0 ? Store.now() : "");
                step.addProperty("processStatus", steps.size() == 0 ? 1 : -1);
                steps.add(step);
            }
            t.add("taskProcesss", steps);
            t.add("specialTaskTrack", new JsonArray());
            taskTrack(t, me, "新建专项任务");
            store.table(TASKS).add(t);
            return id;
        });
        router.post(FXR, "api/SpecialTask/UpdateSpecialTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, num(b, "specialTaskNewID"));
            if (num(t, "specialTaskStatus") == 2) throw new Failure("任务已取消，不可修改");
            checkTask(b);
            for (String k : new String[]{"specialTaskTypeID", "contactorName", "contactorPhone", "siteName", "customerRequirement", "fileDirectory",
                    "customerLogo", "isUrgent", "offiaccount", "xcxAccount"}) {
                if (b.has(k)) t.add(k, b.get(k).deepCopy());
            }
            t.addProperty("specialTaskTypeName", typeName(num(t, "specialTaskTypeID")));
            return true;
        });
        router.post(FXR, "api/SpecialTask/CancelSpecialTask", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, num(b, "specialTaskID"));
            if (num(t, "specialTaskStatus") != 0 && num(t, "specialTaskStatus") != 3) throw new Failure("任务当前状态不可取消");
            if (text(b, "cancelReason").isEmpty()) throw new Failure("请选择取消原因");
            t.addProperty("specialTaskStatus", 2);
            taskTrack(t, me, "取消任务：" + text(b, "cancelReason") + (text(b, "remark").isEmpty() ? "" : "，" + text(b, "remark")));
            return true;
        });
        router.post(FXR, "api/SpecialTask/UpdateTaskNotice", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            task(store, number(param(req, "specialTaskID"), 0)).addProperty("taskNoticeStatus", 0);
            return true;
        });
        router.post(FXR, "api/SpecialTask/AddSpecialTaskTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, num(b, "specialTaskID"));
            int uid = me.get("DalvedorUserID").getAsInt();
            if (num(t, "creatorDalvedorUserID") != uid && num(t, "executorDalvedorUserID") != uid) throw new Failure("无权添加跟踪记录");
            if (text(b, "trackComment").isEmpty()) throw new Failure("跟进内容不可为空");
            taskTrack(t, me, text(b, "trackComment"));
            return true;
        });
        router.post(FXR, "api/SpecialTask/AddDisqualificationDescription", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject t = task(store, num(b, "specialTaskID"));
            if (text(b, "description").isEmpty()) throw new Failure("不合格说明不能为空");
            JsonObject program = t.has("xcxAccount") && t.get("xcxAccount").isJsonObject() ? t.getAsJsonObject("xcxAccount") : new JsonObject();
            program.addProperty("disqualificationStatus", 1);
            program.addProperty("disqualificationDescription", text(b, "description"));
            t.add("xcxAccount", program);
            taskTrack(t, me, "小程序不合格：" + text(b, "description"));
            return true;
        });
    }

    // ---------------------------------------------------------------- mini-program registrations

    private static void smallPrograms(Router router, Store store) {
        router.get(FXR, "api/SpecialTask/GetSmallProgramRegisterList", Envelope.RESPONSE, (req, me) -> {
            ownId(param(req, "dalvedorUserID"), me);
            int status = number(param(req, "status"), -1);
            String start = param(req, "startTime"), end = param(req, "endTime");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.table(PROGRAMS)) {
                String applied = text(p, "applyTime").length() >= 10 ? text(p, "applyTime").substring(0, 10) : "";
                if ((status == -1 || step(p.getAsJsonObject("registrationStatus")) == status)
                        && (start.isEmpty() || applied.compareTo(start) >= 0) && (end.isEmpty() || applied.compareTo(end) <= 0)) list.add(p);
            }
            newestFirst(list, "applyTime");
            int page = number(param(req, "page"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                JsonObject p = list.get(i);
                JsonObject row = copy(p, "companyXCXRegistrationDataID", "pkCompany", "company", "city", "applyUserName", "applyTime",
                        "dalvedorUserID", "dalvedorUserName", "registrationStatus");
                JsonArray tracks = array(p, "tracks");
                row.addProperty("lastTrackUserName", tracks.size() == 0 ? "" : text(tracks.get(0).getAsJsonObject(), "trackDalvedorUserName"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            data.addProperty("totalCount", list.size());
            return data;
        });
        router.get(FXR, "api/SpecialTask/GetSmallProgramRegisterStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return program(store, param(req, "pkCompany")).get("registrationStatus").deepCopy();
        });
        router.get(FXR, "api/SpecialTask/GetSmallProgramRegisterDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject p = program(store, param(req, "pkCompany"));
            JsonObject data = p.getAsJsonObject("data").deepCopy();
            JsonArray tracks = array(p, "tracks");
            if (tracks.size() > 0) data.add("lastTrack", tracks.get(0).deepCopy());
            return data;
        });
        router.post(FXR, "api/SpecialTask/CreateSmallProgram", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject data = certifyData(b);
            String pk = text(data, "pkCompany");
            JsonObject company = store.find("customers", "PKCompany", pk);
            if (company == null) throw new Failure("公司不存在");
            if (store.find(PROGRAMS, "pkCompany", pk) != null) throw new Failure("该公司已提交注册资料");
            JsonObject p = new JsonObject();
            p.addProperty("companyXCXRegistrationDataID", nextId(store.table(PROGRAMS), "companyXCXRegistrationDataID"));
            p.addProperty("pkCompany", pk);
            p.addProperty("company", company.get("Company").getAsString());
            p.addProperty("city", text(company, "City"));
            p.addProperty("applyUserName", me.get("DalvedorUserName").getAsString());
            p.addProperty("applyTime", Store.now());
            p.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            p.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
            JsonObject status = new JsonObject();
            status.addProperty("xcxApplyTime", Store.now());
            for (String k : new String[]{"xcxDalvedorAuditStatus", "xcxCertifyStatus", "xcxLegalPersonCertifyStatus", "xcxEmailBindingStatus", "xcxBaseInfoStatus"}) status.addProperty(k, 0);
            p.add("registrationStatus", status);
            p.add("data", data.deepCopy());
            p.add("tracks", new JsonArray());
            store.table(PROGRAMS).add(p);
            return true;
        });
        router.post(FXR, "api/SpecialTask/SmallProgramEdit", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject data = certifyData(body(req));
            JsonObject p = program(store, text(data, "pkCompany"));
            JsonObject status = p.getAsJsonObject("registrationStatus");
            if (num(status, "xcxDalvedorAuditStatus") == 1 && num(status, "xcxLegalPersonCertifyStatus") != -2) throw new Failure("资料审核已通过，不可修改");
            p.add("data", data.deepCopy());
            // A corrected registration goes back to the salesperson review.
            status.addProperty("xcxDalvedorAuditStatus", 0);
            return true;
        });
        router.post(FXR, "api/SpecialTask/SubmitReject", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject p = program(store, text(b, "pkCompany"));
            JsonObject status = p.getAsJsonObject("registrationStatus");
            if (num(status, "xcxDalvedorAuditStatus") != 0) throw new Failure("当前状态不可驳回");
            if (text(b, "rejectContent").isEmpty()) throw new Failure("驳回原因不能为空");
            status.addProperty("xcxDalvedorAuditStatus", -1);
            status.addProperty("xcxDalvedorAuditTime", Store.now());
            programTrack(p, me, "驳回：" + text(b, "rejectContent"));
            return true;
        });
        router.post(FXR, "api/SpecialTask/SubmitEmailBinding", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            JsonObject status = program(store, text(b, "pkCompany")).getAsJsonObject("registrationStatus");
            if (num(status, "xcxLegalPersonCertifyStatus") != 2) throw new Failure("法人认证未完成");
            if (!text(b, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Failure("邮箱格式错误");
            if (text(b, "password").isEmpty()) throw new Failure("邮箱密码不能为空");
            status.addProperty("xcxEmailBindingStatus", 1);
            status.addProperty("xcxEmailBindingTime", Store.now());
            return true;
        });
        router.post(FXR, "api/SpecialTask/SubmitBaseInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject status = program(store, text(body(req), "pkCompany")).getAsJsonObject("registrationStatus");
            if (num(status, "xcxEmailBindingStatus") != 1) throw new Failure("未查询到小程序的相关信息，请先绑定邮箱");
            status.addProperty("xcxBaseInfoStatus", 1);
            status.addProperty("xcxBaseInfoTime", Store.now());
            return true;
        });
        router.get(FXR, "api/SpecialTask/GetSmallProgramTrackList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(program(store, param(req, "pkCompany")), "tracks").deepCopy();
        });
        router.post(FXR, "api/SpecialTask/AddSmallProgramTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject p = program(store, param(req, "pkCompany"));
            if (param(req, "trackComment").isEmpty()) throw new Failure("跟进内容不可为空");
            programTrack(p, me, param(req, "trackComment"));
            return true;
        });
    }

    /** The registration data of a create or edit request, checked the way WeChat checks it. */
    private static JsonObject certifyData(JsonObject body) {
        if (!body.has("companyCertifyData") || !body.get("companyCertifyData").isJsonObject()) throw new Failure("注册资料不能为空");
        JsonObject d = body.getAsJsonObject("companyCertifyData");
        if (text(d, "legalPersonName").isEmpty()) throw new Failure("法人姓名不能为空");
        if (!text(d, "certifyCellphone").matches("1[3-9]\\d{9}")) throw new Failure("手机号格式错误");
        if (!text(d, "legalPersonIDNumber").matches("\\d{17}[\\dXx]")) throw new Failure("身份证号格式错误");
        if (text(d, "idCardFrontImagePath").isEmpty() || text(d, "idCardReverseImagePath").isEmpty()) throw new Failure("请上传身份证人像/国徽面照片");
        if (text(d, "businessLicenseName").isEmpty()) throw new Failure("企业名称不能为空");
        int[] lengths = {0, 18, 9, 15};
        int type = num(d, "businessLicenseType");
        if (type < 1 || type > 3 || text(d, "socialCreditCode").replace("-", "").length() != lengths[type]) throw new Failure("企业代码格式错误");
        if (text(d, "businessLicenseImagePath").isEmpty()) throw new Failure("请上传营业执照照片");
        return d;
    }

    /** The step a registration waits at (1 to 6), as the app names them. */
    private static int step(JsonObject s) {
        if (num(s, "xcxBaseInfoStatus") == 1) return 6;
        if (num(s, "xcxEmailBindingStatus") == 1) return 5;
        int legal = num(s, "xcxLegalPersonCertifyStatus");
        if (legal == 1 || legal == 2) return 4;
        if (num(s, "xcxCertifyStatus") == 1) return 3;
        return num(s, "xcxDalvedorAuditStatus") == 1 ? 2 : 1;
    }

    // ---------------------------------------------------------------- helpers

    private static void checkTask(JsonObject t) {
        int type = num(t, "specialTaskTypeID");
        if (type < 1 || type > 3) throw new Failure("任务类型错误");
        if (text(t, "contactorName").isEmpty()) throw new Failure("联系人不能为空");
        if (!text(t, "contactorPhone").matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}")) throw new Failure("联系电话格式错误");
        if (text(t, "customerRequirement").isEmpty()) throw new Failure("客户需求不能为空");
    }

    private static String typeName(int type) {
        return type == 1 ? "微站" : type == 2 ? "小程序" : type == 3 ? "微站小程序" : "";
    }

    private static String statusName(int status) {
        String[] names = {"", "待接单", "已响应", "已解决", "未解决", "已评价", "跟进中", "已关闭"};
        return status > 0 && status < names.length ? names[status] : "";
    }

    /** Whether the filter key of the body is -1 (any) or equals the record's key. */
    private static boolean any(JsonObject filter, String key, JsonObject record, String... recordKey) {
        int v = filter.has(key) ? num(filter, key) : -1;
        return v == -1 || num(record, recordKey.length > 0 ? recordKey[0] : key) == v;
    }

    private static JsonObject taskPage(List<JsonObject> list, int page, int size) {
        if (page < 1 || size < 1) throw new Failure("分页参数错误");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            rows.add(copy(list.get(i), "specialTaskNewID", "specialTaskTypeName", "city", "company", "designer", "designerAssignedTime", "executor",
                    "executorAssignedTime", "designStatus", "specialTaskStatus", "taskNoticeStatus", "taskProcesss"));
        }
        JsonObject data = new JsonObject();
        data.add("specialTaskList", rows);
        data.addProperty("totalCount", list.size());
        return data;
    }

    private static void log(JsonObject order, JsonObject me, int status, String description) {
        JsonObject l = new JsonObject();
        l.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
        l.addProperty("createTime", Store.now());
        l.addProperty("description", description);
        l.addProperty("status", status);
        l.addProperty("statusName", statusName(status));
        l.addProperty("responseTime", "");
        array(order, "workOrderLogList").add(l);
    }

    /** A track entry, newest first: {"Content","DalvedorUserName","CreateTime"}. */
    private static void addTrack(JsonObject record, JsonObject me, String content) {
        if (content.isEmpty()) return;
        JsonObject t = new JsonObject();
        t.addProperty("Content", content);
        t.addProperty("DalvedorUserName", me.get("DalvedorUserName").getAsString());
        t.addProperty("CreateTime", Store.now());
        prepend(record, "Tracks", t);
    }

    private static void taskTrack(JsonObject task, JsonObject me, String comment) {
        JsonObject t = new JsonObject();
        t.addProperty("trackDalvedorUser", me.get("DalvedorUserName").getAsString());
        t.addProperty("createTime", Store.now());
        t.addProperty("trackComment", comment);
        t.addProperty("duration", 0);
        prepend(task, "specialTaskTrack", t);
    }

    private static void programTrack(JsonObject program, JsonObject me, String comment) {
        JsonObject t = new JsonObject();
        t.addProperty("trackDalvedorUserName", me.get("DalvedorUserName").getAsString());
        t.addProperty("trackTime", Store.now());
        t.addProperty("trackComment", comment);
        prepend(program, "tracks", t);
    }

    private static void prepend(JsonObject record, String key, JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        list.addAll(array(record, key));
        record.add(key, list);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject product(Store store, String id) {
        JsonObject p = store.find(PRODUCTS, "productID", id);
        if (p == null) throw new Failure("产品不存在");
        return p;
    }

    private static JsonObject requirement(Store store, int id) {
        JsonObject r = store.find(REQUIREMENTS, "RequirementID", id);
        if (r == null) throw new Failure("需求不存在");
        return r;
    }

    private static JsonObject bug(Store store, int id) {
        JsonObject b = store.find(BUGS, "BugID", id);
        if (b == null) throw new Failure("Bug不存在");
        return b;
    }

    private static JsonObject workOrder(Store store, int id) {
        JsonObject o = store.find(ORDERS, "ID", id);
        if (o == null) throw new Failure("工单不存在");
        return o;
    }

    private static JsonObject task(Store store, int id) {
        JsonObject t = store.find(TASKS, "specialTaskNewID", id);
        if (t == null) throw new Failure("专项任务不存在");
        return t;
    }

    private static JsonObject program(Store store, String pkCompany) {
        JsonObject p = pkCompany.isEmpty() ? null : store.find(PROGRAMS, "pkCompany", pkCompany);
        if (p == null) throw new Failure("未找到该公司的小程序注册资料");
        return p;
    }

    private static String companyName(Store store, String pkCompany) {
        JsonObject c = store.find("customers", "PKCompany", pkCompany);
        return c == null ? "" : c.get("Company").getAsString();
    }

    private static int nextId(List<JsonObject> table, String key) {
        int max = 0;
        for (JsonObject o : table) max = Math.max(max, num(o, key));
        return max + 1;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String timeKey) {
        list.sort(Comparator.comparing((JsonObject o) -> text(o, timeKey)).reversed());
        return list;
    }

    /** One page (from 1) of the records, with only the keys given. */
    private static JsonArray page(List<JsonObject> list, int page, int size, String... keys) {
        if (page < 1) throw new Failure("分页参数错误");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(copy(list.get(i), keys));
        return rows;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
        return to;
    }

    private static boolean matches(JsonObject o, String keyword, String... keys) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return true;
        for (String key : keys) if (text(o, key).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    /** The id the app sends as its own user, which must be the caller's. */
    private static int ownId(String id, JsonObject me) {
        signedIn(me);
        if (!id.matches("\\d+")) throw new Failure("DalvedorUserID不能为空");
        if (Integer.parseInt(id) != me.get("DalvedorUserID").getAsInt()) throw new Failure("无权获取其他用户的数据");
        return Integer.parseInt(id);
    }

    /** A whole number under the key (any case), 0 when absent or not a number. */
    private static int num(JsonObject o, String key) {
        String s = text(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value under the key (any case) as trimmed text; "" when absent or not a value. */
    private static String text(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
        }
        return "";
    }
}
