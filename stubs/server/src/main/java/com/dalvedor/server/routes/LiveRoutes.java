/*
 * Registers the live routes, which read and add records in the Store's live tables, plus a token
 * map kept in this instance rather than in the Store. GetToken must run before GetLiveMessage for
 * the same live and user: it stores "liveId/pkUser" under a fresh UUID, and GetLiveMessage answers
 * only when its token maps to that pair (ignoring case), with no sign-in check of its own.
 * GetLiveMessage returns the messages whose id is above ackId, together with the highest id it
 * saw, so the caller passes that ackId back on its next poll. The list routes page from pageIndex
 * 1.
 */
package com.dalvedor.server.routes;

import static com.dalvedor.server.routes.EmailRoutes.body;
import static com.dalvedor.server.routes.EmailRoutes.max;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes of the app's live broadcasts (biz/live/api/LiveApi): lives, creating and ending one and its
 * viewers under BASE_API_CMS_URL; the chat token and messages under LIVE_SERVER. Records: live-broadcasts
 * (status 1 live, 2 ended), live-viewers (watchSecond), live-messages (messageType 1 text, 2 image).
 */
public final class LiveRoutes implements Router.Module {
    private static final String CMS = "BASE_API_CMS_URL", LIVE = "LIVE_SERVER";
    private static final String[] MODEL = {"dalvedorLiveID", "title", "coverPath", "abstract_", "status", "lecturer", "lecturerName",
            "startTime", "pushUrl", "shareUrl"};
    /** Token to the live and the user it was given to. */
    private final Map<String, String> tokens = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        router.get(CMS, "api/Live/GetLiveList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> lives = new ArrayList<>(store.table("live-broadcasts"));
            lives.sort(Comparator.comparing((JsonObject o) -> text(o, "startTime")).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(lives.size(), page * size); i++) list.add(Store.pick(lives.get(i), MODEL));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("totalCount", lives.size());
            return data;
        });

        router.post(CMS, "api/Live/LiveCreate", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String title = body.has("title") ? text(body, "title").trim() : "";
            if (title.isEmpty()) throw new Failure("请填写直播标题");
            if (body.has("dalvedorUserID") && body.get("dalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) {
                throw new Failure("无权创建其他用户的直播");
            }
            JsonElement customs = body.has("customs") && body.get("customs").isJsonArray() ? body.get("customs") : new JsonArray();
            int id = 1 + max(store.table("live-broadcasts"), "dalvedorLiveID");
            JsonObject live = new JsonObject();
            live.addProperty("dalvedorLiveID", id);
            live.addProperty("title", title);
            JsonObject cover = new JsonObject();
            cover.addProperty("listImgUrl", "");
            cover.addProperty("detailImgUrl", "");
            live.add("coverPath", cover);
            live.addProperty("abstract_", text(body, "abstract_"));
            live.addProperty("status", 1);
            live.addProperty("lecturer", me.get("DalvedorUserID").getAsInt());
            live.addProperty("lecturerName", me.get("DalvedorUserName").getAsString());
            live.addProperty("startTime", Store.now());
            live.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + id);
            live.addProperty("shareUrl", router.url(CMS, "live/" + id));
            live.addProperty("customType", body.has("customType") ? body.get("customType").getAsInt() : 0);
            live.add("customs", customs.deepCopy());
            store.table("live-broadcasts").add(live);
            return Store.pick(live, MODEL);
        });

        router.post(CMS, "api/Live/LiveEnd", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject live = live(store, number(param(req, "dalvedorLiveID"), 0));
            int userId = number(param(req, "dalvedorUserID"), 0);
            if (userId != me.get("DalvedorUserID").getAsInt() || live.get("lecturer").getAsInt() != userId) throw new Failure("只有主播可以结束直播");
            if (live.get("status").getAsInt() != 1) throw new Failure("直播已结束");
            live.addProperty("status", 2);
            int watch = 0;
            List<JsonObject> viewers = store.where("live-viewers", "dalvedorLiveID", live.get("dalvedorLiveID").getAsInt());
            for (JsonObject v : viewers) watch += v.get("watchSecond").getAsInt();
            JsonObject end = new JsonObject();
            end.addProperty("userCount", viewers.size());
            end.addProperty("totalWatchSecond", watch);
            end.addProperty("messageCount", store.where("live-messages", "dalvedorLiveID", live.get("dalvedorLiveID").getAsInt()).size());
            return end;
        });

        router.get(CMS, "api/Live/GetLiveUserList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject live = live(store, number(param(req, "dalvedorLiveID"), 0));
            int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 10);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> viewers = store.where("live-viewers", "dalvedorLiveID", live.get("dalvedorLiveID").getAsInt());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(viewers.size(), page * size); i++) list.add(viewers.get(i).deepCopy());
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("totalCount", viewers.size());
            return data;
        });

        router.get(LIVE, "api/Live/GetToken", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject live = live(store, number(param(req, "dalvedorLiveID"), 0));
            if (!param(req, "pkUser").equalsIgnoreCase(text(me, "PKDalvedorUser"))) throw new Failure("用户错误");
            String token = UUID.randomUUID().toString();
            tokens.put(token, live.get("dalvedorLiveID").getAsInt() + "/" + param(req, "pkUser"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return data;
        });

        router.get(LIVE, "api/Live/GetLiveMessage", Envelope.RESPONSE, (req, me) -> {
            int liveId = number(param(req, "dalvedorLiveID"), 0);
            live(store, liveId);
            if (!(liveId + "/" + param(req, "pkUser")).equalsIgnoreCase(tokens.get(param(req, "token")))) throw new Failure("令牌无效");
            int ack = number(param(req, "ackId"), -1);
            JsonArray list = new JsonArray();
            for (JsonObject m : store.where("live-messages", "dalvedorLiveID", liveId)) {
                int id = m.get("messageID").getAsInt();
                if (id <= ack) continue;
                ack = Math.max(ack, id);
                JsonObject item = new JsonObject();
                item.add("body", Store.pick(m, "messageType", "companyName", "userName", "message", "imagePath"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("ackId", ack);
            data.add("list", list);
            return data;
        });
    }

    private static JsonObject live(Store store, int id) {
        JsonObject live = store.find("live-broadcasts", "dalvedorLiveID", id);
        if (live == null) throw new Failure("直播不存在");
        return live;
    }
}
