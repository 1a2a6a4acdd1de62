package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Route of the Customer tab (biz/customer/customer/api/CustomerApi): the clue page's badge, my own clues not
 * yet followed up (belongType 1, status 0, CustomerClueRoutes), and the customer reports waiting for review
 * (status 1, CustomerKaRoutes).
 */
public final class CustomerTabRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/CustomerManage/GetCustomerBusinessData", Envelope.RESPONSE, (req, me) -> {
            if (me == null) throw new Failure("请先登录");
            int userId = me.get("DalvedorUserID").getAsInt(), clues = 0, reports = 0;
            for (JsonObject c : store.table("customer-clue-clues")) {
                JsonArray belongs = c.getAsJsonArray("clueBelongs");
                boolean mine = belongs.size() > 0 && belongs.get(0).getAsJsonObject().get("belongID").getAsInt() == userId;
                if (mine && c.get("belongType").getAsInt() == 1 && c.get("status").getAsInt() == 0) clues++;
            }
            for (JsonObject r : store.table("customer-ka-reports")) if (r.get("status").getAsInt() == 1) reports++;
            JsonObject data = new JsonObject();
            data.addProperty("clueCount", clues);
            data.addProperty("pendingDealReportCount", reports);
            return data;
        });
    }
}
