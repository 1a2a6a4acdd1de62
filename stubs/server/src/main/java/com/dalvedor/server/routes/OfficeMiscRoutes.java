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
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Routes of the office module's calls, knowledge base, agent detection, reported agent phones,
 * product accounts, reimbursement, address book, bank records, daily reports and university
 * check-in (biz/office/call, knowledge, mediation, mediationphonereview, account, unbind,
 * reimbursement, contact, bank, daily, university). Data: the seed tables office-misc-*.
 * Lists are filtered and paged by the request; writes are checked and seen by later reads.
 */
public final class OfficeMiscRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", STA = "BASE_API_STA_SERVICE_URL", CMS = "BASE_API_CMS_URL", MAIN = "BASE_API_URL";
    private static final String SEATS = "office-misc-phone-seats", PHONE_USERS = "office-misc-phone-users", CALLS = "office-misc-calls",
            WIKIS = "office-misc-wikis", DETECTIONS = "office-misc-detections", REPORTED = "office-misc-reported-phones",
            ACCOUNTS = "office-misc-accounts", BANK = "office-misc-bank-records", REIMBURSEMENTS = "office-misc-reimbursements",
            DAILY = "office-misc-daily-reports", COURSES = "office-misc-courses", ATTENDEES = "office-misc-attendees";

    @Override
    public void register(Router router, Store store) {
        calls(router, store);
        knowledge(router, store);
        detection(router, store);
        reportedPhones(router, store);
        accounts(router, store);
        reimbursement(router, store);
        contacts(router, store);
        bank(router, store);
        daily(router, store);
        university(router, store);
    }

    // ---- calls through a masked number ----

    private static void calls(Router router, Store store) {
        router.get(FXR, "api/VirtualPhone/GetVirtrualPhoneSeats", Envelope.RESPONSE, (req, me) -> {
            JsonObject seats = store.find(SEATS, "DalvedorUserID", integer(signedIn(me), "DalvedorUserID"));
            JsonObject result = new JsonObject();
            result.addProperty("callMode", seats == null ? 0 : integer(seats, "callMode"));
            JsonArray list = new JsonArray();
            if (seats != null) for (JsonElement e : seats.getAsJsonArray("seats")) {
                JsonObject seat = new JsonObject();
                seat.addProperty("cellPhone", e.getAsString());
                list.add(seat);
            }
            result.add("virtrualPhoneSeats", list);
            return result;
        });
        router.get(FXR, "api/VirtualPhone/GetUserInfoByCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject user = store.find(PHONE_USERS, "cellphone", param(req, "cellphone"));
            if (user == null) throw new Failure("未找到该号码的客户");
            return user;
        });
        // Two-step hidden (TelX the serving number) and one-step showing A answer the middle number
        // to dial; one-step hidden places the call itself and answers nothing.
        router.post(FXR, "api/VirtualPhone/RequestImplicitDoubleCallNumber", Envelope.RESPONSE, (req, me) -> call(store, req, me, 0));
        router.post(FXR, "api/VirtualPhone/RequestImplicitCallNumber", Envelope.RESPONSE, (req, me) -> call(store, req, me, 2));
        router.post(FXR, "api/VirtualPhone/RequestImplicitSingleCallNumber", Envelope.RESPONSE, (req, me) -> call(store, req, me, 3));
    }

    private static String call(Store store, ReceivedRequest req, JsonObject me, int callType) {
        signedIn(me);
        JsonObject body = body(req);
        if (text(body, "PKUser").isEmpty()) throw new Failure("请先在微服实房中添加员工账号。");
        if (callType == 0 ? text(body, "TelX").isEmpty() : text(body, "TelA").isEmpty()) throw new Failure(callType == 0 ? "请先设置隐号" : "主叫号码不能为空");
        if (!text(body, "TelB").matches("1[3-9]\\d{9}")) throw new Failure("被叫号码格式不正确");
        JsonObject record = body.deepCopy();
        record.addProperty("callType", callType);
        record.addProperty("DalvedorUserID", integer(me, "DalvedorUserID"));
        record.addProperty("CreateTime", Store.now());
        String middle = callType == 3 ? "" : "170" + String.format("%08d", store.table(CALLS).size() + 1);
        record.addProperty("TelX", middle);
        store.table(CALLS).add(record);
        return middle;
    }

    // ---- knowledge base ----

    private static void knowledge(Router router, Store store) {
        // The articles are pages of the web wiki ("wikis", served by fanxunpeople/wikidetail) too.
        List<JsonObject> wikis = store.table("wikis");
        for (JsonObject o : store.table(WIKIS)) if (store.find("wikis", "PKWiki", text(o, "PKWiki")) == null) wikis.add(o);
        router.get(FXR, "api/Wiki/GetWikiCategory", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return array(store.table("office-misc-wiki-categories"));
        });
        router.get(FXR, "api/Wiki/GetWikiList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int category = number(req, "wikiCatID", 0);
            String keyword = param(req, "keyword");
            List<JsonObject> list = filter(store.table(WIKIS), o -> (category == 0 || integer(o, "WikiCatID") == category) && text(o, "Title").contains(keyword));
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "TopStatus")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject o) -> text(o, "UpdateTime")).reversed()));
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, number(req, "pageIndex", 1), number(req, "pageSize", 10))) {
                JsonObject item = new JsonObject();
                item.addProperty("pkWiki", text(o, "PKWiki"));
                item.addProperty("wikiTitle", text(o, "Title"));
                JsonObject category0 = store.find("office-misc-wiki-categories", "wikiCatID", integer(o, "WikiCatID"));
                item.addProperty("wikiCat", category0 == null ? "" : text(category0, "wikiCat"));
                item.addProperty("updateName", text(o, "UpdateName"));
                item.addProperty("updateTime", text(o, "UpdateTime"));
                item.addProperty("topStatus", integer(o, "TopStatus"));
                items.add(item);
            }
            return pageOf(list.size(), "list", items);
        });
        router.get(FXR, "api/Wiki/UpdateWikiTopStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, WIKIS, "PKWiki", param(req, "pkWiki"));
            int status = number(req, "status", -1);
            if (status != 0 && status != 1) throw new Failure("状态错误");
            o.addProperty("TopStatus", status);
            return true;
        });
    }

    // ---- agent detection, on the statistics service ----

    private static void detection(Router router, Store store) {
        router.get(STA, "api/TeleCommand/GetTeleCommandList", Envelope.RESPONSE, (req, me) -> {
            int userId = number(req, "DalvedorUserID", 0);
            String cmd = param(req, "CmdText");
            List<JsonObject> list = filter(store.table(DETECTIONS), o -> integer(o, "DalvedorUserID") == userId && text(o, "CmdText").equals(cmd));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, number(req, "PageIndex", 1), number(req, "PageSize", 10))) {
                JsonObject item = new JsonObject();
                item.addProperty("PKTeleCommand", text(o, "PKTeleCommand"));
                for (String k : new String[]{"CmdText", "CmdParameter", "City", "ResultText", "CreateTime"}) item.addProperty(Character.toLowerCase(k.charAt(0)) + k.substring(1), text(o, k));
                item.addProperty("status", integer(o, "Status"));
                items.add(item);
            }
            return pageOf(list.size(), "queryModel", items);
        });
        router.post(STA, "api/TeleCommand/AddTeleCommand", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            String cmd = text(body, "CmdText"), parameter = text(body, "CmdParameter");
            if (!cmd.equals("QueryAgentPhone") && !cmd.equals("QueryCaughtUrl")) throw new Failure("检测类型错误");
            if (parameter.isEmpty()) throw new Failure("请输入检测内容");
            JsonObject city = store.find("cities", "PKCity", text(body, "PKCity"));
            if (city == null) throw new Failure("请选择城市");
            JsonObject o = new JsonObject();
            o.addProperty("PKTeleCommand", UUID.randomUUID().toString());
            o.addProperty("DalvedorUserID", integer(body, "DalvedorUserID"));
            o.addProperty("CmdText", cmd);
            o.addProperty("CmdParameter", parameter);
            o.addProperty("PKCity", text(city, "PKCity"));
            o.addProperty("City", text(city, "City"));
            o.addProperty("ResultText", "");
            o.addProperty("Status", 0);
            o.addProperty("CreateTime", Store.now());
            store.table(DETECTIONS).add(o);
            return true;
        });
        router.post(STA, "api/TeleCommand/DeleteAgentPhone", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject o = record(store, DETECTIONS, "PKTeleCommand", text(body, "PKTeleCommand"));
            if (integer(o, "DalvedorUserID") != integer(body, "DalvedorUserID")) throw new Failure("无权删除该记录");
            if (!text(o, "CmdText").equals("QueryAgentPhone")) throw new Failure("只能删除中介电话");
            o.addProperty("Status", 1);
            o.addProperty("ResultText", "已删除：" + text(o, "CmdParameter") + " 已从中介电话库中删除");
            return true;
        });
    }

    // ---- phones reported as agents ----

    private static void reportedPhones(Router router, Store store) {
        router.get(FXR, "api/AgentPhone/GetAgentPhoneReviewList", Envelope.RESPONSE, (req, me) -> {
            int userId = integer(signedIn(me), "DalvedorUserID");
            boolean pending = number(req, "type", 0) == 0;
            List<JsonObject> list = filter(store.table(REPORTED), o -> pending ? integer(o, "checkType") == -1 : integer(o, "checkDalvedorUserID") == userId);
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, number(req, "page", 1), number(req, "pageSize", 10))) items.add(o.deepCopy());
            return pageOf(list.size(), "list", items);
        });
        router.post(FXR, "api/AgentPhone/UpdateClickedTime", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, REPORTED, "id", integer(body(req), "id"));
            o.addProperty("clickedTime", Store.now());
            return text(o, "clickedTime");
        });
        router.post(FXR, "api/AgentPhone/PhoneCheckHandle", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject o = record(store, REPORTED, "id", integer(body, "id"));
            int checkType = integer(body, "checkType");
            if (checkType != 0 && checkType != 1) throw new Failure("审核结果错误");
            if (text(o, "clickedTime").isEmpty()) throw new Failure("请先点击电话号码核对信息。");
            if (integer(o, "checkType") != -1) throw new Failure("该号码已审核");
            o.addProperty("checkType", checkType);
            o.addProperty("checkTime", Store.now());
            o.addProperty("checkDalvedorUserID", integer(signedIn(me), "DalvedorUserID"));
            return true;
        });
    }

    // ---- product accounts ----

    private static void accounts(Router router, Store store) {
        router.get(FXR, "api/Account/GetCellphoneRegisteredStatus", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject result = new JsonObject();
            result.addProperty("registeredStatus", store.find(ACCOUNTS, "Cellphone", param(req, "cellphone")) != null);
            return result;
        });
        router.post(FXR, "api/Account/Register", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "Company").isEmpty() || text(body, "UserName").isEmpty()) throw new Failure("请填写公司和联系人");
            if (!text(body, "Cellphone").matches("1[3-9]\\d{9}")) throw new Failure("手机号格式不正确");
            JsonObject result = new JsonObject();
            if (store.find(ACCOUNTS, "Cellphone", text(body, "Cellphone")) != null) {
                result.addProperty("result", 3);
                result.addProperty("message", "");
                result.addProperty("pkCompany", "");
                result.addProperty("pkUser", "");
                return result;
            }
            JsonObject account = new JsonObject();
            for (String k : new String[]{"Cellphone", "Company", "UserName", "PKCity", "PKDistrict"}) account.addProperty(k, text(body, k));
            account.addProperty("PKCompany", UUID.randomUUID().toString());
            account.addProperty("PKUser", UUID.randomUUID().toString());
            account.addProperty("ClueID", integer(body, "ClueID"));
            account.addProperty("DalvedorUserID", integer(me, "DalvedorUserID"));
            store.table(ACCOUNTS).add(account);
            result.addProperty("result", 1);
            result.addProperty("message", "");
            result.addProperty("pkCompany", text(account, "PKCompany"));
            result.addProperty("pkUser", text(account, "PKUser"));
            return result;
        });
        router.post(FXR, "api/Account/AddRegisterClue", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject account = record(store, ACCOUNTS, "PKCompany", text(body, "PKCompany"));
            int clueId = 60000 + store.table(ACCOUNTS).indexOf(account) + 1;
            account.addProperty("ClueID", clueId);
            return clueId;
        });
        router.post(FXR, "api/Account/RepeatClue", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject account = record(store, ACCOUNTS, "Cellphone", text(body, "Cellphone"));
            account.addProperty("RepeatClueID", integer(body, "ClueID"));
            return true;
        });
        router.get(FXR, "api/Account/SendSmsRegisterFromFxr", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject account = record(store, ACCOUNTS, "PKUser", param(req, "pkUser"));
            if (!text(account, "Cellphone").equals(param(req, "customerCellPhone"))) throw new Failure("手机号与账号不符");
            JsonObject sms = new JsonObject();
            sms.addProperty("Cellphone", param(req, "customerCellPhone"));
            sms.addProperty("UserName", param(req, "customerName"));
            sms.addProperty("CreateTime", Store.now());
            store.table("office-misc-register-sms").add(sms);
            return true;
        });
        // Retrofit resolves "/Account/UnbindCellphone" from the host root.
        router.post(MAIN, "../Account/UnbindCellphone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String cityCode = req.header("CityCode") == null ? "" : req.header("CityCode");
            String phone = text(body(req), "Cellphone");
            JsonObject account = phone.isEmpty() ? null : store.find(ACCOUNTS, "Cellphone", phone), employee = null;
            if (account == null && !phone.isEmpty() && (employee = store.find("customer-company-employees", "CellphoneAlias", phone)) != null) {
                // The same account bound on a company employee's screen (api/Company/BindCellphone): its city is its company's.
                JsonObject user = store.find("company-users", "PKUser", text(employee, "PKUser"));
                account = user == null ? null : store.find("customers", "PKCompany", text(user, "PKCompany"));
            }
            if (account == null) throw new Failure("该手机号未绑定账号");
            JsonObject city = store.find("cities", "PKCity", text(account, "PKCity"));
            String accountCity = city == null ? text(account, "CityCode") : text(city, "Domain").split("\\.")[0];
            if (!accountCity.equals(cityCode)) throw new Failure("该城市下没有此手机号的账号");
            if (employee != null) {
                employee.addProperty("CellphoneAlias", "");
                return true;
            }
            account.addProperty("Cellphone", "");
            account.addProperty("UnboundCellphone", phone);
            return true;
        });
    }

    // ---- reimbursement ----

    private static void reimbursement(Router router, Store store) {
        router.get(FXR, "FanxunPeople/GetReimbursementRecords", Envelope.TABLE, (req, me) -> {
            int userId = number(req, "DalvedorUserID", 0);
            List<JsonObject> list = filter(store.table(REIMBURSEMENTS), o -> integer(o, "DalvedorUserID") == userId);
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateTime")).reversed());
            JsonArray records = new JsonArray(), details = new JsonArray();
            for (JsonObject o : list) {
                JsonObject r = o.deepCopy();
                r.remove("details");
                records.add(r);
                for (JsonElement d : o.getAsJsonArray("details")) {
                    JsonObject detail = d.getAsJsonObject().deepCopy();
                    detail.addProperty("PKOAReimbursement", text(o, "PKOAReimbursement"));
                    details.add(detail);
                }
            }
            JsonObject tables = new JsonObject();
            tables.add("Table", records);
            tables.add("Table1", details);
            return tables;
        });
        router.post(FXR, "FanxunPeople/AddReimbursement", Envelope.TABLE, (req, me) -> {
            JsonObject owner = store.user(number(req, "DalvedorUserMyID", 0));
            if (owner == null) throw new Failure("申请人不存在");
            if (param(req, "Description").isEmpty()) throw new Failure("请填写费用说明");
            int receiptType = number(req, "ReceiptType", 0);
            if ((receiptType == 1 || receiptType == 2) && param(req, "PictureUrl").isEmpty()) throw new Failure("请上传报销单据");
            JsonArray items;
            try {
                items = com.google.gson.JsonParser.parseString(param(req, "AbstractDetailList")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Failure("报销明细格式错误");
            }
            if (items.size() == 0) throw new Failure("请添加费用明细");
            JsonObject o = new JsonObject();
            o.addProperty("ID", "R" + (20240600 + store.table(REIMBURSEMENTS).size() + 1));
            o.addProperty("PKOAReimbursement", UUID.randomUUID().toString());
            o.addProperty("DalvedorUserID", integer(owner, "DalvedorUserID"));
            o.addProperty("Description", param(req, "Description"));
            o.addProperty("ReceiptType", number(req, "ReceiptType", 0));
            o.addProperty("Amount", param(req, "AmountCount"));
            o.addProperty("PictureUrl", param(req, "PictureUrl"));
            o.addProperty("ReimbursementDescription", param(req, "ReimbursementDescription"));
            o.addProperty("ReimbursementOwnerID", param(req, "ReimbursementOwnerID"));
            o.addProperty("DalvedorCompanyID", number(req, "dalvedorCompanyID", 0));
            o.addProperty("CreateTime", Store.now());
            o.addProperty("Status", 0);
            JsonArray details = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject(), d = new JsonObject();
                for (String k : item.keySet()) d.add(Character.toUpperCase(k.charAt(0)) + k.substring(1), item.get(k));
                details.add(d);
            }
            o.add("details", details);
            store.table(REIMBURSEMENTS).add(o);
            return new JsonPrimitive(text(o, "ID"));
        });
    }

    // ---- address book ----

    private static void contacts(Router router, Store store) {
        router.get(FXR, "api/Attendance/DalvedorUserWorkStatusList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject map = new JsonObject();
            for (JsonObject o : store.table("office-misc-work-status")) map.addProperty(text(o, "DalvedorUserID"), integer(o, "WorkStatus"));
            return map;
        });
        router.get(FXR, "FanxunPeople/UpdateDalvedorUserTopStatus", Envelope.TABLE, (req, me) -> {
            JsonObject o = setting(store, number(req, "DalvedorUserID", 0), number(req, "PartnerID", 0));
            int status = number(req, "OperateType", -1);
            if (status != 0 && status != 1) throw new Failure("操作类型错误");
            o.addProperty("TopStatus", status);
            return true;
        });
        router.post(FXR, "FanxunPeople/UpdateDalvedorUserDescription", Envelope.TABLE, (req, me) -> {
            JsonObject o = setting(store, number(req, "DalvedorUserID", 0), number(req, "PartnerID", 0));
            o.addProperty("Description", param(req, "Description"));
            return true;
        });
    }

    /** The user's setting for a colleague ("contact-settings"), created on first use. */
    private static JsonObject setting(Store store, int userId, int partnerId) {
        if (store.user(userId) == null) throw new Failure("用户不存在");
        for (JsonObject o : store.table("contact-settings")) {
            if (integer(o, "DalvedorUserID") == userId && integer(o, "PartnerID") == partnerId) {
                Store.touch(o);
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("DalvedorUserID", userId);
        o.addProperty("PartnerID", partnerId);
        o.addProperty("Description", "");
        o.addProperty("TopStatus", 0);
        Store.touch(o);
        store.table("contact-settings").add(o);
        return o;
    }

    // ---- bank transactions ----

    private static void bank(Router router, Store store) {
        router.get(FXR, "FanxunPeople/GetOAFinanceRecords", Envelope.TABLE, (req, me) -> {
            int type = number(req, "BankType", -1);
            List<JsonObject> list = filter(store.table(BANK), o -> type == -1 || integer(o, "PayType") == type);
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "PayTime")).reversed());
            JsonObject tables = new JsonObject();
            tables.add("Table", array(page(list, number(req, "PageIndex", 1), 20)));
            return tables;
        });
    }

    // ---- daily reports ----

    private static void daily(Router router, Store store) {
        router.get(FXR, "api/internalOffice/GetDailyPaperList", Envelope.RESPONSE, (req, me) -> {
            int userId = integer(signedIn(me), "DalvedorUserID");
            String day = param(req, "dayTime");
            List<JsonObject> list = filter(store.table(DAILY), o -> text(o, "createTime").startsWith(day)
                    && (integer(o, "createDalvedorUserID") == userId || integer(o, "leaderID") == userId));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, number(req, "pageIndex", 1), number(req, "pageSize", 20))) {
                JsonObject item = Store.pick(o, "dailyPaperRecordID", "dalvedorUserName", "createTime", "leaderReadStatus");
                StringBuilder content = new StringBuilder();
                for (JsonElement t : o.getAsJsonArray("templates")) {
                    if (content.length() > 0) content.append("<br/>");
                    content.append(text(t.getAsJsonObject(), "dailyPaperContent"));
                }
                item.addProperty("dailyPaperContent", content.toString());
                item.addProperty("isLeader", integer(o, "leaderID") == userId ? 1 : 0);
                items.add(item);
            }
            return pageOf(list.size(), "dailyPaperList", items);
        });
        router.get(FXR, "api/InternalOffice/GetDailyPaperDetail", Envelope.RESPONSE, (req, me) -> {
            int userId = integer(signedIn(me), "DalvedorUserID");
            int id = number(req, "dailyPaperRecordID", 0);
            JsonObject o = id == 0 ? null : record(store, DAILY, "dailyPaperRecordID", id);
            if (o != null && integer(o, "createDalvedorUserID") != userId && integer(o, "leaderID") != userId) throw new Failure("无权查看该日报");
            return dailyDetails(store, o, me);
        });
        router.post(FXR, "api/InternalOffice/UpdateDailyPaperDetail", Envelope.RESPONSE, (req, me) -> {
            int userId = integer(signedIn(me), "DalvedorUserID");
            JsonObject body = body(req);
            int id = integer(body, "dailyPaperRecordID");
            if (integer(body, "updateType") == 1) {
                JsonObject o = record(store, DAILY, "dailyPaperRecordID", id);
                if (integer(o, "leaderID") != userId) throw new Failure("只有主管可以点评");
                o.addProperty("leaderReadStatus", 1);
                if (body.has("leaderComment")) o.addProperty("leaderComment", text(body, "leaderComment"));
                return true;
            }
            JsonObject o = id == 0 ? today(store, userId) : record(store, DAILY, "dailyPaperRecordID", id);
            if (o == null) {
                o = dailyDetails(store, null, me);
                o.addProperty("dailyPaperRecordID", 800 + store.table(DAILY).size() + 1);
                o.addProperty("leaderID", leaderOf(store, userId));
                o.remove("dailyPaperTemplateRecordList");
                store.table(DAILY).add(o);
            }
            if (integer(o, "createDalvedorUserID") != userId) throw new Failure("只能编辑自己的日报");
            JsonArray templates = new JsonArray();
            for (JsonElement e : array(body, "dailyPaperTemplateRecordList")) {
                JsonObject t = Store.pick(e.getAsJsonObject(), "dailyPaperTemplateID", "dailyPaperContent");
                if (text(t, "dailyPaperContent").isEmpty()) continue;
                templates.add(t);
            }
            if (templates.size() == 0) throw new Failure("请填写日报内容");
            o.add("templates", templates);
            o.addProperty("tomorrowPlanAchievement", decimal(body, "tomorrowPlanAchievement"));
            return o.get("dailyPaperRecordID");
        });
    }

    private static final String[] TEMPLATE_NAMES = {"", "今日工作", "遇到的问题", "明日计划"};

    /** A report as the app reads it; a new one (today's, with the user's stats) when o is null. */
    private static JsonObject dailyDetails(Store store, JsonObject o, JsonObject me) {
        JsonObject d;
        if (o == null) {
            d = new JsonObject();
            d.addProperty("dailyPaperRecordID", 0);
            d.addProperty("createDalvedorUserID", integer(me, "DalvedorUserID"));
            d.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            d.addProperty("createTime", Store.now());
            int visits = store.where("customer-visit-records", "DalvedorUserID", integer(me, "DalvedorUserID")).size();
            d.addProperty("dailyVisitCount", visits);
            for (String k : new String[]{"dailyTrialVipCount", "dailyOldCustomerVisitCount", "dailyOpportunityCount", "dailyDemoCustomerCount", "leaderReadStatus"}) d.addProperty(k, 0);
            d.addProperty("dailyDealAchievement", 0.0);
            d.addProperty("tomorrowPlanAchievement", 0.0);
            d.addProperty("leaderComment", "");
            d.add("templates", new JsonArray());
        } else {
            d = o.deepCopy();
        }
        JsonArray list = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            JsonObject t = new JsonObject();
            t.addProperty("dailyPaperTemplateID", id);
            t.addProperty("dailyPaperTemplateName", TEMPLATE_NAMES[id]);
            t.addProperty("dailyPaperContent", "");
            for (JsonElement e : d.getAsJsonArray("templates")) {
                if (integer(e.getAsJsonObject(), "dailyPaperTemplateID") == id) t.addProperty("dailyPaperContent", text(e.getAsJsonObject(), "dailyPaperContent"));
            }
            list.add(t);
        }
        d.add("dailyPaperTemplateRecordList", list);
        return d;
    }

    private static JsonObject today(Store store, int userId) {
        String day = Store.now().substring(0, 10);
        for (JsonObject o : store.table(DAILY)) {
            if (integer(o, "createDalvedorUserID") == userId && text(o, "createTime").startsWith(day)) return o;
        }
        return null;
    }

    /** The manager of the user's team, or of the organisation above when the user manages the team. */
    private static int leaderOf(Store store, int userId) {
        JsonObject member = store.find("user-organizations", "DalvedorUserID", userId);
        JsonObject team = member == null ? null : store.find("organizations", "OrganizationID", integer(member, "OrganizationID"));
        while (team != null && (integer(team, "ManageDalvedorUserID") == userId || integer(team, "ManageDalvedorUserID") == 0)) {
            team = store.find("organizations", "OrganizationID", integer(team, "ParentID"));
        }
        return team == null ? 0 : integer(team, "ManageDalvedorUserID");
    }

    // ---- university check-in, on the CMS service ----

    private static void university(Router router, Store store) {
        router.get(CMS, "courseTraining/getTrainingListDalvedor", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject course : store.table(COURSES)) {
                JsonObject c = course.deepCopy();
                List<JsonObject> attendees = store.where(ATTENDEES, "courseTrainingID", integer(course, "courseTrainingID"));
                c.addProperty("enrollmentCount", filter(attendees, a -> integer(a, "signStatus") >= 0).size());
                c.addProperty("signCount", filter(attendees, a -> integer(a, "signStatus") == 1).size());
                list.add(c);
            }
            return list;
        });
        router.get(CMS, "courseTraining/getTrainingCustomers", Envelope.RESPONSE, (req, me) ->
                array(store.where(ATTENDEES, "courseTrainingID", number(req, "courseTrainingID", 0))));
        router.get(CMS, "courseTraining/trainingEnrollStatus", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = record(store, ATTENDEES, "cardTicketID", number(req, "cardTicketID", 0));
            JsonObject course = store.find(COURSES, "courseTrainingID", integer(a, "courseTrainingID"));
            JsonObject target = store.find(COURSES, "courseTrainingID", number(req, "courseTrainingID", 0));
            JsonObject s = Store.pick(a, "courseTrainingID", "pkCompany", "company", "userName", "cardTicketNo", "cardTicketID", "isValid");
            s.addProperty("courseTrainingName", text(course, "courseTrainingName"));
            s.addProperty("city", text(course, "city"));
            s.addProperty("isOpen", target == null || hasRoom(store, target, a) ? 1 : 0);
            return s;
        });
        router.post(CMS, "courseTraining/trainingSign", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject a = record(store, ATTENDEES, "cardTicketID", integer(body, "cardTicketID"));
            JsonObject target = record(store, COURSES, "courseTrainingID", integer(body, "courseTrainingID"));
            JsonObject result = new JsonObject();
            if (integer(a, "isValid") != 1) result.addProperty("signStatus", -2);
            else if (!hasRoom(store, target, a)) result.addProperty("signStatus", -1);
            else {
                a.addProperty("courseTrainingID", integer(target, "courseTrainingID"));
                a.addProperty("signStatus", 1);
                a.addProperty("signTime", Store.now());
                result.addProperty("signStatus", 1);
            }
            return result;
        });
        router.get(CMS, "courseTraining/trainingEnrollDetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = record(store, ATTENDEES, "courseTrainingUserID", number(req, "courseTrainingUserID", 0)).deepCopy();
            JsonObject course = store.find(COURSES, "courseTrainingID", integer(a, "courseTrainingID"));
            a.addProperty("courseTrainingName", text(course, "courseTrainingName") + "（" + text(course, "city") + "站）");
            a.addProperty("invitationLink", "");
            return a;
        });
        router.post(CMS, "courseTraining/saveTrainingEnrollDetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject a = record(store, ATTENDEES, "courseTrainingUserID", integer(body, "courseTrainingUserID"));
            JsonObject course = record(store, COURSES, "courseTrainingID", integer(body, "courseTrainingID"));
            String cellphone = text(body, "customerCellPhone");
            if (!cellphone.isEmpty() && !cellphone.matches("1[3-9]\\d{9}")) throw new Failure("手机号格式不正确");
            int status = integer(body, "signStatus");
            if (status < -2 || status > 1) throw new Failure("签到状态错误");
            if (integer(a, "courseTrainingID") != integer(course, "courseTrainingID") && !hasRoom(store, course, a)) throw new Failure("该场次名额已满");
            a.addProperty("courseTrainingID", integer(course, "courseTrainingID"));
            a.addProperty("customerUserName", text(body, "customerUserName"));
            a.addProperty("customerCellphone", cellphone);
            a.addProperty("customerRemark", text(body, "customerRemark"));
            a.addProperty("tableNum", text(body, "TableNum"));
            a.addProperty("seatNum", text(body, "SeatNum"));
            a.addProperty("remark", text(body, "remark"));
            if (status == 1 && integer(a, "signStatus") != 1) a.addProperty("signTime", Store.now());
            a.addProperty("signStatus", status);
            return true;
        });
    }

    /** Whether the session has a place left for the attendee (already counted when enrolled in it). */
    private static boolean hasRoom(Store store, JsonObject course, JsonObject attendee) {
        int id = integer(course, "courseTrainingID");
        if (integer(attendee, "courseTrainingID") == id) return true;
        return filter(store.where(ATTENDEES, "courseTrainingID", id), a -> integer(a, "signStatus") >= 0).size() < integer(course, "maxEnrollment");
    }

    // ---- helpers ----

    private static JsonObject record(Store store, String table, String key, Object value) {
        JsonObject o = store.find(table, key, value);
        if (o == null) throw new Failure("记录不存在");
        return o;
    }

    private static List<JsonObject> filter(List<JsonObject> table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table) if (test.test(o)) list.add(o);
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject pageOf(int total, String key, JsonArray items) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", total);
        result.add(key, items);
        return result;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
        return me;
    }

    private static JsonObject body(ReceivedRequest req) {
        JsonElement json;
        try {
            json = req.json();
        } catch (JsonParseException e) {
            throw new Failure("请求数据格式错误");
        }
        if (!json.isJsonObject()) throw new Failure("请求数据格式错误");
        return json.getAsJsonObject();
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
        if (p.isNumber()) return p.getAsInt();
        String s = p.getAsString().trim();
        return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private static double decimal(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
