package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonObject;

/**
 * Routes of the app's business and common modules: sign-in (biz/business/login/api/LoginApi) and the
 * app-version check (biz/business/appupdate/api/AppUpdateService).
 */
public final class BusinessRoutes implements Router.Module {

    @Override
    public void register(Router router, Store store) {
        router.get("BASE_API_FXR_URL", "api/Login/GetLoginInfo", Envelope.RESPONSE, (req, me) -> {
            String name = text(req.param("userName"));
            String password = req.param("password") == null ? "" : req.param("password");
            if (name.isEmpty() || password.isEmpty()) throw new Failure("账号和密码不能为空");
            JsonObject user = store.userByLoginName(name);
            if (user == null || !user.get("Password").getAsString().equals(password)) {
                throw new Failure("账号或密码错误");
            }
            return store.userModel(user);
        }).open();

        router.post("BASE_API_FXR_URL", "api/Login/UpdateBindWorkPhone", Envelope.RESPONSE, (req, me) -> {
            if (me == null) throw new Failure("请先登录");
            String phone = text(req.param("workPhone"));
            if (phone.isEmpty()) throw new Failure("手机号不能为空");
            store.bindWorkPhone(me, phone, text(req.param("lastLoginDeviceId")));
            return true;
        });

        router.get("BASE_API_URL", "Updater/GetMobileUpgradeInfo", Envelope.RESPONSE, (req, me) -> {
            String clientVersion = text(req.param("clientVersion"));
            if (clientVersion.isEmpty()) throw new Failure("版本号不能为空");
            JsonObject latest;
            try {
                latest = store.latestVersion(Integer.parseInt(text(req.param("softwareID"))));
            } catch (NumberFormatException e) {
                latest = null;
            }
            if (latest == null) throw new Failure("未知的软件：" + req.param("softwareID"));
            String newVersion = latest.get("NewVersion").getAsString();
            boolean newer = Store.compareVersions(newVersion, clientVersion) > 0;
            JsonObject v = new JsonObject();
            v.addProperty("UpgradeUrl", newer ? router.url("BASE_API_URL", latest.get("UpgradeFile").getAsString()) : "");
            v.addProperty("PackageLevel", latest.get("PackageLevel").getAsInt());
            v.addProperty("VersionType", latest.get("VersionType").getAsInt());
            v.addProperty("NewVersion", newVersion);
            v.addProperty("VersionDescription", newer ? latest.get("VersionDescription").getAsString() : "");
            return v;
        });
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
