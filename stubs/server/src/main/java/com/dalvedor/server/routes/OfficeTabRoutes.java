package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Route of the Office tab (biz/office/office/api/OfficeApi): the figures behind its tiles' red dots, counted
 * from the other office parts' tables: paper contracts waiting for review (status 1, OfficeContractRoutes),
 * work orders handed to me and not yet taken (status 1, OfficeTaskRoutes) and reported agent phones not yet
 * checked (checkType -1, OfficeMiscRoutes).
 */
public final class OfficeTabRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/InternalOffice/GetOfficeBusinessData", Envelope.RESPONSE, (req, me) -> {
            if (me == null) throw new Failure("请先登录");
            int userId = integer(me, "DalvedorUserID");
            int contracts = 0, workOrders = 0, phones = 0;
            for (JsonObject o : store.table("office-contract-paper")) if (integer(o, "status") == 1) contracts++;
            for (JsonObject o : store.table("office-req-work-orders")) {
                if (integer(o, "status") == 1 && integer(o, "dealUserID") == userId) workOrders++;
            }
            for (JsonObject o : store.table("office-misc-reported-phones")) if (integer(o, "checkType") == -1) phones++;
            JsonObject data = new JsonObject();
            data.addProperty("contractManageCount", contracts);
            data.addProperty("workOrderCount", workOrders);
            data.addProperty("agentPhoneCheckCount", phones);
            return data;
        });
    }

    private static int integer(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonPrimitive() ? 0 : v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : 0;
    }
}
