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
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of today's trial applications (biz/today/apply/api/TrialApplyApi), under BASE_API_FXR_URL.
 * Data: today-track-micro-station-trials (micro-station demo requests; status 0 waiting, 1 approved, 2 refused)
 * and today-track-house-trials (VIP listing trials; Status -1 waiting, 0 refused, 1 approved). Lists show the
 * waiting requests, newest first, ten a page; handling one stores its status, reason and handler.
 */
public final class TodayTrackRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String MICRO = "today-track-micro-station-trials", HOUSE = "today-track-house-trials";
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router router, Store store) {
        trials(router, store);
    }

    // ---- trial applications (TD-81, TD-82) ----

    private static void trials(Router router, Store store) {
        router.get(FXR, "api/TrialRequest/GetMicroStationTrialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCity = param(req, "pkCity");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(MICRO)) {
                if (o.get("status").getAsInt() == 0 && (pkCity.isEmpty() || pkCity.equals(text(o, "PKCity")))) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            return pageOf(list, number(param(req, "pageIndex"), 1), "trialRequestModels", "totalCount");
        });

        router.post(FXR, "api/TrialRequest/ExecuteMicroStationTrial", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(field(b, "status"), 0);
            if (status != 1 && status != 2) throw new Failure("处理状态错误");
            JsonObject o = waiting(store, MICRO, "requestID", number(field(b, "requestID"), 0), "status", 0);
            o.addProperty("status", status);
            o.addProperty("handlerID", me.get("DalvedorUserID").getAsInt());
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/TrialRequest/GetVIPHouseTrialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int cityId = number(param(req, "cityID"), 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table(HOUSE)) {
                if (o.get("Status").getAsInt() == -1 && (cityId == 0 || o.get("CityID").getAsInt() == cityId)) list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateTime")).reversed());
            return pageOf(list, number(param(req, "pageIndex"), 1), "TrialRequestModels", "TotalCount");
        });

        router.get(FXR, "api/TrialRequest/GetVIPHouseTrialExtraInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            List<JsonObject> requests = store.where(HOUSE, "PKCompany", pkCompany);
            if (requests.isEmpty()) throw new Failure("没有该公司的试用申请");
            String pkTask = "";
            for (JsonObject o : requests) if (!text(o, "PKTask").isEmpty()) pkTask = text(o, "PKTask");
            JsonObject data = new JsonObject();
            data.addProperty("requestCount", requests.size());
            data.addProperty("PKTask", pkTask);
            return data;
        });

        router.post(FXR, "api/TrialRequest/ExecuteVIPHouseTrial", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject b = body(req);
            int status = number(field(b, "status"), -1);
            if (status != 0 && status != 1) throw new Failure("处理状态错误");
            String reason = field(b, "trackDetail");
            if (reason.length() < 4) throw new Failure("至少输入4个字符");
            JsonObject o = waiting(store, HOUSE, "ID", number(field(b, "trialRequestID"), 0), "Status", -1);
            o.addProperty("Status", status);
            o.addProperty("TrackDetail", reason);
            o.addProperty("HandlerID", me.get("DalvedorUserID").getAsInt());
            Store.touch(o);
            return true;
        });
    }

    /** The request with that id, still waiting to be handled. */
    private static JsonObject waiting(Store store, String table, String key, int id, String statusKey, int waiting) {
        JsonObject o = store.find(table, key, id);
        if (o == null) throw new Failure("申请不存在");
        if (o.get(statusKey).getAsInt() != waiting) throw new Failure("该申请已处理");
        return o;
    }

    /** One page of the list as {listKey: [...], totalKey: n}. */
    private static JsonObject pageOf(List<JsonObject> list, int page, String listKey, String totalKey) {
        if (page < 1) throw new Failure("分页参数错误");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) items.add(list.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add(listKey, items);
        data.addProperty(totalKey, list.size());
        return data;
    }
}
