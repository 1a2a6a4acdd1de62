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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Routes of the app's mail (biz/email: collect/api/EmailApi, read/api/EmailApi, write/api/EmailApi), all
 * under BASE_API_FXR_URL. A mail is a record of email-messages (sender, To and CC ids and names, title,
 * body, IsEncrypt, Attachments); each recipient has a box record in email-boxes (OAMessagesUserID, IsCc,
 * IsTodo, TodoComment, Tag, Status 0 unread / 1 read). Lists: emailType 1 inbox, 2 to-do, 3 sent; 20 a page.
 * Mail passwords are in email-passwords.
 */
public final class EmailRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    static final int PAGE_SIZE = 20;
    /** The tag of encrypted mail, which can't be changed. */
    static final String ENCRYPTED = "加密邮件";

    @Override
    public void register(Router router, Store store) {
        router.get(FXR, "api/InternalOffice/GetEmailTags", Envelope.RESPONSE, (req, me) -> {
            int userId = own(req, me, "dalvedorUserID");
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject box : store.where("email-boxes", "DalvedorUserID", userId)) {
                if (!text(box, "Tag").isEmpty()) tags.add(text(box, "Tag"));
            }
            JsonArray list = new JsonArray();
            int id = 1;
            for (String tag : tags) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", id++);
                o.addProperty("Tag", tag);
                list.add(o);
            }
            return list;
        });

        router.get(FXR, "api/InternalOffice/GetEmailList", Envelope.RESPONSE, (req, me) -> {
            int userId = own(req, me, "dalvedorUserID");
            int type = number(param(req, "emailType"), 1);
            int page = number(param(req, "pageIndex"), 1);
            if (page < 1) throw new Failure("pageIndex错误");
            String keyword = param(req, "keyword");
            String tag = tagById(store, userId, number(param(req, "tagID"), 0));
            List<JsonObject> rows = new ArrayList<>();
            if (type == 3) {
                for (JsonObject m : store.where("email-messages", "FromDalvedorUserID", userId)) {
                    if (!m.has("DeletedBySender")) rows.add(row(m, null));
                }
            } else if (type == 1 || type == 2) {
                for (JsonObject box : store.where("email-boxes", "DalvedorUserID", userId)) {
                    if (type == 2 && box.get("IsTodo").getAsInt() != 1) continue;
                    rows.add(row(store.find("email-messages", "OAMessagesID", box.get("OAMessagesID").getAsInt()), box));
                }
            } else {
                throw new Failure("emailType错误");
            }
            rows.removeIf(r -> !matches(r, keyword, "MessageTitle", "FromDalvedorUserName", "ToDalvedorNameList")
                    || (tag != null && !tag.equals(text(r, "Tag"))));
            rows.sort(Comparator.comparing((JsonObject r) -> text(r, "CreateTime")).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) list.add(rows.get(i));
            return list;
        });

        router.post(FXR, "api/InternalOffice/ValidatePassword", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            int userId = ownField(body, me);
            JsonObject saved = store.find("email-passwords", "DalvedorUserID", userId);
            if (saved == null) throw new Failure("未设置邮件密码");
            JsonObject result = new JsonObject();
            result.addProperty("Result", saved.get("Password").getAsString().equals(field(body, "Password")));
            return result;
        });

        router.get(FXR, "api/InternalOffice/GetEmailDetail", Envelope.RESPONSE, (req, me) -> {
            int userId = own(req, me, "dalvedorUserID");
            JsonObject m = store.find("email-messages", "OAMessagesID", number(param(req, "emailID"), 0));
            JsonObject box = m == null ? null : box(store, m.get("OAMessagesID").getAsInt(), userId);
            if (m == null || (box == null && m.get("FromDalvedorUserID").getAsInt() != userId)) throw new Failure("邮件不存在");
            if (box != null) box.addProperty("Status", 1);
            JsonObject detail = new JsonObject();
            detail.addProperty("MessageBody", text(m, "MessageBody"));
            detail.addProperty("Url", router.url(FXR, "api/InternalOffice/EmailBody?emailID=" + m.get("OAMessagesID").getAsInt()));
            detail.add("Attachments", m.get("Attachments").deepCopy());
            return detail;
        });

        router.get(FXR, "api/InternalOffice/EmailBody", Envelope.RESPONSE, (req, me) -> {
            JsonObject m = store.find("email-messages", "OAMessagesID", number(param(req, "emailID"), 0));
            if (m == null) throw new Failure("邮件不存在");
            return new Router.Raw("text/html; charset=utf-8", ("<html><body>" + text(m, "MessageBody") + "</body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }).open();

        router.post(FXR, "api/InternalOffice/DeleteEmail", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            int userId = ownField(body, me);
            int id = number(field(body, "EmailID"), 0);
            JsonObject box = box(store, id, userId);
            JsonObject m = store.find("email-messages", "OAMessagesID", id);
            if (box != null) {
                List<JsonObject> gone = new ArrayList<>();
                gone.add(box);
                store.remove("email-boxes", gone);
            } else if (m != null && m.get("FromDalvedorUserID").getAsInt() == userId) {
                m.addProperty("DeletedBySender", true);
            } else {
                throw new Failure("邮件不存在");
            }
            return true;
        });

        router.post(FXR, "api/InternalOffice/UpdateEmailTag", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject box = ownBox(store, body, me);
            if (ENCRYPTED.equals(text(box, "Tag"))) throw new Failure("加密邮件标签不能修改");
            String tag = field(body, "Tag");
            if (tag.length() > 10) throw new Failure("标签不能超过10个字");
            box.addProperty("Tag", tag);
            return true;
        });

        router.post(FXR, "api/InternalOffice/UpdateTodoEmail", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            JsonObject box = ownBox(store, body, me);
            int operate = number(field(body, "OperateType"), 0);
            if (operate == 1) {
                box.addProperty("IsTodo", 1);
                box.addProperty("TodoComment", field(body, "TodoComment"));
            } else if (operate == 2) {
                box.addProperty("IsTodo", 0);
                box.addProperty("TodoComment", "");
            } else {
                throw new Failure("OperateType错误");
            }
            return true;
        });

        router.post(FXR, "api/InternalOffice/SendEmail_v1", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            signedIn(me);
            int from = number(field(body, "fromDalvedorUserID"), 0);
            if (from != me.get("DalvedorUserID").getAsInt()) throw new Failure("发件人错误");
            List<Integer> to = ids(field(body, "toDalvedorUserID"));
            List<Integer> cc = ids(field(body, "ccDalvedorUserIDList"));
            if (to.isEmpty()) throw new Failure("请选择收件人");
            String title = field(body, "messageTitle");
            if (title.isEmpty()) throw new Failure("请填写主题");
            for (int id : to) staff(store, id);
            for (int id : cc) staff(store, id);
            int messageId = 1 + max(store.table("email-messages"), "OAMessagesID");
            boolean encrypt = "1".equals(field(body, "IsEncrypt")) || "true".equalsIgnoreCase(field(body, "IsEncrypt"));
            JsonObject m = new JsonObject();
            m.addProperty("OAMessagesID", messageId);
            m.addProperty("FromDalvedorUserID", from);
            m.addProperty("FromDalvedorUserName", me.get("DalvedorUserName").getAsString());
            m.add("ToDalvedorUserIDs", array(to));
            m.addProperty("ToDalvedorNameList", field(body, "toDalvedorUserName"));
            m.add("CcDalvedorUserIDs", array(cc));
            m.addProperty("CcDalvedorNameList", field(body, "ccDalvedorUserName"));
            m.addProperty("MessageTitle", title);
            m.addProperty("MessageBody", field(body, "messageBody"));
            m.addProperty("CreateTime", Store.now());
            m.addProperty("IsEncrypt", encrypt ? 1 : 0);
            JsonElement attachments = body.has("attachments") && body.get("attachments").isJsonArray() ? body.get("attachments") : new JsonArray();
            m.add("Attachments", attachments.deepCopy());
            store.table("email-messages").add(m);
            int boxId = max(store.table("email-boxes"), "OAMessagesUserID");
            for (int i = 0; i < to.size() + cc.size(); i++) {
                JsonObject box = new JsonObject();
                box.addProperty("OAMessagesUserID", ++boxId);
                box.addProperty("OAMessagesID", messageId);
                box.addProperty("DalvedorUserID", i < to.size() ? to.get(i) : cc.get(i - to.size()));
                box.addProperty("IsCc", i < to.size() ? 0 : 1);
                box.addProperty("IsTodo", 0);
                box.addProperty("TodoComment", "");
                box.addProperty("Tag", encrypt ? ENCRYPTED : "");
                box.addProperty("Status", 0);
                store.table("email-boxes").add(box);
            }
            return messageId;
        });
    }

    /** A mail as the list shows it (EmailList), with the reader's box fields when there is one. */
    private static JsonObject row(JsonObject m, JsonObject box) {
        JsonObject r = Store.pick(m, "OAMessagesID", "FromDalvedorUserName", "FromDalvedorUserID", "ToDalvedorNameList",
                "CcDalvedorNameList", "MessageTitle", "CreateTime");
        r.addProperty("IsHaveAttachments", m.get("Attachments").getAsJsonArray().size() > 0 ? 1 : 0);
        if (box != null) {
            for (String k : new String[]{"OAMessagesUserID", "IsCc", "IsTodo", "TodoComment", "Tag", "Status"}) r.add(k, box.get(k));
        } else {
            r.addProperty("OAMessagesUserID", 0);
            r.addProperty("IsCc", 0);
            r.addProperty("IsTodo", 0);
            r.addProperty("TodoComment", "");
            r.addProperty("Tag", m.get("IsEncrypt").getAsInt() == 1 ? ENCRYPTED : "");
            r.addProperty("Status", 1);
        }
        return r;
    }

    private static JsonObject box(Store store, int messageId, int userId) {
        for (JsonObject b : store.where("email-boxes", "OAMessagesID", messageId)) {
            if (b.get("DalvedorUserID").getAsInt() == userId) return b;
        }
        return null;
    }

    private static JsonObject ownBox(Store store, JsonObject body, JsonObject me) {
        int userId = ownField(body, me);
        JsonObject box = store.find("email-boxes", "OAMessagesUserID", number(field(body, "OAMessagesUserID"), 0));
        if (box == null || box.get("DalvedorUserID").getAsInt() != userId) throw new Failure("邮件不存在");
        return box;
    }

    private static String tagById(Store store, int userId, int tagId) {
        if (tagId <= 0) return null;
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject box : store.where("email-boxes", "DalvedorUserID", userId)) {
            if (!text(box, "Tag").isEmpty()) tags.add(text(box, "Tag"));
        }
        if (tagId > tags.size()) throw new Failure("标签不存在");
        return new ArrayList<>(tags).get(tagId - 1);
    }

    private static void staff(Store store, int id) {
        for (JsonObject s : store.staff()) {
            if (s.get("DalvedorUserID").getAsInt() == id && Store.active(s)) return;
        }
        throw new Failure("收件人不存在：" + id);
    }

    private static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        for (String s : list.split("[;,]")) {
            if (s.trim().isEmpty()) continue;
            if (!s.trim().matches("\\d+")) throw new Failure("收件人格式错误");
            ids.add(Integer.parseInt(s.trim()));
        }
        return ids;
    }

    static JsonArray array(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

    static int max(List<JsonObject> table, String key) {
        int max = 0;
        for (JsonObject o : table) max = Math.max(max, o.get(key).getAsInt());
        return max;
    }

    /** The user-id query parameter, which must be the caller's own. */
    static int own(ReceivedRequest req, JsonObject me, String name) {
        signedIn(me);
        int id = number(param(req, name), 0);
        if (id != me.get("DalvedorUserID").getAsInt()) throw new Failure("无权获取其他用户的数据");
        return id;
    }

    /** The body's DalvedorUserID, which must be the caller's own. */
    static int ownField(JsonObject body, JsonObject me) {
        signedIn(me);
        int id = number(field(body, "DalvedorUserID"), 0);
        if (id != me.get("DalvedorUserID").getAsInt()) throw new Failure("无权操作其他用户的数据");
        return id;
    }

    static void signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
    }

    static boolean matches(JsonObject o, String keyword, String... keys) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return true;
        for (String key : keys) if (text(o, key).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? "" : e.getValue().trim();
        }
        return "";
    }

    static int number(String s, int orElse) {
        if (s.isEmpty()) return orElse;
        if (!s.matches("-?\\d{1,9}")) throw new Failure("数字格式错误：" + s);
        return Integer.parseInt(s);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject body(ReceivedRequest req) {
        try {
            JsonElement json = req.json();
            if (json.isJsonObject()) return json.getAsJsonObject();
        } catch (JsonParseException e) {
            // refused below
        }
        throw new Failure("请求数据格式错误");
    }

    /** The first of the keys (any case) the body holds, as trimmed text; "" when none. */
    static String field(JsonObject body, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
            }
        }
        return "";
    }
}
