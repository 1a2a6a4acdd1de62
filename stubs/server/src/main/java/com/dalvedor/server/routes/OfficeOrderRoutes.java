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
 * office-order-legacy.json.
 */
public final class OfficeOrderRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String[] DETAILS = {"GetMobileOrderDetail", "GetWeizhanOrderDetail", "GetVIPHouseOrderDetail",
            "GetMiniProgramOrderDetail", "GetDataImportOrderDetail", "GetSoftCustomizeOrderDetail", "GetWebsiteOrderDetail",
            "GetVRServiceOrderDetail", "GetVRCameraOrderDetail"};
    private static final String[] LIST_ITEM = {"pKOrder", "orderType", "orderTypeText", "pKCity", "city", "company", "amount",
            "dalvedorUserName", "userName", "cellphone", "companyContactor", "companyCellphone", "createTime", "dealTime"};

    @Override
    public void register(Router router, Store store) {
        legacyOrders(router, store);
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
                if (o.get("orderType").getAsInt() != orderType) continue;
                if (status == 1 && o.get("valid").getAsInt() != 1) continue;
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
}
