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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Routes of the office module's contracts, invoices and express shipments (biz/office/contract/api/ContractApi,
 * invoice/api/InvoiceApi, express/api/ExpressApi), on the default base URL. Data: the seed tables
 * office-contract-* (paper and electronic contracts with their orders and tracks, paper/VAT and electronic
 * invoices, invoice orders and titles, express requests with their goods, logs and courier traces, goods
 * types, courier companies, company addresses, VR camera orders). Lists are filtered and paged by the
 * request; writes are checked the way the app's forms check them and are seen by later reads.
 */
public final class OfficeContractRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String PAPER = "office-contract-paper", E_CONTRACT = "office-contract-electronic", ORDERS = "office-contract-orders",
            INVOICES = "office-contract-invoices", E_INVOICES = "office-contract-einvoices", INVOICE_ORDERS = "office-contract-invoice-orders",
            TITLES = "office-contract-invoice-titles", EXPRESS = "office-contract-express";
    private static final String[] PAPER_STATUS = {"-2:无效", "1:待审核", "2:主管审核", "3:财务审核", "4:已归档"};
    private static final String[] INVOICE_STATUS = {"1:草稿", "2:待开票", "3:已开票", "4:已登记", "5:无效"};
    private static final String[] EXPRESS_STATUS = {"-1:无效", "1:待快递", "2:已填单", "3:运输中", "4:已签收", "5:确认签收", "7:已审核", "8:签收异常", "9:草稿"};

    @Override
    public void register(Router router, Store store) {
        paperContracts(router, store);
        electronicContracts(router, store);
        invoices(router, store);
        electronicInvoices(router, store);
        express(router, store);
    }

    // ---- paper contracts ----

    private static void paperContracts(Router router, Store store) {
        router.get(FXR, "api/Contract/GetPaperContractList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(req, "status", -100);
            List<JsonObject> list = filter(store.table(PAPER), o -> status == -100 || integer(o, "status") == status);
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "contractID")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = Store.pick(o, "contractID", "contractNumber", "company", "amount", "status");
                item.addProperty("signer", text(o, "dalvedorUserName"));
                item.addProperty("signTime", text(o, "contractDate"));
                items.add(item);
            }
            return pageOf(list.size(), "contractList", items);
        });

        router.get(FXR, "api/Contract/GetPaperContractDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, PAPER, "contractID", number(req, "contractID", 0));
            JsonObject details = new JsonObject();
            JsonObject base = o.deepCopy();
            base.remove("trackList");
            details.add("contractBaseInfo", base);
            details.add("trackList", o.get("trackList").deepCopy());
            return details;
        });

        router.get(FXR, "api/Contract/GetContractOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            int branch = number(req, "dalvedorCompanyID", 0);
            return contractOrders(filter(store.table(ORDERS), o -> text(o, "PKCompany").equalsIgnoreCase(pkCompany) && integer(o, "DalvedorCompanyID") == branch));
        });

        router.post(FXR, "api/Contract/AddContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            checkPaperContract(store, body);
            for (JsonObject o : store.table(PAPER)) {
                if (text(o, "contractNumber").equalsIgnoreCase(text(body, "contractNumber"))) throw new Failure("合同编号已存在");
            }
            JsonObject o = body.deepCopy();
            o.addProperty("contractID", nextId(store.table(PAPER), "contractID"));
            o.addProperty("status", 1);
            o.addProperty("contractCreator", integer(me, "DalvedorUserID"));
            fillPaperContract(store, o, body);
            o.add("trackList", new JsonArray());
            track(o, "trackList", me, "description", "上传合同");
            store.table(PAPER).add(o);
            return o.get("contractID");
        });

        router.post(FXR, "api/Contract/UpdateContractDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = record(store, PAPER, "contractID", integer(body, "contractID"));
            if (integer(o, "status") != 1) throw new Failure("合同已审核，不能修改");
            checkPaperContract(store, body);
            for (String k : Arrays.asList("contractNumber", "pkCompany", "amount", "dalvedorCompanyID", "contractDalvedorUserID", "contractDate", "contractType", "imageUrl")) {
                o.add(k, body.get(k).deepCopy());
            }
            fillPaperContract(store, o, body);
            track(o, "trackList", me, "description", "修改合同");
            return true;
        });

        router.post(FXR, "api/Contract/InvalidOrCheckContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, PAPER, "contractID", number(req, "contractID", 0));
            int status = number(req, "status", 0);
            if (status != 2 && status != -2) throw new Failure("状态错误");
            if (integer(o, "status") != 1) throw new Failure("合同状态已变更，请刷新");
            o.addProperty("status", status);
            track(o, "trackList", me, "description", status == 2 ? "主管审核通过" : "设置无效");
            return true;
        });
    }

    private static void checkPaperContract(Store store, JsonObject body) {
        if (text(body, "contractNumber").isEmpty()) throw new Failure("请输入合同编号");
        if (text(body, "pkCompany").isEmpty()) throw new Failure("请选择客户公司");
        if (decimal(body, "amount") <= 0) throw new Failure("请输入合同金额");
        if (integer(body, "dalvedorCompanyID") == 0) throw new Failure("请选择收款公司");
        if (text(body, "imageUrl").isEmpty()) throw new Failure("请上传合同图片");
        JsonArray linked = array(body, integer(body, "contractType") == 0 ? "orders" : "dalvedorOrders");
        if (linked.size() == 0) throw new Failure("请至少关联一个订单");
    }

    /** Names of the customer, branch and signer, and the linked orders as the details read them. */
    private static void fillPaperContract(Store store, JsonObject o, JsonObject body) {
        JsonObject customer = store.find("customers", "PKCompany", text(body, "pkCompany"));
        o.addProperty("company", customer == null ? "" : text(customer, "Company"));
        JsonObject branch = store.find("dalvedor-companies", "DalvedorCompanyID", integer(body, "dalvedorCompanyID"));
        o.addProperty("dalvedorCompanyName", branch == null ? "" : text(branch, "DalvedorCompanyName"));
        JsonObject signer = staff(store, integer(body, "contractDalvedorUserID"));
        o.addProperty("dalvedorUserName", signer == null ? "" : text(signer, "DalvedorUserName"));
        List<JsonObject> orders = new ArrayList<>();
        boolean old = integer(body, "contractType") == 0;
        for (JsonElement e : array(body, old ? "orders" : "dalvedorOrders")) {
            String key = old ? text(e.getAsJsonObject(), "pkObject") : text(e.getAsJsonObject(), "dalvedorOrderID");
            JsonObject order = store.find(ORDERS, "PKObject", key);
            if (order == null) throw new Failure("订单不存在：" + key);
            orders.add(order);
        }
        o.add("relatedOrder", contractOrders(orders));
        o.remove("orders");
        o.remove("dalvedorOrders");
    }

    private static JsonObject contractOrders(List<JsonObject> orders) {
        JsonObject result = new JsonObject();
        JsonArray current = new JsonArray(), old = new JsonArray();
        for (JsonObject o : orders) (integer(o, "ContractType") == 0 ? old : current).add(o.deepCopy());
        result.add("ContractOrderNewList", current);
        result.add("ContractOrderOldList", old);
        return result;
    }

    // ---- electronic contracts ----

    private static void electronicContracts(Router router, Store store) {
        router.get(FXR, "api/Contract/GetEContracts", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(req, "status", -100);
            List<JsonObject> list = filter(store.table(E_CONTRACT), o -> status == -100 || integer(o, "status") == status);
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "eContractRecordID")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = Store.pick(o, "eContractRecordID", "eContractNumber", "company", "amount", "status", "signTime");
                item.addProperty("signer", text(o, "userName"));
                // An initiated contract is signed on its signing page.
                item.addProperty("signUrl", integer(o, "status") == 1 ? router.url(FXR, "web/EContract/Sign?eContractRecordID=" + integer(o, "eContractRecordID")) : "");
                items.add(item);
            }
            return pageOf(list.size(), "eContractList", items);
        });

        router.get(FXR, "api/Contract/GetEContractSubject", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
        });

        router.get(FXR, "api/Contract/GetElectronicContractOrder", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
            JsonObject result = new JsonObject();
            result.add("eContractOrderList", o.get("eContractOrderDatas").deepCopy());
            return result;
        });

        router.get(FXR, "api/Contract/GetElectronicContractTrack", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0)).get("track");
        });

        router.post(FXR, "api/Contract/SaveElectronicContractDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            saveElectronicContract(store, body(req), me, "保存合同");
            return true;
        });

        router.post(FXR, "api/Contract/LaunchElectronicContractSign", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = saveElectronicContract(store, body(req), me, "发起签署");
            if (array(o, "detailModels").size() == 0) throw new Failure("请先关联订单");
            int id = integer(o, "eContractRecordID");
            if (text(o, "eContractNumber").isEmpty()) o.addProperty("eContractNumber", "EC" + Store.now().substring(0, 10).replace("-", "") + id);
            o.addProperty("status", 1);
            return true;
        });

        router.get(FXR, "web/EContract/Sign", Envelope.RESPONSE, (req, me) -> {
            JsonObject o = record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
            String html = "<html><body><h3>" + text(o, "eContractNumber") + "</h3><p>" + text(o, "company") + "</p><p>合同金额：" + o.get("amount")
                    + "</p></body></html>";
            return new Router.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }).open();

        router.post(FXR, "api/Contract/ResignElectronicContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
            if (integer(o, "voidStatus") == 1 || Arrays.asList(-1, 0, 2).contains(integer(o, "status"))) throw new Failure("该合同不能重新签署");
            JsonObject copy = o.deepCopy();
            copy.addProperty("eContractRecordID", nextId(store.table(E_CONTRACT), "eContractRecordID"));
            copy.addProperty("preEContractRecordID", integer(o, "eContractRecordID"));
            copy.addProperty("preEContractNumber", text(o, "eContractNumber"));
            for (String k : Arrays.asList("eContractNumber", "signTime", "signUrl", "dalvedorSignFailReason")) copy.addProperty(k, "");
            copy.addProperty("status", 0);
            copy.add("track", new JsonArray());
            track(copy, "track", me, "content", "重新签署，原合同" + text(o, "eContractNumber") + "作废");
            o.addProperty("voidStatus", 1);
            track(o, "track", me, "content", "重新签署");
            store.table(E_CONTRACT).add(copy);
            return true;
        });

        router.post(FXR, "api/Contract/InvalidElectronicContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
            if (integer(o, "status") != 1) throw new Failure("合同状态已变更，请刷新");
            o.addProperty("status", -3);
            track(o, "track", me, "content", "设置无效");
            return true;
        });

        router.post(FXR, "api/Contract/DalvedorAutoSign", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, E_CONTRACT, "eContractRecordID", number(req, "eContractRecordID", 0));
            if (integer(o, "status") != 2) throw new Failure("合同不在签约中");
            o.addProperty("status", 3);
            o.addProperty("signTime", Store.now());
            o.addProperty("dalvedorSignFailReason", "");
            track(o, "track", me, "content", "星桥签署");
            return true;
        });
    }

    /** Takes the form's type, remark, amount and service items (times and remarks of the offered orders' items). */
    private static JsonObject saveElectronicContract(Store store, JsonObject body, JsonObject me, String what) {
        JsonObject o = record(store, E_CONTRACT, "eContractRecordID", integer(body, "eContractRecordID"));
        if (integer(o, "status") != 0) throw new Failure("合同已发起签署，不能修改");
        JsonArray details = new JsonArray();
        for (JsonElement e : array(body, "detailModels")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement order : array(o, "eContractOrderDatas")) {
                for (JsonElement i : array(order.getAsJsonObject(), "orderItems")) {
                    if (integer(i.getAsJsonObject(), "dalvedorOrderItemID") == integer(d, "dalvedorOrderItemID")) item = i.getAsJsonObject().deepCopy();
                }
            }
            if (item == null) throw new Failure("订单不存在：" + integer(d, "dalvedorOrderID"));
            for (String k : Arrays.asList("startTime", "endTime", "remark")) if (d.has(k) && !d.get(k).isJsonNull()) item.add(k, d.get(k));
            details.add(item);
        }
        o.add("detailModels", details);
        o.addProperty("eContractType", integer(body, "eContractType"));
        o.addProperty("remark", text(body, "eContractRemark"));
        o.addProperty("amount", decimal(body, "eContractAmount"));
        track(o, "track", me, "content", what);
        return o;
    }

    // ---- paper and VAT invoices ----

    private static void invoices(Router router, Store store) {
        router.get(FXR, "api/Invoice/GetInvoiceFilterData", Envelope.RESPONSE, (req, me) -> {
            JsonObject filter = teams(store, signedIn(me), "invoiceTeamList");
            filter.add("statusFilter", selectItems("状态不限:-1", "草稿:1", "待开票:2", "已开票:3", "已登记:4", "无效:5"));
            filter.add("drawerFilter", selectItems("开票方不限:-1", "成都蓝湾商贸有限公司:1", "上海蓝湾商贸有限公司:2"));
            filter.add("typeFilter", selectItems("电子普票:3", "普通发票:1", "增值税专用发票:2"));
            return filter;
        });

        router.get(FXR, "api/Invoice/GetInvoiceList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(req, "status", 0), salesman = number(req, "dalvedorUserID", 0), drawer = number(req, "drawer", 0);
            int type = number(req, "invoiceType", 0);
            String keyword = param(req, "keyWord");
            boolean electronic = type == 3;
            List<JsonObject> list = filter(store.table(electronic ? E_INVOICES : INVOICES), o -> {
                JsonObject i = electronic ? o : lower(o);
                return (status <= 0 || integer(i, "invoiceStatus") == status) && (salesman <= 0 || integer(i, "dalvedorUserID") == salesman)
                        && (drawer <= 0 || number(text(i, "drawer")) == drawer) && (electronic || type <= 0 || integer(i, "invoiceType") == type)
                        && (text(i, "invoiceTitle").contains(keyword) || text(i, "company").contains(keyword));
            });
            list.sort(Comparator.comparing((JsonObject o) -> text(electronic ? o : lower(o), "applyTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject i = electronic ? o : lower(o);
                JsonObject item = Store.pick(i, "invoiceID", "invoiceTitle", "dalvedorUserName", "applyTime", "invoiceMoney");
                item.addProperty("statusName", statusName(INVOICE_STATUS, integer(i, "invoiceStatus")));
                items.add(item);
            }
            return pageOf(list.size(), "invoiceListData", items);
        });

        router.get(FXR, "api/Invoice/GetInvoiceDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int id = number(req, "invoiceID", -1);
            JsonObject o;
            if (id <= 0) {
                o = new JsonObject();
                o.addProperty("InvoiceID", -1);
                o.addProperty("InvoiceStatus", -1);
                o.addProperty("InvoiceType", 1);
                o.addProperty("OpenType", 1);
                o.addProperty("IsExpress", 2);
            } else {
                o = record(store, INVOICES, "InvoiceID", id).deepCopy();
            }
            o.add("TypeFilter", selectItems("开通服务内容明细:1", "云帆增值业务服务费:2"));
            o.add("InvoiceTypeFilter", selectItems("普通发票:1", "增值税专用发票:2", "电子普票:3"));
            JsonArray goods = new JsonArray();
            for (JsonObject t : store.table("office-contract-express-types")) goods.add(selectItem(text(t, "name"), text(t, "expressGoodsTypeID")));
            o.add("GoodsTypeList", goods);
            return o;
        });

        router.post(FXR, "api/Invoice/EditInvoice", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "PKCompany").isEmpty()) throw new Failure("请选择开票公司");
            if (text(body, "InvoiceTitle").isEmpty()) throw new Failure("发票抬头不可为空");
            if (integer(body, "InvoiceType") == 2 && (text(body, "EnterpriseIDNumber").isEmpty() || text(body, "RegisteredAddress").isEmpty()))
                throw new Failure("请完善专票开票信息");
            JsonArray orders = array(body, "RelatedDalvedorOrderList");
            if (orders.size() == 0) throw new Failure("请选择开票订单");
            double money = 0;
            for (JsonElement e : orders) money += decimal(e.getAsJsonObject(), "PayAmount");
            int id = integer(body, "InvoiceID");
            JsonObject o = id > 0 ? record(store, INVOICES, "InvoiceID", id) : null;
            if (o != null && integer(o, "InvoiceStatus") != 1) throw new Failure("发票已提交，不能修改");
            JsonArray trackList = o == null ? new JsonArray() : array(o, "TrackList");
            if (o == null) {
                o = new JsonObject();
                store.table(INVOICES).add(o);
                id = nextId(store.table(INVOICES), "InvoiceID");
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().endsWith("Filter") && !e.getKey().equals("GoodsTypeList")) o.add(e.getKey(), e.getValue().deepCopy());
            }
            int status = integer(body, "Type") == 1 ? 1 : 2;
            o.addProperty("InvoiceID", id);
            o.addProperty("InvoiceStatus", status);
            o.addProperty("InvoiceStatusName", statusName(INVOICE_STATUS, status));
            o.addProperty("InvoiceMoney", Math.round(money * 100) / 100.0);
            o.addProperty("ApplyTime", Store.now());
            o.addProperty("DalvedorUserID", integer(me, "DalvedorUserID"));
            o.addProperty("DalvedorUserName", text(me, "DalvedorUserName"));
            o.add("TrackList", trackList);
            track(o, "TrackList", me, "Description", status == 1 ? "保存草稿" : "提交申请");
            return id;
        });

        router.post(FXR, "api/Invoice/InvalidInvoice", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, INVOICES, "InvoiceID", number(req, "invoiceID", 0));
            if (integer(o, "InvoiceStatus") != 1) throw new Failure("只有草稿可以设置无效");
            if (integer(o, "DalvedorUserID") != integer(me, "DalvedorUserID")) throw new Failure("只能设置自己的发票无效");
            o.addProperty("InvoiceStatus", 5);
            o.addProperty("InvoiceStatusName", statusName(INVOICE_STATUS, 5));
            track(o, "TrackList", me, "Description", "设置无效");
            return true;
        });

        router.get(FXR, "api/Invoice/GetCompanyInvoiceExpress", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            JsonObject customer = store.find("customers", "PKCompany", pkCompany);
            if (customer == null) throw new Failure("公司不存在");
            JsonObject result = new JsonObject();
            result.addProperty("PKCompany", pkCompany);
            result.addProperty("company", text(customer, "Company"));
            JsonObject last = null;
            for (JsonObject o : store.where(INVOICES, "PKCompany", pkCompany)) if (last == null || integer(o, "InvoiceID") > integer(last, "InvoiceID")) last = o;
            if (last != null) {
                JsonObject i = lower(last);
                for (String k : Arrays.asList("registeredAddress", "cellPhone", "openBank", "bankNumber", "consignee", "consigneePhone", "province", "city", "district")) {
                    result.add(k, i.get(k));
                }
                for (String k : Arrays.asList("PKProvince", "PKCity", "PKDistrict")) result.add(k, last.get(k));
            }
            return result;
        });

        router.get(FXR, "api/Invoice/GetInvoiceTitleList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            if (keyword.isEmpty()) throw new Failure("请输入关键字");
            return filter(store.table(TITLES), o -> text(o, "Company").contains(keyword) || text(o, "CreditCode").equalsIgnoreCase(keyword));
        });

        router.get(FXR, "api/Invoice/GetInvoiceOrderList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            return filter(store.table(INVOICE_ORDERS), o -> text(o, "PKCompany").equalsIgnoreCase(pkCompany) && !o.has("EContractRecordID"));
        });

        router.get(FXR, "api/Invoice/GetInvoiceCompanyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int user = number(req, "dalvedorUserID", 0);
            return filter(store.table("customers"), o -> integer(o, "TaskDalvedorUserID") == user);
        });

        router.get(FXR, "api/Invoice/GetCompanyContractList", Envelope.RESPONSE, (req, me) -> companyContracts(store, signedIn(me), param(req, "pkCompany")));
    }

    // ---- electronic invoices ----

    private static void electronicInvoices(Router router, Store store) {
        router.get(FXR, "api/Invoice/GetElectronicInvoiceDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int id = number(req, "invoiceID", -1);
            if (id > 0) return record(store, E_INVOICES, "invoiceID", id);
            JsonObject o = new JsonObject();
            o.addProperty("invoiceID", -1);
            o.addProperty("invoiceStatus", -1);
            o.add("eContractInfo", new JsonArray());
            return o;
        });

        router.get(FXR, "api/Invoice/GetVerifiedInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject customer = store.find("customers", "PKCompany", param(req, "pkCompany"));
            if (customer == null) throw new Failure("公司不存在");
            JsonObject result = new JsonObject();
            result.addProperty("verifiedLegalName", text(customer, "CompanyContactor"));
            result.addProperty("verifiedMobile", text(customer, "CompanyCellphone"));
            return result;
        });

        router.get(FXR, "api/Invoice/GetInvoiceContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            JsonArray list = new JsonArray();
            for (JsonObject c : filter(store.table(E_CONTRACT), o -> text(o, "pkCompany").equalsIgnoreCase(pkCompany) && integer(o, "status") == 3)) {
                JsonObject item = Store.pick(c, "eContractRecordID", "eContractNumber", "status", "dalvedorCompanyName", "signTime", "amount");
                JsonObject title = store.find(TITLES, "Company", text(c, "company"));
                item.addProperty("eContractTitle", text(c, "company"));
                item.addProperty("identityCode", title == null ? "" : text(title, "CreditCode"));
                list.add(item);
            }
            return list;
        });

        router.post(FXR, "api/Invoice/CheckSelectedEContracts", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonElement ids = json(req);
            if (!ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Failure("开票合同不能为空");
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = store.find(E_CONTRACT, "eContractRecordID", id.getAsInt());
                if (c == null || integer(c, "status") != 3) return false;
            }
            return true;
        });

        router.post(FXR, "api/Invoice/SubmitElectronicInvoiceData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "pkCompany").isEmpty()) throw new Failure("请选择要开票的公司");
            if (text(body, "invoiceTitle").isEmpty()) throw new Failure("发票抬头不可为空");
            if (integer(body, "drawType") == 2 && text(body, "enterpriseIDNumber").isEmpty()) throw new Failure("请输入企业税号");
            if (text(body, "contactName").isEmpty() || text(body, "contactPhone").isEmpty()) throw new Failure("请输入姓名和手机号码");
            if (text(body, "contractNumber").isEmpty()) throw new Failure("开票合同不能为空");
            int id = integer(body, "invoiceID");
            JsonObject o = id > 0 ? record(store, E_INVOICES, "invoiceID", id) : null;
            if (o != null && !Arrays.asList(1, 6).contains(integer(o, "invoiceStatus"))) throw new Failure("发票已提交，不能修改");
            JsonArray trackList = o == null ? new JsonArray() : array(o, "trackList");
            if (o == null) {
                o = new JsonObject();
                store.table(E_INVOICES).add(o);
                id = nextId(store.table(E_INVOICES), "invoiceID");
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            JsonArray contracts = new JsonArray();
            for (String number : text(body, "contractNumber").split(",")) {
                JsonObject c = store.find(E_CONTRACT, "eContractNumber", number);
                if (c == null) throw new Failure("合同不存在：" + number);
                JsonObject item = Store.pick(c, "eContractRecordID", "eContractNumber", "status", "dalvedorCompanyName", "signTime", "amount");
                item.addProperty("eContractTitle", text(body, "invoiceTitle"));
                item.addProperty("identityCode", text(body, "enterpriseIDNumber"));
                contracts.add(item);
            }
            int status = integer(body, "type") == 1 ? 1 : 2;
            o.addProperty("invoiceID", id);
            o.addProperty("invoiceStatus", status);
            o.add("eContractInfo", contracts);
            o.addProperty("applyTime", Store.now());
            o.addProperty("dalvedorUserID", integer(me, "DalvedorUserID"));
            o.addProperty("dalvedorUserName", text(me, "DalvedorUserName"));
            o.add("trackList", trackList);
            track(o, "trackList", me, "content", status == 1 ? "保存草稿" : "提交申请");
            return id;
        });

        router.get(FXR, "api/Invoice/GetInvoiceOrderDatasByEContract", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<String> ids = Arrays.asList(param(req, "eContractRecordIDs").split(","));
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : store.table(INVOICE_ORDERS)) {
                if (o.has("EContractRecordID") && ids.contains(text(o, "EContractRecordID"))) {
                    JsonObject order = o.deepCopy();
                    order.addProperty("contractOrderType", 1);
                    orders.add(order);
                }
            }
            return orders;
        });
    }

    // ---- express ----

    private static void express(Router router, Store store) {
        router.get(FXR, "api/Express/GetExpressFilterData", Envelope.RESPONSE, (req, me) -> {
            JsonObject filter = teams(store, signedIn(me), "expressTeamList");
            JsonArray types = new JsonArray();
            for (JsonObject t : store.table("office-contract-express-types")) types.add(t.deepCopy());
            filter.add("expressGoodsTypeList", types);
            return filter;
        });

        router.get(FXR, "api/Express/GetExpressList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int status = number(req, "status", 0), sender = number(req, "dalvedorUserID", 0), goods = number(req, "expressGoodsType", 0);
            int team = number(req, "selectedOrganizationID", 0);
            String keyword = param(req, "keyWord");
            List<JsonObject> list = filter(store.table(EXPRESS), o -> (status == 0 || integer(o, "status") == status)
                    && (sender > 0 ? integer(o, "dalvedorUserID") == sender
                    : team <= 0 || store.where("user-organizations", "OrganizationID", team).stream().anyMatch(u -> integer(u, "DalvedorUserID") == integer(o, "dalvedorUserID")))
                    && (goods == 0 || (integer(o, "expressGoods") & goods) != 0)
                    && (text(o, "company").contains(keyword) || text(o, "consignee").contains(keyword)));
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = new JsonObject();
                JsonArray goodsList = array(o, "expressGoodsList");
                List<String> names = new ArrayList<>(), codes = new ArrayList<>();
                for (JsonElement g : goodsList) {
                    names.add(text(g.getAsJsonObject().getAsJsonObject("expressGoodsType"), "name"));
                    if (!text(g.getAsJsonObject(), "goodsCode").isEmpty()) codes.add(text(g.getAsJsonObject(), "goodsCode"));
                }
                item.add("ExpressGoodsID", o.get("ExpressGoodsID"));
                item.add("ExpressOrderID", o.get("expressOrderID"));
                item.addProperty("ExpressGoodsTypeID", goodsList.size() == 0 ? 0 : integer(goodsList.get(0).getAsJsonObject().getAsJsonObject("expressGoodsType"), "expressGoodsTypeID"));
                item.addProperty("ExpressGoodsName", String.join("、", names));
                item.addProperty("ExpressGoodsCode", String.join(",", codes));
                item.add("PKCompany", o.get("PKCompany"));
                item.add("Company", o.get("company"));
                item.add("Consignee", o.get("consignee"));
                item.add("ConsigneePhone", o.get("consigneePhone"));
                item.add("CreateTime", o.get("createTime"));
                item.add("Status", o.get("status"));
                items.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("TotalCount", list.size());
            result.add("ExpressList", items);
            return result;
        });

        router.get(FXR, "api/Express/GetExpressDetails", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, EXPRESS, "ExpressGoodsID", number(req, "expressGoodsID", 0));
            JsonObject details = new JsonObject();
            JsonObject edit = o.deepCopy();
            edit.remove("expressTrackLogList");
            edit.remove("logistics");
            details.add("editExpressViewModel", edit);
            details.add("expressTrackLogList", o.get("expressTrackLogList").deepCopy());
            JsonArray companies = new JsonArray();
            for (JsonObject c : store.table("office-contract-express-companies")) companies.add(c.deepCopy());
            details.add("expressCompanyList", companies);
            return details;
        });

        router.get(FXR, "api/Express/GetExpressLogistics", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pk = param(req, "pkExpressRecord");
            JsonObject o = pk.isEmpty() ? null : store.find(EXPRESS, "PKExpressRecord", pk);
            if (o == null) throw new Failure("暂无物流信息");
            JsonObject company = store.find("office-contract-express-companies", "ID", integer(o, "expressCompanyID"));
            JsonObject result = new JsonObject();
            result.addProperty("expressCompany", company == null ? "" : text(company, "company"));
            result.add("expressNumber", o.get("expressNumber"));
            result.addProperty("state", statusName(EXPRESS_STATUS, integer(o, "status")));
            result.add("traces", o.get("logistics").deepCopy());
            return result;
        });

        router.get(FXR, "api/Express/GetCompanyExpressAddress", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject address = store.find("office-contract-express-addresses", "PKCompany", param(req, "pkCompany"));
            return address == null ? new JsonObject() : address;
        });

        router.get(FXR, "api/Express/GetCompanyContractList", Envelope.RESPONSE, (req, me) -> companyContracts(store, signedIn(me), param(req, "pkCompany")));

        router.get(FXR, "api/Express/GetCompanyVRCameraOrderList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return store.where("office-contract-vr-orders", "PKCompany", param(req, "pkCompany"));
        });

        router.post(FXR, "api/Express/EditExpress", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            if (text(body, "dalvedorUserPhone").isEmpty()) throw new Failure("请输入寄件人电话");
            if (text(body, "company").isEmpty()) throw new Failure("请填写要快递的公司");
            if (text(body, "consignee").isEmpty()) throw new Failure("请输入收件人姓名");
            if (text(body, "consigneePhone").isEmpty()) throw new Failure("请输入收件人电话");
            if (text(body, "PKProvince").isEmpty() || text(body, "PKCity").isEmpty() || text(body, "PKDistrict").isEmpty()) throw new Failure("请选择所在地区");
            if (text(body, "address").isEmpty()) throw new Failure("请输入收件详细地址");
            JsonArray goods = array(body, "expressGoodsList");
            if (goods.size() == 0) throw new Failure("请添加物品");
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                int type = g.has("expressGoodsType") && g.get("expressGoodsType").isJsonObject() ? integer(g.getAsJsonObject("expressGoodsType"), "expressGoodsTypeID") : 0;
                if (type == 2 && text(g, "goodsCode").isEmpty()) throw new Failure("请选择合同");
                if (type == 8 && (!g.has("associatedOrder") || g.get("associatedOrder").isJsonNull())) throw new Failure("请关联VR相机订单");
            }
            int id = integer(body, "ExpressGoodsID");
            JsonObject o = id > 0 ? record(store, EXPRESS, "ExpressGoodsID", id) : null;
            if (o != null && integer(o, "status") != 9 && integer(o, "status") != 1) throw new Failure("快递已寄出，不能修改");
            if (o == null) {
                o = new JsonObject();
                o.addProperty("ExpressGoodsID", nextId(store.table(EXPRESS), "ExpressGoodsID"));
                o.addProperty("expressOrderID", nextId(store.table(EXPRESS), "expressOrderID"));
                o.addProperty("PKExpressRecord", "");
                o.addProperty("expressCompanyID", 0);
                o.addProperty("expressNumber", "");
                o.add("expressTrackLogList", new JsonArray());
                o.add("logistics", new JsonArray());
                store.table(EXPRESS).add(o);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!Arrays.asList("ExpressGoodsID", "expressOrderID", "PKExpressRecord", "expressCompanyID", "expressNumber", "status").contains(e.getKey())) {
                    o.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            boolean draft = integer(body, "isDraft") == 1;
            o.addProperty("status", draft ? 9 : 1);
            o.addProperty("createTime", Store.now());
            track(o, "expressTrackLogList", me, "content", draft ? "保存草稿" : "提交快递申请");
            return o.get("ExpressGoodsID");
        });

        router.post(FXR, "api/Express/OrderDisabled", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, EXPRESS, "ExpressGoodsID", number(req, "expressGoodsID", 0));
            if (integer(o, "status") != 1 && integer(o, "status") != 9 && integer(o, "status") != 0) throw new Failure("快递已寄出，不能作废");
            o.addProperty("status", -1);
            track(o, "expressTrackLogList", me, "content", "设置无效");
            return true;
        });

        router.post(FXR, "api/Express/SignForExpress", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, EXPRESS, "expressOrderID", number(req, "expressOrderID", 0));
            if (integer(o, "status") != 4) throw new Failure("快递尚未签收");
            o.addProperty("status", 5);
            track(o, "expressTrackLogList", me, "content", "确认签收");
            return true;
        });

        router.post(FXR, "api/Express/SignForException", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = record(store, EXPRESS, "expressOrderID", number(req, "expressOrderID", 0));
            String description = param(req, "description");
            if (description.isEmpty()) throw new Failure("请输入异常说明");
            if (integer(o, "status") != 4) throw new Failure("快递尚未签收");
            o.addProperty("status", 8);
            track(o, "expressTrackLogList", me, "content", "签收异常：" + description);
            return true;
        });
    }

    /** A company's paper contracts (not invalid) and signed electronic ones, as the contract selectors read them. */
    private static JsonArray companyContracts(Store store, JsonObject me, String pkCompany) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where(PAPER, "pkCompany", pkCompany)) {
            if (integer(c, "status") == -2) continue;
            JsonObject item = Store.pick(c, "contractID", "contractNumber", "amount", "dalvedorCompanyID", "dalvedorCompanyName", "contractDate");
            item.addProperty("contractDalvedorUserName", text(c, "dalvedorUserName"));
            item.addProperty("status", statusName(PAPER_STATUS, integer(c, "status")));
            item.addProperty("contractType", 0);
            list.add(item);
        }
        for (JsonObject c : store.where(E_CONTRACT, "pkCompany", pkCompany)) {
            if (integer(c, "status") != 3) continue;
            JsonObject item = new JsonObject();
            item.add("contractID", c.get("eContractRecordID"));
            item.add("contractNumber", c.get("eContractNumber"));
            item.add("amount", c.get("amount"));
            item.add("dalvedorCompanyName", c.get("dalvedorCompanyName"));
            item.add("contractDalvedorUserName", c.get("dalvedorUserName"));
            item.add("contractDate", c.get("signTime"));
            item.addProperty("status", "已签约");
            item.addProperty("contractType", 1);
            JsonObject branch = store.find("dalvedor-companies", "DalvedorCompanyName", text(c, "dalvedorCompanyName"));
            item.addProperty("dalvedorCompanyID", branch == null ? 0 : integer(branch, "DalvedorCompanyID"));
            list.add(item);
        }
        return list;
    }

    /** The teams (groups) with their members, the user's own team and id being the defaults. */
    private static JsonObject teams(Store store, JsonObject me, String key) {
        int myId = integer(me, "DalvedorUserID"), myTeam = 0;
        JsonArray teams = new JsonArray();
        for (JsonObject org : store.table("organizations")) {
            if (integer(org, "OrganizationLevel") != 2) continue;
            JsonObject team = new JsonObject();
            team.add("teamID", org.get("OrganizationID"));
            team.add("teamName", org.get("Name"));
            JsonArray users = new JsonArray();
            for (JsonObject uo : store.where("user-organizations", "OrganizationID", integer(org, "OrganizationID"))) {
                JsonObject user = staff(store, integer(uo, "DalvedorUserID"));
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
        result.add(key, teams);
        return result;
    }

    private static JsonObject staff(Store store, int id) {
        for (JsonObject u : store.staff()) if (integer(u, "DalvedorUserID") == id) return u;
        return null;
    }

    // ---- helpers ----

    /** A record whose PascalCase keys are read in camelCase (InvoiceID as invoiceID), as the invoice list reads paper invoices. */
    private static JsonObject lower(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            copy.add(k.startsWith("PK") ? k : Character.toLowerCase(k.charAt(0)) + k.substring(1), e.getValue());
        }
        return copy;
    }

    private static JsonArray selectItems(String... textValues) {
        JsonArray items = new JsonArray();
        for (String s : textValues) items.add(selectItem(s.substring(0, s.lastIndexOf(':')), s.substring(s.lastIndexOf(':') + 1)));
        return items;
    }

    private static JsonObject selectItem(String text, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("text", text);
        item.addProperty("value", value);
        return item;
    }

    private static String statusName(String[] names, int status) {
        for (String s : names) if (s.startsWith(status + ":")) return s.substring(s.indexOf(':') + 1);
        return "";
    }

    private static void track(JsonObject o, String key, JsonObject me, String textKey, String what) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        JsonObject step = new JsonObject();
        step.addProperty(key.equals("TrackList") ? "DalvedorUserName" : "dalvedorUserName", text(me, "DalvedorUserName"));
        step.addProperty(textKey, what);
        step.addProperty(key.equals("TrackList") ? "CreateTime" : "createTime", Store.now());
        o.getAsJsonArray(key).add(step);
    }

    private static JsonObject record(Store store, String table, String key, int id) {
        JsonObject o = store.find(table, key, id);
        if (o == null) throw new Failure("记录不存在");
        return o;
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, integer(o, key));
        return max + 1;
    }

    private static List<JsonObject> filter(List<JsonObject> table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table) if (test.test(o)) list.add(o);
        return list;
    }

    /** The page the request asks for ("page"/"pageSize", 1 and 10 by default). */
    private static List<JsonObject> page(List<JsonObject> list, ReceivedRequest req) {
        int page = Math.max(1, number(req, "page", 1)), size = Math.max(1, number(req, "pageSize", 10));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject pageOf(int total, String key, JsonArray items) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", total);
        result.add(key, items);
        return result;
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

    private static int number(String s) {
        return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString().trim();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || !v.isJsonPrimitive()) return 0;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isNumber() ? p.getAsInt() : number(p.getAsString().trim());
    }

    private static double decimal(JsonObject o, String key) {
        JsonElement v = o.get(key);
        try {
            return v == null || !v.isJsonPrimitive() ? 0 : Double.parseDouble(v.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
