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
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Routes of approvals (biz/today/approve/api/ApproveApi), under BASE_API_FXR_URL. Data: today-track-approvals
 * (the visit-plan leave applications TodayTrackRoutes writes, the orders OfficeOrderRoutes sends for approval)
 * joined at start by approve-records (approvals of every type) and office-order-approvals (orders). A record: approveType, status (0 waiting, 1 in progress, 2 agreed, -1 rejected, -2 revoked),
 * dalvedorUserID (the applicant), approver, secondApprover, description, summaryList, sourceData (the data
 * behind it, JSON text) and processes (each decision). Only the approver decides or forwards a waiting
 * approval; only the applicant revokes it; a rejection needs a reason.
 */
public final class ApproveRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String APPROVALS = "today-track-approvals";

    @Override
    public void register(Router router, Store store) {
        store.table(APPROVALS).addAll(store.table("approve-records"));
        store.table(APPROVALS).addAll(store.table("office-order-approvals"));

        router.get(FXR, "api/Approve/GetApproveManagementList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int id = me.get("DalvedorUserID").getAsInt();
            boolean mine = number(param(req, "rangeType"), 0) == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : store.table(APPROVALS)) {
                if (mine ? num(a, "dalvedorUserID") == id : num(a, "approver") == id) rows.add(a);
            }
            rows.sort(Comparator.comparing((JsonObject a) -> text(a, "createTime")).reversed());
            int page = Math.max(1, number(param(req, "pageIndex"), 1)), size = Math.max(1, number(param(req, "pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(row(store, rows.get(i)));
            JsonObject o = new JsonObject();
            o.add("approveList", list);
            o.addProperty("totalCount", rows.size());
            return o;
        });

        router.get(FXR, "api/Approve/GetApproveDetails", Envelope.RESPONSE, (req, me) -> {
            JsonObject a = approval(store, param(req, "approveRecordID"));
            JsonObject o = row(store, a);
            o.addProperty("approveNO", String.format("SP%06d", num(a, "approveRecordID")));
            o.addProperty("disposeStatus", num(a, "disposeStatus"));
            o.addProperty("creater", num(a, "dalvedorUserID"));
            o.addProperty("approver", num(a, "approver"));
            o.addProperty("secondApprover", num(a, "secondApprover"));
            o.addProperty("secondApproverName", name(store, num(a, "secondApprover")));
            o.addProperty("summary", text(a, "description"));
            o.addProperty("sourceData", text(a, "sourceData"));
            o.add("processes", a.has("processes") ? a.get("processes") : new JsonArray());
            return o;
        });

        router.post(FXR, "api/Approve/AcceptApprove", Envelope.RESPONSE, (req, me) -> decide(store, me, body(req), "同意", 2, 0));
        router.post(FXR, "api/Approve/RejectApprove", Envelope.RESPONSE, (req, me) -> {
            if (field(body(req), "description").isEmpty()) throw new Failure("请输入驳回原因");
            return decide(store, me, body(req), "驳回", -1, 0);
        });
        router.post(FXR, "api/Approve/TransferApprove", Envelope.RESPONSE, (req, me) -> decide(store, me, body(req), "转交", 1, approverOf(store, body(req))));
        router.post(FXR, "api/Approve/AgreeAndTransferApprove", Envelope.RESPONSE, (req, me) -> decide(store, me, body(req), "同意并转交", 1, approverOf(store, body(req))));

        router.post(FXR, "api/Approve/RevokeApprove", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req), a = approval(store, field(b, "approveRecordID"));
            if (num(a, "dalvedorUserID") != me.get("DalvedorUserID").getAsInt()) throw new Failure("只有申请人可以撤回");
            if (num(a, "status") != 0 && num(a, "status") != 1) throw new Failure("该审批已处理");
            a.addProperty("status", -2);
            step(store, a, me, "撤回", field(b, "description"));
            return true;
        });

        router.get(FXR, "api/Approve/GetApproverList", Envelope.RESPONSE, (req, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : store.users()) {
                if (!u.has("HaveApprovePermission") || !u.get("HaveApprovePermission").getAsBoolean()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("dalvedorUserID", u.get("DalvedorUserID").getAsInt());
                o.addProperty("dalvedorUserName", text(u, "DalvedorUserName"));
                list.add(o);
            }
            return list;
        });

        // The data behind an approval is its source data; an order's (legacy or v2) is worked out from the company's
        // record and the order it holds, and the fields the source data carries itself (as seeded approvals do) stand.
        for (String path : new String[]{"GetApproveOrderData", "GetApproveVisitPlanData", "GetEndOpportunityAdditionalData",
                "GetCompanyAdditionalData", "GetApproveOrderV2Data", "GetSpecialCancelData",
                "GetBusinessWorkOrderAdditionalData", "GetOutReportAdditionalData"}) {
            router.get(FXR, "api/Approve/" + path, Envelope.RESPONSE, (req, me) -> {
                String source = text(approval(store, param(req, "approveRecordID")), "sourceData");
                if (source.isEmpty()) throw new Failure("暂无附加信息");
                JsonObject data = JsonParser.parseString(source).getAsJsonObject();
                JsonObject o = path.equals("GetApproveOrderData") ? order(store, data)
                        : path.equals("GetApproveOrderV2Data") ? orderV2(store, data) : new JsonObject();
                for (Map.Entry<String, JsonElement> e : data.entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            });
        }
    }

    /**
     * A legacy order (its orderDetails) as its 附加信息 reads it: the company (city, business status, register and last
     * online time, stores, month-active users, GMV of its valid orders in all and this year), then the order's package,
     * lines and amounts; the discount given is what came off less the coupon and the balance deducted.
     */
    private static JsonObject order(Store store, JsonObject source) {
        JsonObject d = source.has("orderDetails") ? source.getAsJsonObject("orderDetails") : new JsonObject();
        String pk = text(d, "pkCompany");
        JsonObject o = new JsonObject(), c = store.find("customers", "PKCompany", pk), more = store.find("customer-company-details", "PKCompany", pk);
        JsonObject active = store.find("today-track-visit-plans", "pkCompany", pk);
        if (active == null) active = store.find("today-track-visit-customers", "pkCompany", pk);
        o.addProperty("pkCompany", pk);
        o.addProperty("company", text(d, "company"));
        if (c != null) {
            o.addProperty("city", text(c, "City"));
            o.addProperty("district", text(c, "District"));
            o.addProperty("registTime", text(c, "CreateTime"));
            o.addProperty("lastOnlineTime", text(c, "LastOnlineTime"));
        }
        if (more != null && more.has("BusinessData")) o.add("businessStatus", more.get("BusinessData"));
        o.addProperty("departmentCount", store.where("office-order-stores", "PKCompany", pk).size());
        o.addProperty("monthActiveCount", active == null ? 0 : num(active, "monthlyActiveCount"));
        BigDecimal total = BigDecimal.ZERO, year = BigDecimal.ZERO;
        for (JsonObject l : store.where("office-order-legacy", "pKCompany", pk)) {
            if (num(l, "valid") != 1) continue;
            total = total.add(money(l, "amount"));
            if (text(l, "dealTime").startsWith(Store.now().substring(0, 4))) year = year.add(money(l, "amount"));
        }
        o.addProperty("totalGMV", total);
        o.addProperty("currentYearGMV", year);

        BigDecimal coupon = BigDecimal.ZERO, deduction = BigDecimal.ZERO, years = BigDecimal.ZERO;
        StringBuilder business = new StringBuilder();
        for (JsonElement e : d.has("orderList") ? d.getAsJsonArray("orderList") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            coupon = coupon.add(money(l, "DiscountAmount"));
            deduction = deduction.add(money(l, "DeductionPrice"));
            years = years.max(money(l, "Year"));
            business.append(business.length() == 0 ? "" : "、").append(text(l, "packageName"));
        }
        BigDecimal real = money(d, "realAmount"), sell = money(d, "sellAmount");
        o.addProperty("packageID", num(d, "packageID"));
        o.addProperty("orderUserCount", num(d, "companyUserCount"));
        o.addProperty("openDuration", years.stripTrailingZeros().toPlainString() + "年");
        o.addProperty("openBusiness", business.toString());
        o.addProperty("discountAmount", money(d, "discountAmount").subtract(coupon).subtract(deduction));
        o.addProperty("coupon", coupon);
        o.addProperty("balanceDeduction", deduction);
        o.addProperty("realAmount", sell);
        o.addProperty("discount", real.signum() == 0 ? BigDecimal.ZERO : sell.multiply(BigDecimal.TEN).divide(real, 1, RoundingMode.HALF_UP));
        o.addProperty("amountOfSellPay", sell);
        return o;
    }

    /** A v2 order as its 附加信息 reads it: its goods (name and version), the order's amount, what came off it and what is paid. */
    private static JsonObject orderV2(Store store, JsonObject source) {
        JsonObject o = Store.pick(source, "pkCompany", "company");
        StringBuilder goods = new StringBuilder();
        for (JsonElement e : source.has("items") ? source.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject(), g = store.find("office-order-goods", "dalvedorGoodsID", num(item, "dalvedorGoodsID"));
            goods.append(goods.length() == 0 ? "" : "、").append(g == null ? "" : text(g, "goodsName")).append(text(item, "customDalvedorGoodsItemName"));
        }
        o.addProperty("goodsName", goods.toString());
        o.addProperty("originalAmount", money(source, "orderAmount"));
        o.addProperty("discountAmount", money(source, "orderAmount").subtract(money(source, "payAmount")));
        o.addProperty("realAmount", money(source, "payAmount"));
        return o;
    }

    private static BigDecimal money(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** A waiting approval decided by its approver: the new status, the next approver when forwarded. */
    private static boolean decide(Store store, JsonObject me, JsonObject b, String operate, int status, int nextApprover) {
        signedIn(me);
        JsonObject a = approval(store, field(b, "approveRecordID"));
        if (num(a, "approver") != me.get("DalvedorUserID").getAsInt()) throw new Failure("您不是该审批的审批人");
        if (num(a, "status") != 0 && num(a, "status") != 1) throw new Failure("该审批已处理");
        a.addProperty("status", status);
        if (nextApprover != 0) a.addProperty("approver", nextApprover);
        a.addProperty("approveTime", Store.now());
        step(store, a, me, operate, field(b, "description"));
        return true;
    }

    private static int approverOf(Store store, JsonObject b) {
        int id = number(field(b, "approver"), 0);
        if (store.user(id) == null) throw new Failure("请选择审批人");
        return id;
    }

    private static void step(Store store, JsonObject a, JsonObject me, String operate, String description) {
        if (!a.has("processes")) a.add("processes", new JsonArray());
        JsonObject p = new JsonObject();
        p.addProperty("operatorName", text(me, "DalvedorUserName"));
        p.addProperty("operateName", operate);
        p.addProperty("description", description);
        p.addProperty("createTime", Store.now());
        a.getAsJsonArray("processes").add(p);
        Store.touch(a);
    }

    private static JsonObject row(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("approveRecordID", num(a, "approveRecordID"));
        o.addProperty("approveType", num(a, "approveType"));
        o.addProperty("status", num(a, "status"));
        o.addProperty("createrName", name(store, num(a, "dalvedorUserID")));
        o.addProperty("createTime", text(a, "createTime"));
        o.addProperty("approverName", name(store, num(a, "approver")));
        o.addProperty("approveTime", text(a, "approveTime"));
        o.addProperty("vipEndTime", text(a, "vipEndTime"));
        JsonArray summary = a.has("summaryList") ? a.getAsJsonArray("summaryList") : new JsonArray();
        if (summary.size() == 0) {
            JsonObject s = new JsonObject();
            s.addProperty("label", "申请理由");
            s.addProperty("value", text(a, "description"));
            summary.add(s);
        }
        o.add("summaryList", summary);
        return o;
    }

    private static JsonObject approval(Store store, String id) {
        JsonObject a = store.find(APPROVALS, "approveRecordID", number(id, 0));
        if (a == null) throw new Failure("审批不存在");
        return a;
    }

    private static String name(Store store, int id) {
        JsonObject u = id == 0 ? null : store.user(id);
        return u == null ? "" : text(u, "DalvedorUserName");
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
