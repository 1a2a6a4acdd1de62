package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.RouteKit;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the Mine and push modules (biz/mine, biz/push): my business figures and call mode
 * (mine/api/MineApi), the company's offices (address/api/CompanyAddressApi), my business card
 * (card/api/BusinessCardApi), the common and my own QR codes (qrcode/api/CommonQRCodeApi), in-store
 * visit recordings (recording/api/TrainingCompanyRecordApi), receipt accounts (account/api/ReceiptAccountApi),
 * favourite and remarked stores (customer/remote/CustomerService; the stores, each user's own remark and the users
 * who keep them as favourites are CustomerVisitRoutes' physical stores, which also serves the favourite's
 * update), the password (setting/password/api/
 * PasswordApi), colleagues' business info (setting/log/api/LogApi), feature-introduction articles on the
 * CMS (version/service/VersionApi) and the push token (push/token/PushTokenApi).
 */
public final class MineRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", CMS = "BASE_API_CMS_URL";
    private static final String STORES = "customer-visit-stores", CARDS = "mine-business-cards", QR_CODES = "mine-qr-codes";
    /** The page size of the favourite and remarked store lists (the app ends paging below it). */
    private static final int STORE_PAGE_SIZE = 10;

    @Override
    public void register(Router router, Store store) {
        mine(router, store);
        card(router, store);
        qrCodes(router, store);
        lists(router, store);
        stores(router, store);
        settings(router, store);
        articles(router, store);
    }

    private static void mine(Router router, Store store) {
        router.get(FXR, "api/Mine/GetMineBusinessData", Envelope.RESPONSE, (req, me) -> {
            int id = ownId(req, me, "dalvedorUserID");
            int favorites = 0, notes = 0;
            for (JsonObject s : store.table(STORES)) {
                if (favorite(s, id)) favorites++;
                if (remarked(s, id)) notes++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("FavoritedCustomes", favorites);
            data.addProperty("NotedCustomers", notes);
            return data;
        });

        router.post(FXR, "api/Mine/SetVirtualPhoneCallMode", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String mode = field(body, "CallMode");
            if (!mode.equals("1") && !mode.equals("2")) throw new Failure("通话模式错误");
            if (!field(body, "PKUser").equalsIgnoreCase(me.get("DalvedorPKUser").getAsString())) throw new Failure("无权修改其他用户");
            me.addProperty("virtualPhoneCallmode", Integer.parseInt(mode));
            Store.touch(me);
            return true;
        });

        router.get(FXR, "api/Mine/GetDalvedorCompanyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("mine-company-addresses")) list.add(o.deepCopy());
            return list;
        });
    }

    private static void card(Router router, Store store) {
        router.get(FXR, "api/Mine/GetBusinessCard", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject card = store.find(CARDS, "DalvedorUserID", me.get("DalvedorUserID").getAsInt());
            if (card == null) {
                card = new JsonObject();
                card.addProperty("title", me.get("Title").getAsString());
                card.addProperty("QQ", me.get("WorkQQ").getAsString());
            }
            JsonObject data = card.deepCopy();
            data.remove("DalvedorUserID");
            return data;
        });

        // The card as the app sends it (BusinessCard); title, company, office and QR caption are required.
        router.post(FXR, "api/Mine/UpdateBusinessCard", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String title = field(body, "title");
            if (title.isEmpty()) throw new Failure("请输入对外头衔");
            if (title.length() > 64) throw new Failure("对外头衔不能超过64个字");
            if (!field(body, "QQ").matches("\\d{0,10}")) throw new Failure("QQ号格式错误");
            if (store.find("dalvedor-companies", "DalvedorCompanyID", field(body, "companyNameID")) == null) throw new Failure("请选择所在公司");
            if (store.find("mine-company-addresses", "DalvedorCompanyID", field(body, "companyAddressID")) == null) throw new Failure("请选择办公地点");
            if (field(body, "weixinQRCodeTitle").isEmpty()) throw new Failure("请输入二维码描述");
            int id = me.get("DalvedorUserID").getAsInt();
            store.remove(CARDS, store.where(CARDS, "DalvedorUserID", id));
            JsonObject card = body.deepCopy();
            card.addProperty("DalvedorUserID", id);
            Store.touch(card);
            store.table(CARDS).add(card);
            return true;
        });
    }

    private static void qrCodes(Router router, Store store) {
        router.get(FXR, "api/Mine/GetCommonQRCodeList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray demo = new JsonArray(), common = new JsonArray(), mine = new JsonArray();
            for (JsonObject o : store.table(QR_CODES)) {
                String group = o.get("Group").getAsString();
                if (group.equals("Demo")) demo.add(qrCode(o));
                else if (group.equals("Common")) common.add(qrCode(o));
                else if (o.get("DalvedorUserID").getAsInt() == me.get("DalvedorUserID").getAsInt()) mine.add(qrCode(o));
            }
            JsonObject data = new JsonObject();
            data.add("DemoQRCodeList", demo);
            data.add("CommonQRCodeList", common);
            data.add("UserQRCodeList", mine);
            return data;
        });

        // A CommonQRCodeModel as JSON: {"ID", "Title", "Description", "QrCodeUrl"}; data is the code's ID.
        router.post(FXR, "api/Mine/UploadUserQRCode", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = qrCodeBody(req);
            int id = 1;
            for (JsonObject o : store.table(QR_CODES)) id = Math.max(id, o.get("ID").getAsInt() + 1);
            JsonObject code = new JsonObject();
            code.addProperty("ID", id);
            code.addProperty("Group", "User");
            code.addProperty("DalvedorUserID", me.get("DalvedorUserID").getAsInt());
            code.addProperty("Type", 0);
            copyQrCode(body, code);
            store.table(QR_CODES).add(code);
            return id;
        });

        router.post(FXR, "api/Mine/UpdateUserQRCode", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = qrCodeBody(req);
            JsonObject code = ownQrCode(store, me, field(body, "ID"));
            copyQrCode(body, code);
            return code.get("ID").getAsInt();
        });

        router.post(FXR, "api/Mine/DeleteUserQRCode", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            List<JsonObject> gone = new ArrayList<>();
            gone.add(ownQrCode(store, me, text(req.param("id"))));
            store.remove(QR_CODES, gone);
            return true;
        });
    }

    private static void lists(Router router, Store store) {
        router.get(FXR, "api/TrainingTask/GetTrainingCompanyRecord", Envelope.RESPONSE, (req, me) -> {
            int id = ownId(req, me, "DalvedorUserID");
            int page = number(req.param("PageIndex")), size = number(req.param("PageSize"));
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> all = store.where("mine-recordings", "DalvedorUserID", id);
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject row = all.get(i).deepCopy();
                row.remove("DalvedorUserID");
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("TotalCount", all.size());
            data.add("RecordList", rows);
            return data;
        });

        router.get(FXR, "api/Mine/GetMineAccount", Envelope.RESPONSE, (req, me) -> {
            int id = ownId(req, me, "dalvedorUserID");
            JsonArray rows = new JsonArray();
            for (JsonObject o : store.where("mine-accounts", "DalvedorUserID", id)) {
                JsonObject row = o.deepCopy();
                row.remove("DalvedorUserID");
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("AccountList", rows);
            return data;
        });
    }

    /** The replies of FanxunPeople/* are tables, {"Table": [rows]}, or a bare "ret" for the update. */
    private static void stores(Router router, Store store) {
        router.get(FXR, "FanxunPeople/GetFavoriteRealCompanyStores", Envelope.TABLE,
                (req, me) -> storePage(store, req, me, true));
        router.get(FXR, "FanxunPeople/GetRemarkRealCompanyStores", Envelope.TABLE,
                (req, me) -> storePage(store, req, me, false));

        // A remark is the user's own, on any store; an empty StoreRemark deletes it.
        router.get(FXR, "FanxunPeople/UpdateRemarkRealCompanyStore", Envelope.TABLE, (req, me) -> {
            int id = ownId(req, me, "DalvedorUserID");
            String remark = text(req.param("StoreRemark"));
            if (remark.length() > 200) throw new Failure("备注不能超过200个字");
            JsonObject s = store.find(STORES, "pkRealCompanyStore", text(req.param("PKRealCompanyStore")));
            if (s == null) throw new Failure("客户不存在");
            if (remark.isEmpty()) s.getAsJsonObject("storeRemarks").remove(String.valueOf(id));
            else s.getAsJsonObject("storeRemarks").addProperty(String.valueOf(id), remark);
            return new JsonObject();
        });
    }

    private static void settings(Router router, Store store) {
        // data 1 when changed, 0 when the old password is wrong.
        router.post(FXR, "api/Login/UpdatePassword", Envelope.RESPONSE, (req, me) -> {
            ownId(req, me, "dalvedorUserID");
            String newPassword = text(req.param("newPassword"));
            if (!me.get("Password").getAsString().equals(text(req.param("oldPassword")))) return 0;
            if (!newPassword.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^a-zA-Z0-9])\\S{8,30}")) {
                throw new Failure("新密码必须包含大小写字母，数字，特殊字符");
            }
            me.addProperty("Password", newPassword);
            Store.touch(me);
            return 1;
        });

        // Each colleague with the last device info their app uploaded (api/Login/UpdateDeviceInfo).
        router.get(FXR, "api/Login/GetDalvedorUserSecretInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray rows = new JsonArray();
            for (JsonObject u : store.users()) {
                int id = u.get("DalvedorUserID").getAsInt();
                JsonObject info = store.deviceInfo(id);
                JsonObject org = store.find("organizations", "OrganizationID", u.get("OrganizationID").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("dalvedorUserID", id);
                row.addProperty("dalvedorUserName", u.get("DalvedorUserName").getAsString());
                row.addProperty("teamName", org == null ? "" : org.get("Name").getAsString());
                row.addProperty("isTape", info == null ? 0 : 1);
                row.addProperty("customJson", info == null ? "" : info.get("customJson").toString());
                row.add("businessInfo", info == null ? null : info.get("customJson"));
                rows.add(row);
            }
            return rows;
        });

        router.post(FXR, "api/Login/UpdateUserToken", Envelope.RESPONSE, (req, me) -> {
            int id = ownId(req, me, "dalvedorUserID");
            String token = text(req.param("token"));
            if (token.isEmpty()) throw new Failure("token不能为空");
            store.remove("mine-push-tokens", store.where("mine-push-tokens", "DalvedorUserID", id));
            JsonObject row = new JsonObject();
            row.addProperty("DalvedorUserID", id);
            row.addProperty("Token", token);
            Store.touch(row);
            store.table("mine-push-tokens").add(row);
            return true;
        });
    }

    private static void articles(Router router, Store store) {
        router.get(CMS, "api/Article/GetDalvedorArticleGroup", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("mine-article-groups")) list.add(o.deepCopy());
            return list;
        });

        router.get(CMS, "api/Article/GetDalvedorArticleList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            int page = number(req.param("pageIndex")), size = number(req.param("pageSize"));
            if (page < 1 || size < 1) throw new Failure("分页参数错误");
            List<JsonObject> all = store.where("mine-articles", "ArticleGroupID", text(req.param("articleGroupID")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(all.get(i).deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("TotalCount", all.size());
            data.add("ArticleList", rows);
            return data;
        });
    }

    private static JsonObject storePage(Store store, ReceivedRequest req, JsonObject me, boolean favorites) {
        int id = ownId(req, me, "DalvedorUserID");
        int page = number(req.param("PageIndex"));
        if (page < 1) throw new Failure("分页参数错误");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.table(STORES)) {
            if (favorites ? favorite(s, id) : remarked(s, id)) list.add(s);
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * STORE_PAGE_SIZE; i < Math.min(list.size(), page * STORE_PAGE_SIZE); i++) {
            JsonObject s = list.get(i), row = new JsonObject();
            row.addProperty("PKRealCompanyStore", s.get("pkRealCompanyStore").getAsString());
            row.addProperty("StoreName", s.get("storeName").getAsString());
            row.addProperty("StoreRemark", remark(s, id));
            row.addProperty("Longitude", s.get("longitude").getAsString());
            row.addProperty("Latitude", s.get("latitude").getAsString());
            rows.add(row);
        }
        JsonObject tables = new JsonObject();
        tables.add("Table", rows);
        return tables;
    }

    private static boolean favorite(JsonObject s, int userId) {
        return s.getAsJsonArray("favoriteUserIds").contains(new JsonPrimitive(userId));
    }

    /** A store the user remarked. */
    private static boolean remarked(JsonObject s, int userId) {
        return !remark(s, userId).isEmpty();
    }

    /** The user's own remark on the store ("" if none). */
    static String remark(JsonObject s, int userId) {
        return RouteKit.text(s.getAsJsonObject("storeRemarks"), String.valueOf(userId));
    }

    private static JsonObject qrCode(JsonObject o) {
        return Store.pick(o, "ID", "Type", "Title", "Description", "QrCodeUrl", "QrCodeBgUrl");
    }

    private static JsonObject qrCodeBody(ReceivedRequest req) {
        JsonObject body = body(req);
        if (field(body, "Title").isEmpty()) throw new Failure("请输入二维码标题");
        if (field(body, "QrCodeUrl").isEmpty()) throw new Failure("请选择二维码图片");
        return body;
    }

    private static void copyQrCode(JsonObject from, JsonObject to) {
        to.addProperty("Title", field(from, "Title"));
        to.addProperty("Description", field(from, "Description"));
        to.addProperty("QrCodeUrl", field(from, "QrCodeUrl"));
    }

    /** One of the caller's own QR codes, by ID. */
    private static JsonObject ownQrCode(Store store, JsonObject me, String id) {
        JsonObject code = store.find(QR_CODES, "ID", id);
        if (code == null || !code.get("Group").getAsString().equals("User")
                || code.get("DalvedorUserID").getAsInt() != me.get("DalvedorUserID").getAsInt()) {
            throw new Failure("二维码不存在");
        }
        return code;
    }

    /** The user id parameter, which must be the caller's own. */
    private static int ownId(ReceivedRequest req, JsonObject me, String name) {
        signedIn(me);
        String id = text(req.param(name));
        if (!id.matches("\\d+")) throw new Failure(name + "不能为空");
        if (!id.equals(me.get("DalvedorUserID").getAsString())) throw new Failure("无权获取其他用户的数据");
        return Integer.parseInt(id);
    }

    /** The key's value (any case) as trimmed text; "" when absent or not a plain value. */
    private static String field(JsonObject body, String key) {
        for (java.util.Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
        }
        return "";
    }

    private static int number(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : 0;
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
