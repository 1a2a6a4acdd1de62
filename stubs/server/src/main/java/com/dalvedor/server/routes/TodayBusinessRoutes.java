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
import java.util.function.Predicate;

/**
 * Routes of today's business parts: the document library (biz/today/material/api/MaterialApi),
 * business work orders, customer feedback, go-out reports and marketing materials. Data: the seed
 * tables today-biz-*. Lists are filtered and paged by the request; writes are checked the way the
 * app's forms check them and are seen by later reads.
 */
public final class TodayBusinessRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String DOCS = "today-biz-documents";

    @Override
    public void register(Router router, Store store) {
        documents(router, store);
    }

    // ---- document library (TD-48, TD-49) ----

    private static void documents(Router router, Store store) {
        router.get(FXR, "api/Material/GetMaterialList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            List<JsonObject> list = filter(store.table(DOCS), o -> text(o, "materialName").contains(keyword));
            list.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "isTop")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed()));
            JsonArray items = new JsonArray();
            for (JsonObject o : page(list, req)) {
                JsonObject item = Store.pick(o, "materialID", "materialName", "materialUrl", "isTop", "createTime");
                item.addProperty("viewCount", viewCount(o));
                items.add(item);
            }
            return items;
        });

        router.post(FXR, "api/Material/SetTop", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            JsonObject o = store.find(DOCS, "materialID", text(body, "MaterialID"));
            if (o == null) throw new Failure("资料不存在");
            o.addProperty("isTop", body.get("IsCancel").getAsBoolean() ? 0 : 1);
            Store.touch(o);
            return true;
        });

        router.get(FXR, "api/Material/GetMaterialDetail", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = store.find(DOCS, "materialID", param(req, "materialID"));
            if (o == null) throw new Failure("资料不存在");
            JsonObject detail = Store.pick(o, "materialID", "materialName");
            detail.addProperty("viewCount", viewCount(o));
            detail.addProperty("viewUserCount", array(o, "viewers").size());
            return detail;
        });

        router.get(FXR, "api/Material/GetMaterialUser", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject o = store.find(DOCS, "materialID", param(req, "materialID"));
            if (o == null) throw new Failure("资料不存在");
            int type = number(req, "dalvedorUserType", -1);
            List<JsonObject> viewers = new ArrayList<>();
            for (JsonElement e : array(o, "viewers")) {
                int t = integer(e.getAsJsonObject(), "dalvedorUserType");
                // 1 = customers and visitors together; 2 customers, 3 visitors, 4 colleagues
                if (type == -1 || t == type || (type == 1 && (t == 2 || t == 3))) viewers.add(e.getAsJsonObject());
            }
            JsonArray items = new JsonArray();
            for (JsonObject v : page(viewers, req)) items.add(v.deepCopy());
            return items;
        });
    }

    private static int viewCount(JsonObject doc) {
        int n = 0;
        for (JsonElement e : array(doc, "viewers")) n += integer(e.getAsJsonObject(), "viewCount");
        return n;
    }

    // ---- helpers ----

    private static List<JsonObject> filter(List<JsonObject> table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table) if (test.test(o)) list.add(o);
        return list;
    }

    /** The page the request asks for ("page"/"pageSize" or "pageIndex", 1 and 10 by default). */
    private static List<JsonObject> page(List<JsonObject> list, ReceivedRequest req) {
        int page = Math.max(1, number(req, "page", number(req, "pageIndex", 1))), size = Math.max(1, number(req, "pageSize", 10));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, integer(o, key));
        return max + 1;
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

    private static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString().trim();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || !v.isJsonPrimitive()) return 0;
        JsonPrimitive p = v.getAsJsonPrimitive();
        String s = p.getAsString().trim();
        return p.isNumber() ? p.getAsInt() : s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }
}
