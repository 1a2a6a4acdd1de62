/*
 * Registers handlers on the Router for order lists and details, the cashier, manual payments,
 * approvals, open-class tickets and customer business status, most of them reading or changing
 * named tables of JSON objects held by the Store. List handlers filter a table, sort it by a time
 * string with the newest first, and cut a page with page(). A page past the end gives an empty
 * list, while totalCount still counts every match. Writing handlers check the request, throw
 * Failure with a message on bad input, and add or update records in place in the Store's lists.
 * New numeric ids are one above the highest present, starting from 801 for approvals and 3001 for
 * v2 orders. CreateOrder recomputes the total with BigDecimal and refuses a payAmount that
 * differs, while CashReceipt moves an order from status 1 to 0 and adds the trades to its received
 * amount.
 */
package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the office orders (biz/office/order, ordermanage, ordermanagement): the legacy orders by
 * product line and city with each line's detail (ordermanagement/api/OrderApi), seeded from
 * office-order-legacy.json; the legacy order tasks and what their lines ask of a customer (order/v1/api/OrderApi).
 */
public final class OfficeOrderRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    /** The one approval store, which ApproveRoutes lists and decides. */
    private static final String APPROVALS = "today-track-approvals";
    private static final String[] DETAILS = {"GetMobileOrderDetail", "GetWeizhanOrderDetail", "GetVIPHouseOrderDetail",
            "GetMiniProgramOrderDetail", "GetDataImportOrderDetail", "GetSoftCustomizeOrderDetail", "GetWebsiteOrderDetail",
            "GetVRServiceOrderDetail", "GetVRCameraOrderDetail"};
    private static final String[] LIST_ITEM = {"pKOrder", "orderType", "orderTypeText", "pKCity", "city", "company", "amount",
            "dalvedorUserName", "userName", "cellphone", "companyContactor", "companyCellphone", "createTime", "dealTime"};

    private static final String[] V2_ITEM = {"dalvedorOrderID", "dalvedorOrderNumber", "company", "payAmount", "orderStatus",
            "dalvedorUserName", "workPhone", "submitTime"};
    private static final String[] BASE_INFO = {"pkCompany", "company", "city", "district", "dalvedorCompanyName", "orderStatus",
            "dalvedorOrderNumber", "dalvedorUserName", "submitTime", "payAmount", "receiptAmount", "payTime", "checkTime", "checkRemark"};

    @Override
    public void register(Router router, Store store) {
        legacyOrders(router, store);
        orders(router, store);
        payment(router, store);
        legacyStatus(router, store);
        cashier(router, store);
        approvals(router, store);
        tickets(router, store);
        legacyTasks(router, store);
    }

    /**
     * Orders that need approval: saved with their order task as the source data (body approveType,
     * sourceData, description), waiting for an approver (approverOf), and read back by record.
     */
    private static void approvals(Router router, Store store) {
        router.post(FXR, "api/approveManage/saveApprove", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = req.json().getAsJsonObject();
            String description = body.has("description") ? body.get("description").getAsString().trim() : "";
            if (description.isEmpty()) throw new Failure("请输入申请理由");
            List<JsonObject> records = store.table(APPROVALS);
            int id = 801;
            for (JsonObject o : records) id = Math.max(id, o.get("approveRecordID").getAsInt() + 1);
            JsonObject record = new JsonObject();
            record.addProperty("approveRecordID", id);
            record.addProperty("approveType", body.get("approveType").getAsInt());
            record.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            record.addProperty("status", 0);
            record.addProperty("approver", approverOf(store, me.get("DalvedorUserID").getAsInt()));
            record.addProperty("createTime", Store.now());
            record.addProperty("description", description);
            record.addProperty("sourceData", body.get("sourceData").getAsString());
            records.add(record);
            return true;
        });

        // Body {approveRecordID, pkObject}: the order task made from an approved record, which is then processed.
        router.post(FXR, "api/approveManage/RelateApprove", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject record = store.find(APPROVALS, "approveRecordID", body.get("approveRecordID").getAsInt());
            if (record == null) throw new Failure("审批记录不存在");
            record.addProperty("pkObject", body.get("pkObject").getAsString());
            record.addProperty("disposeStatus", 1);
            return true;
        });

        router.get(FXR, "api/approveManage/getApproveSourceData", Envelope.RESPONSE, (req, me) -> {
            JsonObject record = store.find(APPROVALS, "approveRecordID", intParam(req, "approveRecordID", 0));
            if (record == null) throw new Failure("审批记录不存在");
            return Store.pick(record, "approveRecordID", "approveType", "sourceData");
        });
    }

    /** Who decides an order: the manager of the applicant's team when he may approve, else the first user who may. */
    private static int approverOf(Store store, int applicant) {
        JsonObject member = store.find("user-organizations", "DalvedorUserID", applicant);
        JsonObject team = member == null ? null : store.find("organizations", "OrganizationID", member.get("OrganizationID").getAsInt());
        List<JsonObject> users = store.users();
        if (team != null) users.add(0, store.user(team.get("ManageDalvedorUserID").getAsInt()));
        for (JsonObject u : users) {
            if (u != null && u.has("HaveApprovePermission") && u.get("HaveApprovePermission").getAsBoolean()) return u.get("DalvedorUserID").getAsInt();
        }
        return 0;
    }

    /**
     * The v2 cashier: the goods and their price items, the contract combos, who may share the deal,
     * the customer's membership and discount tickets, and order creation. An order's amount is worked out here from
     * the price items chosen (times the count, or the whole years of the months), less each goods'
     * discounts and the ticket; a total that differs from the one sent is refused. The new order waits
     * for payment (1).
     */
    private static void cashier(Router router, Store store) {
        router.get(FXR, "api/DalvedorGoods/GetDalvedorGoodsList", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("office-order-goods")) list.add(o.deepCopy());
            return list;
        });

        router.get(FXR, "api/DalvedorGoods/GetContractCombos", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("office-order-contract-combos")) list.add(o.deepCopy());
            return list;
        });

        router.get(FXR, "api/DalvedorOrder/GetOrderDivideInfo", Envelope.RESPONSE, (req, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("dalvedorRole", 1);
            JsonArray options = new JsonArray();
            for (JsonObject u : store.staff()) {
                if (u.get("DalvedorUserID").getAsInt() == me.get("DalvedorUserID").getAsInt()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("dalvedorUserID", u.get("DalvedorUserID").getAsInt());
                o.addProperty("dalvedorUserName", u.get("DalvedorUserName").getAsString());
                options.add(o);
            }
            data.add("activityDividerOptions", options);
            data.add("defaultActivityDivider", options.size() > 0 ? options.get(0) : new JsonObject());
            return data;
        });

        router.get(FXR, "api/DalvedorGoods/GetMemberBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            data.addProperty("vipRank", 0);
            data.addProperty("quota", 0);
            data.addProperty("endTime", "");
            data.addProperty("existsSpecialTask", 0);
            return data;
        });

        router.get("BASE_API_URL", "Ticket/GetDiscountTickets", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("office-order-coupons", "pkCompany", req.param("pkCompany"))) list.add(o.deepCopy());
            return list;
        });

        router.post(FXR, "api/DalvedorOrder/CreateOrder", Envelope.RESPONSE, (req, me) -> {
            JsonObject task = req.json().getAsJsonObject();
            String pkCompany = task.has("pkCompany") ? task.get("pkCompany").getAsString() : "";
            if (pkCompany.isEmpty()) throw new Failure("请选择客户");
            JsonArray items = task.getAsJsonArray("items");
            if (items == null || items.size() == 0) throw new Failure("请选择商品");
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (com.google.gson.JsonElement e : items) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject item = priceItem(store, goods.get("dalvedorGoodsItemID").getAsInt());
                if (item == null) throw new Failure("商品不存在");
                int goodsID = goods.get("dalvedorGoodsID").getAsInt();
                int quantity = goods.get("quantity").getAsInt();
                int count = goodsID == 3 || goodsID == 19 || goodsID == 30 || goodsID == 9 ? quantity : quantity / 12;
                java.math.BigDecimal amount = item.get("unitPrice").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(count));
                if (goods.has("concessionals")) {
                    for (com.google.gson.JsonElement c : goods.getAsJsonArray("concessionals")) {
                        amount = amount.subtract(c.getAsJsonObject().get("concessionalAmount").getAsBigDecimal());
                    }
                }
                total = total.add(amount);
            }
            if (task.has("discountTicketPriceTotal") && !task.get("discountTicketPriceTotal").isJsonNull()) {
                total = total.subtract(task.get("discountTicketPriceTotal").getAsBigDecimal());
            }
            if (total.compareTo(task.get("payAmount").getAsBigDecimal()) != 0) throw new Failure("订单金额有误");
            List<JsonObject> orders = store.table("office-order-v2");
            int id = 3001;
            for (JsonObject o : orders) id = Math.max(id, o.get("dalvedorOrderID").getAsInt() + 1);
            JsonObject customer = store.find("customers", "PKCompany", pkCompany);
            JsonObject order = new JsonObject();
            order.addProperty("dalvedorOrderID", id);
            order.addProperty("dalvedorOrderNumber", "FX" + id);
            order.addProperty("pkCompany", pkCompany);
            order.addProperty("company", task.has("company") ? task.get("company").getAsString() : "");
            order.addProperty("city", customer == null ? "" : customer.get("City").getAsString());
            order.addProperty("district", customer == null ? "" : customer.get("District").getAsString());
            order.addProperty("dalvedorCompanyName", store.company().get("CompanyName").getAsString());
            order.addProperty("statusCode", 1);
            order.addProperty("orderStatus", statusName(1));
            order.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            order.addProperty("dalvedorUserName", me.get("DalvedorUserName").getAsString());
            order.addProperty("workPhone", me.has("WorkPhone") && !me.get("WorkPhone").isJsonNull() ? me.get("WorkPhone").getAsString() : "");
            order.addProperty("submitTime", Store.now());
            order.addProperty("payAmount", total);
            order.addProperty("receiptAmount", 0);
            order.addProperty("payTime", "");
            order.addProperty("checkTime", "");
            order.addProperty("checkRemark", task.has("remark") ? task.get("remark").getAsString() : "");
            order.add("orderItems", items.deepCopy());
            order.add("receiptRecords", new JsonArray());
            order.add("contracts", new JsonArray());
            order.add("invoices", new JsonArray());
            orders.add(order);
            JsonObject created = new JsonObject();
            created.addProperty("dalvedorOrderID", id);
            return created;
        });
    }

    static JsonObject priceItem(Store store, int dalvedorGoodsItemID) {
        for (JsonObject g : store.table("office-order-goods")) {
            for (com.google.gson.JsonElement e : g.getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("dalvedorGoodsItemID").getAsInt() == dalvedorGoodsItemID) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A company's stores with when their micro-site and mini-program end (order/v1/api/OrderApi). */
    private static void legacyStatus(Router router, Store store) {
        // The company's micro-site package: ended or not opened yet ("").
        router.get(FXR, "api/FanxunPeople/getWeizhanMealBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            String pkCompany = req.param("PKCompany");
            if (pkCompany == null || pkCompany.isEmpty()) throw new Failure("请选择客户");
            JsonObject data = new JsonObject();
            data.addProperty("packageName", "");
            data.addProperty("dalvedorProductVipRankID", 0);
            data.addProperty("isPartner", 0);
            data.addProperty("taskType", 0);
            data.addProperty("endTime", "");
            return data;
        });

        router.get(FXR, "api/FanxunPeople/GetWeizhanMiniProgramBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            String pkCompany = req.param("PKCompany");
            if (pkCompany == null || pkCompany.isEmpty()) throw new Failure("请选择客户");
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("office-order-stores", "PKCompany", pkCompany)) {
                JsonObject copy = o.deepCopy();
                copy.remove("PKCompany");
                list.add(copy);
            }
            return list;
        });
    }

    /** The status codes of an order and their names: 0 pending effect, 1 pending payment, 5 valid. */
    static String statusName(int code) {
        return code == 0 ? "待生效" : code == 1 ? "待收款" : code == 5 ? "有效" : "无效";
    }

    /**
     * My orders: query orderType (the status code), keyword (part of the company or the number), page
     * and pageSize; data {totalCount, list}, newest first. One order's detail by dalvedorOrderID.
     */
    private static void orders(Router router, Store store) {
        router.get(FXR, "api/DalvedorOrder/GetOrderList", Envelope.RESPONSE, (req, me) -> {
            int status = intParam(req, "orderType", 0);
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
            int userId = me.get("DalvedorUserID").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : store.table("office-order-v2")) {
                if (o.get("dalvedorUserID").getAsInt() != userId || o.get("statusCode").getAsInt() != status) continue;
                if (!keyword.isEmpty() && !o.get("company").getAsString().contains(keyword)
                        && !o.get("dalvedorOrderNumber").getAsString().contains(keyword)) continue;
                found.add(o);
            }
            found.sort((a, b) -> b.get("submitTime").getAsString().compareTo(a.get("submitTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject o : page(found, intParam(req, "page", 1), intParam(req, "pageSize", 10))) list.add(Store.pick(o, V2_ITEM));
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", found.size());
            data.add("list", list);
            return data;
        });

        router.get(FXR, "api/DalvedorOrder/GetOrderDetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = order(store, intParam(req, "dalvedorOrderID", 0));
            JsonObject data = new JsonObject();
            data.add("baseInfo", Store.pick(o, BASE_INFO));
            for (String key : new String[]{"orderItems", "receiptRecords", "contracts", "invoices"}) data.add(key, o.get(key).deepCopy());
            return data;
        });
    }

    static JsonObject order(Store store, int dalvedorOrderID) {
        JsonObject o = store.find("office-order-v2", "dalvedorOrderID", dalvedorOrderID);
        if (o == null) throw new Failure("订单不存在");
        return o;
    }

    /**
     * The accounts a payment can be booked to, and payments recorded by hand: body {dalvedorOrderID,
     * trades: [{tradeMode, amount, dalvedorUserID, remark}], src}. Only an order pending payment takes
     * them; every trade needs a known account of one mode, and (but for mode 0) an amount above 0 and a
     * remark. The order's received amount grows by their sum and it waits for the finance check (0).
     */
    private static void payment(Router router, Store store) {
        router.get(FXR, "api/DalvedorOrder/GetPaymentMethodList", Envelope.RESPONSE, (req, me) -> {
            order(store, intParam(req, "dalvedorOrderID", 0));
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("office-order-accounts")) list.add(o.deepCopy());
            return list;
        });

        router.post(FXR, "api/DalvedorOrder/CashReceipt", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject o = order(store, body.get("dalvedorOrderID").getAsInt());
            if (o.get("statusCode").getAsInt() != 1) throw new Failure("订单不是待收款状态");
            JsonArray trades = body.getAsJsonArray("trades");
            if (trades == null || trades.size() == 0) throw new Failure("请添加收款记录");
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            Integer mode = null;
            JsonArray records = o.getAsJsonArray("receiptRecords");
            for (com.google.gson.JsonElement e : trades) {
                JsonObject t = e.getAsJsonObject();
                int m = t.get("tradeMode").getAsInt();
                JsonObject account = store.find("office-order-accounts", "receiptAccountID", m);
                if (account == null) throw new Failure("收款方式不存在");
                if (mode != null && mode != m) throw new Failure("多条收款记录，收款方式必须一致。");
                mode = m;
                java.math.BigDecimal amount = t.get("amount").getAsBigDecimal();
                String remark = t.has("remark") ? t.get("remark").getAsString().trim() : "";
                if (m != 0 && (amount.signum() <= 0 || remark.isEmpty())) throw new Failure("请输入收款金额和备注");
                sum = sum.add(amount);
                JsonObject record = new JsonObject();
                record.addProperty("payMethod", account.get("receiptAccountName").getAsString());
                record.addProperty("amount", amount);
                record.addProperty("payTime", Store.now());
                records.add(record);
            }
            o.addProperty("receiptAmount", o.get("receiptAmount").getAsBigDecimal().add(sum));
            o.addProperty("payTime", Store.now());
            o.addProperty("statusCode", 0);
            o.addProperty("orderStatus", statusName(0));
            return true;
        });
    }

    /**
     * Query dalvedorUserID (0: everyone's), orderType, status (1: valid only), pKCity ("": every city),
     * pageIndex and pageSize; data: {totalCount, pagedList}, newest deal first.
     */
    private static void legacyOrders(Router router, Store store) {
        router.get(FXR, "api/OrderManage/GetOrderList", Envelope.RESPONSE, (req, me) -> {
            int userId = intParam(req, "dalvedorUserID", 0);
            int orderType = intParam(req, "orderType", 0);
            int status = intParam(req, "status", 0);
            String pkCity = req.param("pKCity");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : store.table("office-order-legacy")) {
                if (userId != 0 && o.get("dalvedorUserID").getAsInt() != userId) continue;
                // Type 0: every type (the Today part's pending orders); status 2: orders not yet valid.
                if (orderType != 0 && o.get("orderType").getAsInt() != orderType) continue;
                if (status == 1 && o.get("valid").getAsInt() != 1) continue;
                if (status == 2 && o.get("valid").getAsInt() == 1) continue;
                if (pkCity != null && !pkCity.isEmpty() && !pkCity.equalsIgnoreCase(o.get("pKCity").getAsString())) continue;
                found.add(o);
            }
            found.sort((a, b) -> b.get("dealTime").getAsString().compareTo(a.get("dealTime").getAsString()));
            JsonArray page = new JsonArray();
            for (JsonObject o : page(found, intParam(req, "pageIndex", 1), intParam(req, "pageSize", 10))) {
                page.add(Store.pick(o, LIST_ITEM));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", found.size());
            data.add("pagedList", page);
            return data;
        });

        for (String detail : DETAILS) {
            router.get(FXR, "api/OrderManage/" + detail, Envelope.RESPONSE, (req, me) -> {
                JsonObject o = store.find("office-order-legacy", "pKOrder", req.param("pkOrder"));
                if (o == null) throw new Failure("订单不存在");
                return o.deepCopy();
            });
        }
    }

    static int intParam(ReceivedRequest req, String name, int fallback) {
        String v = req.param(name);
        try {
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Failure("参数错误：" + name);
        }
    }

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /**
     * Open-class tickets, under BASE_API_CMS_URL: the customer company's staff
     * (office-order-staff) and the booking of a session for some of them. A booking answers
     * statusCode 1 with the new order task as result; -1 when one of the people already holds a
     * ticket of that session (office-order-training-records).
     */
    private static void tickets(Router router, Store store) {
        String cms = "BASE_API_CMS_URL";
        router.get(cms, "courseTraining/getStaffList", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("office-order-staff", "pkCompany", req.param("pkCompany"))) {
                list.add(Store.pick(o, "pkUser", "userName", "cellphone"));
            }
            return list;
        });
        router.post(cms, "courseTraining/submitTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = req.json().getAsJsonObject();
            int course = body.has("CourseTrainingID") ? body.get("CourseTrainingID").getAsInt() : -1;
            if (course < 0) throw new Failure("请选择场次");
            JsonArray users = body.getAsJsonArray("PKUsers");
            if (users == null || users.size() == 0) throw new Failure("请添加人员");
            String pkCompany = body.has("PKCompany") && !body.get("PKCompany").isJsonNull() ? body.get("PKCompany").getAsString() : "";
            List<JsonObject> records = store.table("office-order-training-records");
            JsonObject answer = new JsonObject();
            for (com.google.gson.JsonElement user : users) {
                for (JsonObject r : records) {
                    if (r.get("courseTrainingID").getAsInt() == course && r.get("pkUser").getAsString().equalsIgnoreCase(user.getAsString())) {
                        answer.addProperty("statusCode", -1);
                        answer.addProperty("result", "");
                        return answer;
                    }
                }
            }
            String task = java.util.UUID.randomUUID().toString();
            for (com.google.gson.JsonElement user : users) {
                JsonObject r = new JsonObject();
                r.addProperty("pkOrderTask", task);
                r.addProperty("courseTrainingID", course);
                r.addProperty("pkCompany", pkCompany);
                r.addProperty("pkUser", user.getAsString());
                r.addProperty("description", body.has("Description") ? body.get("Description").getAsString() : "");
                Store.touch(r);
                records.add(r);
            }
            answer.addProperty("statusCode", 1);
            answer.addProperty("result", task);
            return answer;
        });
    }

    /** The customer's business records of one kind (office-order-business-status.json), the company's own when pkUser is null. */
    static List<JsonObject> business(Store store, String pkCompany, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.where("office-order-business-status", "PKCompany", pkCompany)) {
            if (o.get("business").getAsString().equals(kind)) found.add(o);
        }
        return found;
    }

    static String requireCompany(ReceivedRequest req, String name) {
        String pkCompany = req.param(name);
        if (pkCompany == null || pkCompany.isEmpty()) throw new Failure("请选择客户");
        return pkCompany;
    }

    /** The customer's users (office-order-staff.json) with their end time in one business ("" when none). */
    static JsonArray users(Store store, String pkCompany, String kind, boolean upper) {
        JsonArray list = new JsonArray();
        for (JsonObject u : store.where("office-order-staff", "pkCompany", pkCompany)) {
            String end = "";
            for (JsonObject b : business(store, pkCompany, kind)) {
                if (b.has("pkUser") && b.get("pkUser").getAsString().equalsIgnoreCase(u.get("pkUser").getAsString())) end = b.get("endTime").getAsString();
            }
            JsonObject o = new JsonObject();
            o.addProperty(upper ? "PKUser" : "pkUser", u.get("pkUser").getAsString());
            o.addProperty(upper ? "UserName" : "userName", u.get("userName").getAsString());
            o.addProperty(upper ? "Email" : "email", u.get("pkUser").getAsString().substring(0, 8) + "@example.com");
            o.addProperty(upper ? "EndTime" : "endTime", end);
            if (!upper) o.addProperty("cellphone", u.get("cellphone").getAsString());
            list.add(o);
        }
        return list;
    }

    /**
     * Legacy orders: the activity types, what the customer holds (company packages and end times, its
     * users and stores, its head count, a special task), package clues and course albums; an order task
     * (form field Orders: {PKCompany, Description, Orders, DalvedorUserID}) is checked line by line
     * (original price less discount is the price) and kept waiting for payment; its key is the answer.
     */
    private static void legacyTasks(Router router, Store store) {
        router.get(FXR, "api/FanxunPeople/GetActivityTypeList", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("office-order-activity-types")) list.add(o.deepCopy());
            return list;
        });

        // The company's mobile-app package: ended or not opened yet ("" end time) unless a record says otherwise.
        router.get(FXR, "api/FanxunPeople/getMobileMealBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            String pkCompany = requireCompany(req, "PKCompany");
            JsonObject data = new JsonObject();
            data.addProperty("packageName", "");
            data.addProperty("dalvedorProductVipRankID", 0);
            data.addProperty("isPartner", 0);
            data.addProperty("taskType", 0);
            data.addProperty("endTime", "");
            for (JsonObject b : business(store, pkCompany, "mobileMeal")) {
                for (String key : new String[]{"packageName", "dalvedorProductVipRankID", "isPartner", "endTime"}) {
                    if (b.has(key)) data.add(key, b.get(key));
                }
            }
            return data;
        });

        router.get(FXR, "api/FanxunPeople/GetCompanyVipHouseBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            String pkCompany = requireCompany(req, "PKCompany");
            for (JsonObject b : business(store, pkCompany, "vipHouse")) {
                if (!b.has("pkUser")) return b.get("endTime").getAsString();
            }
            return "";
        });
        // The company's VR service: its end time, or "" when not opened.
        router.get(FXR, "api/FanxunPeople/GetVRBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            for (JsonObject b : business(store, requireCompany(req, "PKCompany"), "vrService")) return b.get("endTime").getAsString();
            return "";
        });
        router.get(FXR, "api/FanxunPeople/GetUserVipHouseBusinessStatus", Envelope.RESPONSE,
                (req, me) -> users(store, requireCompany(req, "PKCompany"), "vipHouse", true));
        router.get(FXR, "api/FanxunPeople/getMobileUserBusinessStatusNew", Envelope.RESPONSE,
                (req, me) -> users(store, requireCompany(req, "PKCompany"), "mobileUser", true));
        router.get(FXR, "api/FanxunPeople/GetMobileUserBusinessStatus", Envelope.RESPONSE,
                (req, me) -> users(store, requireCompany(req, "PKCompany"), "mobileUser", true));
        router.get(FXR, "api/FanxunPeople/getWeizhanUserBusinessStatusNew", Envelope.RESPONSE,
                (req, me) -> users(store, requireCompany(req, "PKCompany"), "weizhanUser", false));
        router.get(FXR, "api/FanxunPeople/GetCompanyDepartmentVipHouseBusinessStatus", Envelope.RESPONSE, (req, me) -> {
            String pkCompany = requireCompany(req, "PKCompany");
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("office-order-stores", "PKCompany", pkCompany)) {
                JsonObject copy = new JsonObject();
                copy.add("PKCompanyDepartment", o.get("PKCompanyDepartment"));
                copy.add("DepartmentName", o.get("DepartmentName"));
                String end = "";
                for (JsonObject b : business(store, pkCompany, "vipHouseStore")) {
                    if (b.get("pkDepartment").getAsString().equalsIgnoreCase(o.get("PKCompanyDepartment").getAsString())) end = b.get("endTime").getAsString();
                }
                copy.addProperty("EndTime", end);
                list.add(copy);
            }
            return list;
        });
        router.get(FXR, "api/fanxunPeople/getCompanyUserCount", Envelope.RESPONSE,
                (req, me) -> store.where("office-order-staff", "pkCompany", requireCompany(req, "PKCompany")).size());
        router.get(FXR, "api/fanxunPeople/getSpecialTaskStatus", Envelope.RESPONSE,
                (req, me) -> store.where("office-req-special-tasks", "pkCompany", requireCompany(req, "pkCompany")).isEmpty() ? 0 : 1);
        router.get(FXR, "api/fanxunPeople/getClueMealDetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject clue = store.find("office-order-package-clues", "clueMealRecordID", intParam(req, "clueMealRecordID", 0));
            if (clue == null) throw new Failure("套餐线索不存在");
            return clue.deepCopy();
        });
        router.get(FXR, "api/fanxunPeople/getCourseAlbumAmount", Envelope.RESPONSE, (req, me) -> {
            JsonObject album = store.find("office-order-course-albums", "courseAlbumTitle", req.param("courseAlbumTitle"));
            if (album == null) throw new Failure("课程专辑不存在");
            return album.deepCopy();
        });
        router.get(FXR, "api/fanxunPeople/getCourseAlbumsUsers", Envelope.RESPONSE,
                (req, me) -> users(store, requireCompany(req, "pkCompany"), "courseAlbum", false));

        router.post("BASE_API_STA_SERVICE_URL", "Common/AddDalvedorOrderTask", Envelope.RESPONSE, (req, me) -> {
            String json = req.param("Orders");
            if (json == null || json.isEmpty()) throw new Failure("请选择订单");
            JsonObject task = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
            JsonArray orders = task.has("Orders") && task.get("Orders").isJsonArray() ? task.getAsJsonArray("Orders") : new JsonArray();
            if (orders.size() == 0) throw new Failure("请选择订单");
            java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
            for (com.google.gson.JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                java.math.BigDecimal sell = order.get("SellPrice").getAsBigDecimal();
                java.math.BigDecimal discount = order.has("discountPriceTotal") ? order.get("discountPriceTotal").getAsBigDecimal() : java.math.BigDecimal.ZERO;
                if (sell.signum() < 0 || order.get("OriginalPrice").getAsBigDecimal().subtract(discount).compareTo(sell) != 0) {
                    throw new Failure("订单金额有误");
                }
                amount = amount.add(sell);
            }
            JsonObject record = new JsonObject();
            String pkOrderTask = java.util.UUID.randomUUID().toString();
            record.addProperty("pkOrderTask", pkOrderTask);
            record.addProperty("pkCompany", task.has("PKCompany") ? task.get("PKCompany").getAsString() : "");
            record.addProperty("description", task.has("Description") ? task.get("Description").getAsString() : "");
            record.addProperty("dalvedorUserID", me.get("DalvedorUserID").getAsInt());
            record.addProperty("amount", amount);
            record.addProperty("statusCode", 1);
            record.addProperty("createTime", Store.now());
            record.add("orders", orders.deepCopy());
            store.table("office-order-tasks").add(record);
            return pkOrderTask;
        });
    }
}
