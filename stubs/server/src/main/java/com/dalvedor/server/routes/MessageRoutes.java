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

import java.util.Comparator;
import java.util.List;

/**
 * Routes of the app's message centre (biz/message), under BASE_API_FXR_URL: the signed-in user's reminder
 * messages (message-reminders; readStatus 0 unread, type 8 a course-introduction voucher whose shareStatus 0
 * means not forwarded) and the vouchers (message-vouchers, by remindMessageID), which sharing marks shared.
 */
public final class MessageRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/Message/GetRemindMessageList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int page = number(param(req, "pageIndex"), 1), size = number(param(req, "pageSize"), 20);
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> mine = store.where("message-reminders", "DalvedorUserID", me.get("DalvedorUserID").getAsInt());
            mine.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject o = mine.get(i).deepCopy();
                o.remove("DalvedorUserID");
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("totalCount", mine.size());
            return data;
        });

        router.get(FXR, "api/Message/GetExperienceCouponIntroductionData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return voucher(store, me, number(param(req, "remindMessageID"), 0)).deepCopy();
        });

        router.post(FXR, "api/Message/ShareExperienceCouponIntroduction", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject voucher = voucher(store, me, number(field(body(req), "remindMessageID"), 0));
            voucher.addProperty("shareStatus", 1);
            store.find("message-reminders", "remindMessageID", voucher.get("remindMessageID").getAsInt()).addProperty("shareStatus", 1);
            return true;
        });
    }

    /** The voucher of the user's own reminder. */
    private static JsonObject voucher(Store store, JsonObject me, int remindMessageId) {
        JsonObject remind = store.find("message-reminders", "remindMessageID", remindMessageId);
        if (remind == null || remind.get("DalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) throw new Failure("消息不存在");
        JsonObject voucher = store.find("message-vouchers", "remindMessageID", remindMessageId);
        if (voucher == null) throw new Failure("体验券不存在");
        return voucher;
    }
}
