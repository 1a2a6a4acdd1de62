/*
 * Serves the Today module's task, company-event, sales-lead, attendance and note endpoints from
 * the store's tables, with register wiring the five groups in turn. Seeded rows carry a dayOffset
 * and hour rather than dates, and day() turns them into times relative to the current day, so
 * listings, day filters and month counts follow the clock. Writes edit the record the store
 * returns, or add a new one to its table, and then call Store.touch. Every note action that
 * changes a note's state through changeStatus or log puts a workflow entry at the front of the
 * note's workflowList. Shared helpers cover paging (slice), case-insensitive body fields (field)
 * and team membership (teamOf).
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the Today module's tasks, company events, sales leads, attendance and notes (biz/today/todaytask
 * TodayTaskNewApi and TodayTaskApi, event TodayEventApi, cluesales ClueSalesApi, attendance AttendanceApi,
 * note NoteApi). Seeds: today-task-tasks, -tags, -events, -leads, -attendance, -attendance-rules, -notes,
 * -note-categories, -work-order-categories. Seeded days are given as offsets from today, so the data stays current.
 */
public final class TodayTaskRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", NEW = "BASE_API_STANEW_URL";
    private static final String DAY = "yyyy-MM-dd";
    private static final int EVENT_PAGE = 10, LEAD_PAGE = 10;

    @Override
    public void register(Router router, Store store) {
        tasks(router, store);
        events(router, store);
        leads(router, store);
        attendance(router, store);
        notes(router, store);
    }

    private static void tasks(Router router, Store store) {
        // v2 list: my tasks filtered by city, district, status, tag, planned span and keyword; one page, each with its
        // executor's name and planned time ("yyyy-MM-dd HH:mm").
        router.get(NEW, "v2/api/task/query", Envelope.RESPONSE2, (req, me) -> {
            signedIn(me);
            String executor = param(req, "planExecutor");
            int status = number(param(req, "status"), -1), tag = number(param(req, "tagID"), -1);
            int page = number(param(req, "page"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            String start = param(req, "startTime"), end = param(req, "endTime");
            long from = start.isEmpty() ? Long.MIN_VALUE : Store.parseTime(start).getTime();
            long to = end.isEmpty() ? Long.MAX_VALUE : Store.parseTime(end).getTime() + 24L * 3600 * 1000 - 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : store.table("today-task-tasks")) {
                long time = planTime(t);
                if (!executor.isEmpty() && !text(t, "planExecutor").equals(executor)) continue;
                if (status != -1 && t.get("status").getAsInt() != status) continue;
                if (tag != -1 && t.get("tagID").getAsInt() != tag) continue;
                if (!same(t, "pkCity", param(req, "pkCity")) || !same(t, "pkDistrict", param(req, "pkDistrict"))) continue;
                if (!same(t, "pkCompany", param(req, "pkCompany"))) continue;
                if (time < from || time > to) continue;
                if (!matches(t, param(req, "keyword"), "company", "contactPerson", "contactNumber", "remark")) continue;
                JsonObject row = t.deepCopy();
                row.addProperty("planExecuteTime", format(new Date(time), "yyyy-MM-dd HH:mm"));
                row.addProperty("planExecutorName", staffName(store, text(t, "planExecutor")));
                rows.add(row);
            }
            rows.sort((a, b) -> a.get("isTop").getAsInt() != b.get("isTop").getAsInt()
                    ? b.get("isTop").getAsInt() - a.get("isTop").getAsInt()
                    : a.get("planExecuteTime").getAsString().compareTo(b.get("planExecuteTime").getAsString()));
            JsonObject data = new JsonObject();
            data.add("list", slice(rows, page, size));
            data.addProperty("totalCount", rows.size());
            return data;
        });

        router.get(NEW, "v2/api/common/tags", Envelope.RESPONSE2, (req, me) -> {
            JsonArray tags = new JsonArray();
            for (JsonObject o : store.where("today-task-tags", "type", param(req, "type"))) tags.add(Store.pick(o, "tagID", "tagName"));
            return tags;
        });

        // The day's tasks of the user ("" = today), in the older model's field names.
        router.get(FXR, "api/Today/GetTodayTaskList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String day = param(req, "day").isEmpty() ? format(new Date(), DAY) : format(Store.parseTime(param(req, "day")), DAY);
            JsonArray list = new JsonArray();
            for (JsonObject t : store.where("today-task-tasks", "planExecutor", param(req, "dalvedorUserID"))) {
                if (!format(new Date(planTime(t)), DAY).equals(day)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("PKTask", String.valueOf(t.get("taskID").getAsInt()));
                o.addProperty("PKCompany", text(t, "pkCompany"));
                o.addProperty("Company", text(t, "company"));
                o.addProperty("Contactor", text(t, "contactPerson"));
                o.addProperty("Cellphone", text(t, "contactNumber"));
                o.addProperty("Description", text(t, "remark"));
                o.addProperty("City", text(t, "city"));
                o.addProperty("RegistDistrict", text(t, "district"));
                o.addProperty("TaskTagID", text(t, "tagID"));
                o.addProperty("TaskTag", tagName(store, t.get("tagID").getAsInt()));
                o.addProperty("TodoTime", format(new Date(planTime(t)), "yyyy-MM-dd HH:mm:ss"));
                o.addProperty("DalvedorUserName", me.get("DalvedorUserName").getAsString());
                list.add(o);
            }
            return list;
        });

        // Task count of each day of the month ("yyyy-M"), for the signed-in user.
        router.get(FXR, "api/Today/GetTaskMonthCount", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String[] month = param(req, "month").split("-");
            if (month.length != 2) throw new Failure("月份格式错误");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(number(month[0], 0), number(month[1], 1) - 1, 1);
            int[] counts = new int[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
            for (JsonObject t : store.where("today-task-tasks", "planExecutor", me.get("DalvedorUserID").getAsInt())) {
                Calendar p = Calendar.getInstance();
                p.setTimeInMillis(planTime(t));
                if (p.get(Calendar.YEAR) == c.get(Calendar.YEAR) && p.get(Calendar.MONTH) == c.get(Calendar.MONTH)) counts[p.get(Calendar.DAY_OF_MONTH) - 1]++;
            }
            JsonArray list = new JsonArray();
            for (int n : counts) list.add(n);
            return list;
        });
    }

    private static void events(Router router, Store store) {
        // Unhandled events: mine (rangeType 0) or my teams' (1), newest first, 10 a page.
        router.get(FXR, "api/FanxunPeople/GetFanxunrenCompanyEvents", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Set<String> owners = number(param(req, "rangeType"), 0) == 1 ? teamOf(store, me) : one(me);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.table("today-task-events")) {
                if (e.get("Handled").getAsBoolean() || !owners.contains(text(e, "DalvedorUserID"))) continue;
                JsonObject o = Store.pick(e, "companyEventID", "city", "pkCompany", "company", "eventContent", "link", "smsRecordID", "smsContent", "taskID");
                o.addProperty("createTime", format(new Date(day(e.get("dayOffset").getAsInt(), 8)), "yyyy-MM-dd HH:mm:ss"));
                o.addProperty("dalvedorUserName", staffName(store, text(e, "DalvedorUserID")));
                rows.add(o);
            }
            rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            return slice(rows, number(param(req, "Page"), 1), EVENT_PAGE);
        });

        router.post(FXR, "api/Today/UpdateCompanyEvent", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject e = store.find("today-task-events", "companyEventID", field(body, "CompanyEventID"));
            if (e == null) throw new Failure("事件不存在");
            if (e.get("Handled").getAsBoolean()) throw new Failure("该事件已处理");
            if (!teamOf(store, me).contains(text(e, "DalvedorUserID"))) throw new Failure("无权处理该事件");
            e.addProperty("Handled", true);
            e.addProperty("executeDalvedorUserName", me.get("DalvedorUserName").getAsString());
            Store.touch(e);
            return true;
        });
    }

    private static void leads(Router router, Store store) {
        // Leads: mine (rangeType 0) or my teams' (1), by channel (0 = all) and keyword, 10 a page.
        router.get(FXR, "api/FanxunPeople/GetClueSaleList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Set<String> owners = number(param(req, "rangeType"), 0) == 1 ? teamOf(store, me) : one(me);
            int channel = number(param(req, "ChannelType"), 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : store.table("today-task-leads")) {
                if (!owners.contains(text(l, "DalvedorUserID"))) continue;
                if (channel != 0 && l.get("ChannelType").getAsInt() != channel) continue;
                if (!matches(l, param(req, "Keyword"), "Title", "CustomerName", "TelPhone")) continue;
                rows.add(Store.pick(l, "ID", "TelPhone", "CustomerName", "DalvedorUserName", "Title", "ChannelName"));
                rows.get(rows.size() - 1).addProperty("DalvedorUserName", text(l, "DealUserName"));
            }
            return slice(rows, number(param(req, "PageIndex"), 1), LEAD_PAGE);
        });

        router.get(FXR, "api/Today/GetClueSaleDetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject l = lead(store, param(req, "ClueSaleID"));
            JsonObject data = new JsonObject();
            data.add("clueSale", Store.pick(l, "ID", "Title", "City", "CustomerName", "TelPhone", "SoftWareAccount", "IsUrgent", "DealUserName", "Description", "ChannelName"));
            JsonArray companies = new JsonArray();
            for (JsonElement pk : l.getAsJsonArray("Companies")) {
                JsonObject c = store.find("customers", "PKCompany", pk.getAsString());
                if (c == null) continue;
                JsonObject o = Store.pick(c, "City", "PKCompany", "Company");
                o.addProperty("UserName", text(c, "CompanyContactor"));
                o.addProperty("Cellphone", text(c, "CompanyCellphone"));
                companies.add(o);
            }
            data.add("companyList", companies);
            data.add("trackingList", l.get("trackingList").deepCopy());
            return data;
        });

        router.post(FXR, "api/FanxunPeople/AddClueSaleComment", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject l = lead(store, param(req, "clueSaleID"));
            String content = param(req, "content");
            if (content.isEmpty()) throw new Failure("跟进内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("CreateTime", Store.now());
            f.addProperty("DalvedorUserName", me.get("DalvedorUserName").getAsString());
            f.addProperty("Description", content);
            JsonArray list = new JsonArray();
            list.add(f);
            list.addAll(l.getAsJsonArray("trackingList"));
            l.add("trackingList", list);
            Store.touch(l);
            return true;
        });

        router.post(FXR, "api/FanxunPeople/DealClueSale", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject l = lead(store, param(req, "ClueSaleID"));
            int result = number(param(req, "DealResult"), 0);
            if (result <= 0) throw new Failure("请选择处理结果");
            if (l.get("DealResult").getAsInt() != 0) throw new Failure("该线索已处理");
            l.addProperty("DealResult", result);
            l.addProperty("DealResultStr", param(req, "DealResultStr"));
            l.addProperty("DealRemark", param(req, "DealRemark"));
            Store.touch(l);
            return true;
        });
    }

    private static void attendance(Router router, Store store) {
        router.get(FXR, "api/Attendance/GetAttendanceRecordByDay", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String from = format(Store.parseTime(param(req, "startTime")), DAY), to = format(Store.parseTime(param(req, "endTime")), DAY);
            JsonArray list = new JsonArray();
            List<JsonObject> records = new ArrayList<>(store.where("today-task-attendance", "DalvedorUserID", param(req, "dalvedorUserID")));
            records.sort((a, b) -> dayOf(a).compareTo(dayOf(b)));
            for (JsonObject r : records) {
                String day = dayOf(r);
                if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                JsonObject o = r.deepCopy();
                o.remove("dayOffset");
                o.remove("DalvedorUserID");
                o.addProperty("day", day + " 00:00:00");
                for (String half : new String[]{"am", "pm"}) {
                    String time = text(r, half + "RecordTime");
                    if (!time.isEmpty() && time.length() <= 8) o.addProperty(half + "RecordTime", day + " " + time);
                }
                list.add(o);
            }
            return list;
        });

        // A clock-in sets today's morning or afternoon (whichever status it brings) with the time and place;
        // at the office (status 2) only within the office radius.
        router.post(FXR, "api/Attendance/ClockIn", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String today = format(new Date(), DAY);
            JsonObject record = null;
            for (JsonObject r : store.where("today-task-attendance", "DalvedorUserID", me.get("DalvedorUserID").getAsInt())) {
                if (dayOf(r).equals(today)) record = r;
            }
            boolean morning = record == null || text(record, "amRecordTime").isEmpty();
            String half = morning ? "am" : "pm";
            int status = number(field(body, morning ? "AMStatus" : "PMStatus"), 0);
            if (status <= 0) throw new Failure("请选择打卡类型");
            String lon = field(body, "Longitude"), lat = field(body, "Latitude");
            if (lon.isEmpty() || lat.isEmpty()) throw new Failure("定位失败，请重新定位");
            if (status == 1 && field(body, "ClockInImgUrl").isEmpty()) throw new Failure("外出打卡请上传照片");
            if (status == 2) {
                JsonObject rules = store.table("today-task-attendance-rules").get(0);
                double meters = distance(Double.parseDouble(lat), Double.parseDouble(lon),
                        rules.get("OfficeLatitude").getAsDouble(), rules.get("OfficeLongitude").getAsDouble());
                if (meters > rules.get("RadiusMeters").getAsDouble()) throw new Failure("不在公司打卡范围内");
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("DalvedorUserID", me.get("DalvedorUserID").getAsInt());
                record.addProperty("dayOffset", 0);
                record.addProperty("pmState", 0);
                record.addProperty("workTag", 0);
                record.addProperty("isChecked", true);
                store.table("today-task-attendance").add(record);
            }
            record.addProperty(half + "State", status);
            record.addProperty(half + "LeaveType", 0);
            record.addProperty(half + "RecordTime", format(new Date(), "HH:mm:ss"));
            record.addProperty(half + "ClockInWay", number(field(body, "ClockInWay"), 1));
            record.addProperty(half + "ClockInAddress", field(body, "ClockInAddress"));
            record.addProperty(half + "DeviceName", field(body, "DeviceName"));
            record.addProperty(half + "DeviceOS", field(body, "DeviceOS"));
            record.addProperty(half + "Description", field(body, "Description"));
            record.addProperty(half + "ClockInImgUrl", field(body, "ClockInImgUrl"));
            Store.touch(record);
            return true;
        });

        router.post(FXR, "api/Attendance/AddAskLeave", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String reason = field(body, "Reason"), start = field(body, "StartTime"), end = field(body, "EndTime");
            if (start.isEmpty() || end.isEmpty()) throw new Failure("请选择请假时间");
            if (Store.parseTime(end).before(Store.parseTime(start))) throw new Failure("结束时间不能早于开始时间");
            if (reason.length() < 2 || reason.length() > 100) throw new Failure("请假理由限制2～100个字符");
            store.table("today-task-applications").add(application(me, "AskLeave", body));
            return true;
        });

        router.post(FXR, "api/Attendance/AddReClock", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (field(body, "Reason").isEmpty()) throw new Failure("请输入补卡理由");
            String day = field(body, "Day");
            if (day.isEmpty()) throw new Failure("请选择补卡日期");
            if (Store.parseTime(day).after(new Date())) throw new Failure("不能为以后的日期补卡");
            store.table("today-task-applications").add(application(me, "ReClock", body));
            return true;
        });
    }

    /** Notes: status -1 cancelled, 0 pending, 1 responded, 2 following up, 3 handled, 4 rated. */
    private static void notes(Router router, Store store) {
        // Mine (rangeType 0: I handle it), my teams' (1) or all (2); top 1 all / 2 service today / 3 other days;
        // status (-2 = all) and tags ("1,3"); one page, with the counts of the tabs and statuses.
        router.get(FXR, "api/Note/GetDalvedorNoteList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int range = number(param(req, "rangeType"), 0), top = number(param(req, "top"), 1), status = number(param(req, "status"), -2);
            Set<String> owners = range == 1 ? teamOf(store, me) : one(me);
            String today = format(new Date(), DAY);
            List<JsonObject> inRange = new ArrayList<>();
            for (JsonObject n : store.table("today-task-notes")) {
                if (range != 2 && !owners.contains(text(n, "dealDalvedorUserID"))) continue;
                if (!hasTags(n, param(req, "tags"))) continue;
                inRange.add(n);
            }
            int[] tops = new int[4], statuses = new int[5];
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : inRange) {
                boolean isToday = serviceDay(n).equals(today);
                int s = n.get("status").getAsInt();
                if (status == -2 || s == status) {
                    tops[1]++;
                    tops[isToday ? 2 : 3]++;
                }
                if ((top == 1 || (top == 2) == isToday) && s >= 0 && s <= 3) statuses[s]++;
                if ((top == 1 || (top == 2) == isToday) && (status == -2 || s == status)) rows.add(noteRow(store, n));
            }
            JsonObject count = new JsonObject();
            count.addProperty("allCount", tops[1]);
            count.addProperty("todayCount", tops[2]);
            count.addProperty("otherCount", tops[3]);
            count.addProperty("pendingCount", statuses[0]);
            count.addProperty("responsedCount", statuses[1]);
            count.addProperty("followingCount", statuses[2]);
            count.addProperty("processedCount", statuses[3]);
            JsonObject data = new JsonObject();
            data.add("dalvedorNoteList", slice(rows, number(param(req, "page"), 1), number(param(req, "pageSize"), 10)));
            data.addProperty("totalCount", rows.size());
            data.add("dalvedorNoteStatistic", count);
            return data;
        });

        router.get(FXR, "api/Note/GetNoteCategories", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.table("today-task-note-categories")) {
                JsonObject o = c.deepCopy();
                o.addProperty("isSelect", false);
                list.add(o);
            }
            return list;
        });

        // The customer's contacts: the company's own contact, then the archive contacts of that company.
        router.get(FXR, "api/Note/GetNoteContact", Envelope.RESPONSE, (req, me) -> {
            JsonArray users = new JsonArray();
            JsonObject company = store.find("customers", "PKCompany", param(req, "pkCompany"));
            if (company != null) {
                users.add(contact(text(company, "CompanyContactor"), text(company, "CompanyCellphone")));
                for (JsonObject c : store.where("customer-contacts", "Company", text(company, "Company"))) {
                    if (!text(c, "Cellphone").equals(text(company, "CompanyCellphone"))) users.add(contact(text(c, "UserName"), text(c, "Cellphone")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return data;
        });

        router.post(FXR, "api/Note/AddDalvedorNote", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject category = store.find("today-task-note-categories", "dalvedorNoteCategoryID", field(body, "categoryID"));
            if (category == null) throw new Failure("请选择便签类别");
            if (number(field(body, "dealDalvedorUserID"), 0) <= 0) throw new Failure("请选择接收人员");
            if (!field(body, "cellphone").matches("1[3-9]\\d{9}")) throw new Failure("请填写正确的手机号");
            if (field(body, "description").isEmpty()) throw new Failure("请输入问题详情");
            List<JsonObject> notes = store.table("today-task-notes");
            int id = 0;
            for (JsonObject n : notes) id = Math.max(id, n.get("dalvedorNoteID").getAsInt());
            id++;
            JsonObject n = new JsonObject();
            n.addProperty("dalvedorNoteID", id);
            n.addProperty("dalvedorNoteNumber", String.format("BQ%04d", id));
            n.addProperty("status", 0);
            n.addProperty("categoryID", category.get("dalvedorNoteCategoryID").getAsInt());
            n.addProperty("createDalvedorUserID", me.get("DalvedorUserID").getAsInt());
            n.addProperty("dealDalvedorUserID", number(field(body, "dealDalvedorUserID"), 0));
            JsonObject company = store.find("customers", "PKCompany", field(body, "pKCompany"));
            n.addProperty("pkCompany", field(body, "pKCompany"));
            n.addProperty("company", company == null ? "" : text(company, "Company"));
            n.addProperty("customer", field(body, "customer"));
            n.addProperty("cellphone", field(body, "cellphone"));
            n.addProperty("description", field(body, "description"));
            n.addProperty("serviceTime", field(body, "serviceTime"));
            n.addProperty("createTime", Store.now());
            n.add("tags", new JsonArray());
            JsonArray files = new JsonArray();
            if (body.has("fileList") && body.get("fileList").isJsonArray()) {
                for (JsonElement f : body.getAsJsonArray("fileList")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("url", text(f.getAsJsonObject(), "url"));
                    o.addProperty("fileType", f.getAsJsonObject().get("fileType").getAsInt());
                    o.addProperty("fileName", text(f.getAsJsonObject(), "fileName"));
                    files.add(o);
                }
            }
            n.add("fileList", files);
            n.add("trackList", new JsonArray());
            n.add("workflowList", new JsonArray());
            n.add("evaluationList", new JsonArray());
            notes.add(n);
            log(store, n, me, 0, "提交便签");
            return true;
        });

        router.get(FXR, "api/Note/GetDalvedorNoteDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject n = note(store, param(req, "dalvedorNoteID"));
            int status = n.get("status").getAsInt(), myId = me.get("DalvedorUserID").getAsInt();
            JsonObject info = new JsonObject();
            info.add("detailData", noteRow(store, n));
            info.addProperty("changePower", n.get("dealDalvedorUserID").getAsInt() == myId ? 1 : 0);
            info.addProperty("userPower", n.get("createDalvedorUserID").getAsInt() == myId ? 2 : 1);
            info.add("fileList", n.get("fileList").deepCopy());
            JsonObject data = new JsonObject();
            data.add("detailInfo", info);
            data.add("evaluationList", status >= 3 && n.getAsJsonArray("evaluationList").size() == 0
                    ? defaultEvaluation(store, n) : n.get("evaluationList").deepCopy());
            data.add("trackList", n.get("trackList").deepCopy());
            data.add("workflowList", n.get("workflowList").deepCopy());
            return data;
        });

        router.post(FXR, "api/Note/AcceptNote", Envelope.RESPONSE, (req, me) -> changeStatus(store, me, body(req), 1, "已响应", 0));
        router.post(FXR, "api/Note/CancelNote", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            if (field(body, "cancelReason").isEmpty()) throw new Failure("请输入取消原因");
            return changeStatus(store, me, body, -1, field(body, "cancelReason"), 0, 1, 2);
        });
        router.post(FXR, "api/Note/ResolvedNote", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            if (field(body, "solution").isEmpty()) throw new Failure("请输入处理方案");
            return changeStatus(store, me, body, 3, field(body, "solution"), 1, 2);
        });

        router.post(FXR, "api/Note/AddNoteFollowUp", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject n = note(store, field(body, "dalvedorNoteID"));
            if (field(body, "description").isEmpty()) throw new Failure("跟进内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("id", n.getAsJsonArray("trackList").size() + 1);
            f.addProperty("dalvedorNoteID", n.get("dalvedorNoteID").getAsInt());
            f.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            f.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
            f.addProperty("description", field(body, "description"));
            f.addProperty("createTime", Store.now());
            JsonArray tracks = new JsonArray();
            tracks.add(f);
            tracks.addAll(n.getAsJsonArray("trackList"));
            n.add("trackList", tracks);
            if (n.get("status").getAsInt() == 1) n.addProperty("status", 2);
            Store.touch(n);
            return true;
        });

        router.get(FXR, "api/Note/GetWorkOrderBaseData", Envelope.RESPONSE, (req, me) -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject c : store.table("today-task-work-order-categories")) list.add(c.deepCopy());
            data.add("categoryFilter", list);
            return data;
        });

        // Transfer to a "1024" work order: logged as "转 <work order>处理" (status 5), which opens the work order.
        router.post(FXR, "api/Note/TransferWorkOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject n = note(store, field(body, "DalvedorNoteID"));
            if (field(body, "TransferReason").isEmpty()) throw new Failure("请输入转交理由");
            if (store.find("today-task-work-order-categories", "category", field(body, "TransferCategory")) == null) throw new Failure("请选择类别");
            int status = n.get("status").getAsInt();
            if (status != 1 && status != 2) throw new Failure("便签当前状态不能转工单");
            int workOrder = 1024 + n.get("dalvedorNoteID").getAsInt();
            n.addProperty("workOrderID", workOrder);
            n.addProperty("transferReason", field(body, "TransferReason"));
            log(store, n, me, 5, "转 " + workOrder + "处理");
            return true;
        });

        router.post(FXR, "api/Note/EvaluateNote", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject n = note(store, field(body, "dalvedorNoteID"));
            if (n.get("createDalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) throw new Failure("只有提交人可以评价");
            if (n.get("status").getAsInt() != 3) throw new Failure("便签处理完毕后才能评价");
            n.add("evaluationList", body.has("dalvedorNoteEvaluationList") ? body.get("dalvedorNoteEvaluationList").deepCopy() : new JsonArray());
            n.addProperty("status", 4);
            log(store, n, me, 4, "已评价");
            return true;
        });

        router.post(FXR, "api/Note/UpdateServiceTime", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject n = note(store, param(req, "dalvedorNoteID"));
            n.addProperty("serviceTime", format(Store.parseTime(param(req, "serviceTime")), "yyyy-MM-dd HH:mm:ss"));
            n.remove("serviceDayOffset");
            Store.touch(n);
            return true;
        });

        router.post(FXR, "api/Note/UpdateTags", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject n = note(store, field(body, "dalvedorNoteID"));
            n.add("tags", body.has("tags") && body.get("tags").isJsonArray() ? body.get("tags").deepCopy() : new JsonArray());
            Store.touch(n);
            return true;
        });

        router.post(FXR, "api/Note/ReActiveNote", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject n = note(store, param(req, "dalvedorNoteID"));
            int status = n.get("status").getAsInt();
            if (status != -1 && status != 3 && status != 4) throw new Failure("便签未结束，无需激活");
            n.addProperty("status", 0);
            log(store, n, me, 6, "激活便签");
            return true;
        });

        router.post(FXR, "api/Note/UpdateDalvedorNoteDealUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject n = note(store, param(req, "dalvedorNoteID"));
            String to = param(req, "dealDalvedorUserID");
            if (staffName(store, to).isEmpty()) throw new Failure("转接人不存在");
            n.addProperty("dealDalvedorUserID", Integer.parseInt(to));
            log(store, n, me, 7, "转接给" + staffName(store, to));
            return true;
        });
    }

    /** Moves the note to the status when it is in one of the allowed ones (the handler's actions). */
    private static boolean changeStatus(Store store, JsonObject me, JsonObject body, int to, String text, int... from) {
        signedIn(me);
        JsonObject n = note(store, field(body, "dalvedorNoteID"));
        if (n.get("dealDalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) throw new Failure("只有处理人可以操作");
        int status = n.get("status").getAsInt();
        boolean allowed = false;
        for (int f : from) allowed |= f == status;
        if (!allowed) throw new Failure("便签状态已变化，请刷新");
        n.addProperty("status", to);
        log(store, n, me, to, text);
        return true;
    }

    private static void log(Store store, JsonObject note, JsonObject me, int status, String text) {
        JsonObject w = new JsonObject();
        w.addProperty("status", status);
        w.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
        w.addProperty("description", text);
        w.addProperty("createTime", Store.now());
        JsonArray logs = new JsonArray();
        logs.add(w);
        logs.addAll(note.getAsJsonArray("workflowList"));
        note.add("workflowList", logs);
        Store.touch(note);
    }

    /** The rating the submitter fills in, offered once the note is handled. */
    private static JsonArray defaultEvaluation(Store store, JsonObject note) {
        JsonObject e = new JsonObject();
        e.addProperty("dalvedorUserName", staffName(store, text(note, "dealDalvedorUserID")));
        e.addProperty("starLevel", 0);
        e.addProperty("avgResponseTime", "");
        e.addProperty("avgSolveTime", "");
        e.add("tagList", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(e);
        return list;
    }

    private static JsonObject note(Store store, String id) {
        JsonObject n = store.find("today-task-notes", "dalvedorNoteID", id);
        if (n == null) throw new Failure("便签不存在");
        return n;
    }

    /** The note as the app's models read it: names of its category, creator and handler, and its service time. */
    private static JsonObject noteRow(Store store, JsonObject n) {
        JsonObject o = Store.pick(n, "dalvedorNoteID", "dalvedorNoteNumber", "status", "categoryID", "createDalvedorUserID",
                "dealDalvedorUserID", "pkCompany", "company", "customer", "cellphone", "description", "createTime", "tags");
        JsonObject category = store.find("today-task-note-categories", "dalvedorNoteCategoryID", text(n, "categoryID"));
        o.addProperty("categoryName", category == null ? "" : text(category, "dalvedorNoteCategoryName"));
        o.addProperty("createDalvedorUserName", staffName(store, text(n, "createDalvedorUserID")));
        o.addProperty("createDalvedorUserPhone", staffPhone(store, text(n, "createDalvedorUserID")));
        o.addProperty("dealDalvedorUserName", staffName(store, text(n, "dealDalvedorUserID")));
        o.addProperty("dealDalvedorUserPhone", staffPhone(store, text(n, "dealDalvedorUserID")));
        o.addProperty("serviceTime", n.has("serviceDayOffset")
                ? format(new Date(day(n.get("serviceDayOffset").getAsInt(), 9)), "yyyy-MM-dd HH:mm:ss") : text(n, "serviceTime"));
        return o;
    }

    private static String serviceDay(JsonObject n) {
        if (n.has("serviceDayOffset")) return format(new Date(day(n.get("serviceDayOffset").getAsInt(), 9)), DAY);
        String time = text(n, "serviceTime");
        return time.length() >= 10 ? time.substring(0, 10) : "";
    }

    private static boolean hasTags(JsonObject n, String tags) {
        if (tags.isEmpty()) return true;
        for (String t : tags.split(",")) {
            for (JsonElement e : n.getAsJsonArray("tags")) if (e.getAsString().equals(t.trim())) return true;
        }
        return false;
    }

    private static JsonObject contact(String name, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("userName", name);
        o.addProperty("cellphone", phone);
        return o;
    }

    private static String staffPhone(Store store, String id) {
        for (JsonObject s : store.staff()) {
            if (text(s, "DalvedorUserID").equals(id)) return text(s, s.has("WorkPhone") ? "WorkPhone" : "BindWorkPhone");
        }
        return "";
    }

    /** An attendance application as received, waiting for approval. */
    private static JsonObject application(JsonObject me, String type, JsonObject body) {
        JsonObject o = body.deepCopy();
        o.addProperty("Type", type);
        o.addProperty("DalvedorUserID", me.get("DalvedorUserID").getAsInt());
        o.addProperty("Status", 0);
        Store.touch(o);
        return o;
    }

    /** Meters between two points (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject lead(Store store, String id) {
        JsonObject l = store.find("today-task-leads", "ID", id);
        if (l == null) throw new Failure("线索不存在");
        return l;
    }

    /** The ids of everyone in the user's organisations (the user included). */
    private static Set<String> teamOf(Store store, JsonObject me) {
        Set<String> ids = one(me);
        for (JsonObject mine : store.where("user-organizations", "DalvedorUserID", me.get("DalvedorUserID").getAsInt())) {
            for (JsonObject o : store.where("user-organizations", "OrganizationID", mine.get("OrganizationID").getAsInt())) ids.add(text(o, "DalvedorUserID"));
        }
        return ids;
    }

    private static Set<String> one(JsonObject me) {
        Set<String> ids = new HashSet<>();
        ids.add(me.get("DalvedorUserID").getAsString());
        return ids;
    }

    private static String staffName(Store store, String id) {
        for (JsonObject s : store.staff()) if (text(s, "DalvedorUserID").equals(id)) return text(s, "DalvedorUserName");
        return "";
    }

    private static String tagName(Store store, int id) {
        JsonObject t = store.find("today-task-tags", "tagID", id);
        return t == null ? "" : text(t, "tagName");
    }

    /** Midnight of today plus the offset in days, plus the hour, in milliseconds. */
    private static long day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    private static long planTime(JsonObject task) {
        return day(task.get("dayOffset").getAsInt(), task.get("hour").getAsInt());
    }

    private static String dayOf(JsonObject record) {
        return format(new Date(day(record.get("dayOffset").getAsInt(), 0)), DAY);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static JsonArray slice(List<JsonObject> rows, int page, int size) {
        if (page < 1) throw new Failure("分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i).deepCopy());
        return list;
    }

    private static String field(JsonObject body, String key) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
        }
        return "";
    }
}
