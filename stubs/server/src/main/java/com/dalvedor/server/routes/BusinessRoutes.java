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
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the app's business and common modules (biz/business, biz/common): sign-in and the work
 * phone (login/api/LoginApi), SMS codes (login/api/SmsApi), first-data download (service/initdata/remote/
 * InitDataApi), customer sync (service/customersync/api/CustomerSyncApi), team districts of a city
 * (citydistrict/district/service DistrictApi, used by service/teamdistrict), the app-version check and
 * its download (appupdate/api/AppUpdateService), the wiki page WebPageActivity opens, a customer's archive
 * contacts (contacts/service/ArchiveContactApi), my customers and all companies (customer/company/service/
 * CustomerSelectorApi), company contacts by keyword (customer/contacts/service/CompanyContactApi) and the
 * branch companies (foowwcompany/api/DalvedorCompanyApi).
 */
public final class BusinessRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL", MAIN = "BASE_API_URL", MO = "BASE_API_MO_URL";
    /** Keys of a staff record as the app's Contacts model reads it. */
    private static final String[] CONTACT = {"DalvedorUserID", "DalvedorUserName", "Title", "WorkPhone", "WorkQQ",
            "PrivatePhone", "PrivateQQ", "HeadUrl", "Status", "FinanceBelonging"};

    @Override
    public void register(Router router, Store store) {
        login(router, store);
        sms(router, store);
        initData(router, store);
        customerSync(router, store);
        districts(router, store);
        appUpdate(router, store);
        webPage(router, store);
        customers(router, store);
        contacts(router, store);
    }

    private static void login(Router router, Store store) {
        router.post(FXR, "api/Login/GetLoginInfo", Envelope.RESPONSE, (req, me) -> {
            String name = text(req.param("userName"));
            String password = req.param("password") == null ? "" : req.param("password");
            if (name.isEmpty() || password.isEmpty()) throw new Failure("账号和密码不能为空");
            JsonObject user = store.userByLoginName(name);
            if (user == null || !Store.active(user)) throw new Failure("账号不存在");
            if (!user.get("Password").getAsString().equals(password)) throw new Failure("账号或密码错误");
            return store.userModel(user);
        }).open();

        router.post(FXR, "api/Login/UpdateBindWorkPhone", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String phone = text(req.param("workPhone"));
            if (phone.isEmpty()) throw new Failure("手机号不能为空");
            if (!phone.matches("1[3-9]\\d{9}")) throw new Failure("手机号格式错误");
            store.bindWorkPhone(me, phone, text(req.param("lastLoginDeviceId")));
            return true;
        });
    }

    /** JSON bodies {"cellPhone", "type"} and {"cellPhone", "verifyCode"} (keys in any case); data 1 when sent / verified. */
    private static void sms(Router router, Store store) {
        router.post(MO, "api/Sms/RequestSmsCode", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            String phone = phone(body);
            String type = field(body, "type");
            store.sendSmsCode(phone, type.matches("\\d+") ? Integer.parseInt(type) : 0);
            return 1;
        });

        router.post(MO, "api/Sms/VerifySmsCode", Envelope.RESPONSE, (req, me) -> {
            JsonObject body = body(req);
            String phone = phone(body);
            String code = field(body, "verifyCode", "code", "smsCode");
            if (code.isEmpty()) throw new Failure("验证码不能为空");
            store.checkSmsCode(phone, code);
            return 1;
        });
    }

    private static void initData(Router router, Store store) {
        router.post(FXR, "api/Login/UpdateDeviceInfo", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String count = field(body, "contactCount");
            if (!count.matches("\\d+")) throw new Failure("contactCount格式错误");
            JsonObject info = new JsonObject();
            info.addProperty("contactCount", Integer.parseInt(count));
            try {
                JsonElement custom = JsonParser.parseString(field(body, "customJson"));
                if (!custom.isJsonObject()) throw new Failure("customJson格式错误");
                info.add("customJson", custom);
            } catch (JsonParseException e) {
                throw new Failure("customJson格式错误");
            }
            Store.touch(info);
            store.saveDeviceInfo(me.get("DalvedorUserID").getAsInt(), info);
            return true;
        });

        // The app replaces its whole software table with a non-empty reply: all rows when any changed since LastUpdateTime.
        router.get(FXR, "FanxunPeople/GetRealSoftwares", Envelope.TABLE, (req, me) -> {
            signedIn(me);
            JsonObject tables = new JsonObject();
            JsonArray rows = new JsonArray();
            if (store.tableChangedSince("softwares", req.param("LastUpdateTime"))) {
                for (JsonObject o : store.table("softwares")) {
                    rows.add(Store.pick(o, "RealSoftwareID", "RealSoftwareName", "UseType", "EndTime"));
                }
            }
            tables.add("Table", rows);
            return tables;
        });

        // Colleagues, organisations and settings changed since LastUpdateTime; team memberships whole (the app replaces them).
        router.get(FXR, "api/InternalOffice/GetDalvedorUserList", Envelope.RESPONSE, (req, me) -> {
            String id = ownId(req, me);
            String since = req.param("LastUpdateTime");
            JsonObject data = new JsonObject();
            JsonArray users = new JsonArray(), orgs = new JsonArray(), members = new JsonArray(), settings = new JsonArray();
            for (JsonObject o : store.staff()) if (Store.changedSince(o, since)) users.add(Store.pick(o, CONTACT));
            for (JsonObject o : store.table("organizations")) {
                if (Store.changedSince(o, since)) {
                    JsonObject org = o.deepCopy();
                    org.remove("UpdateTime");
                    orgs.add(org);
                }
            }
            if (store.tableChangedSince("user-organizations", since)) {
                for (JsonObject o : store.table("user-organizations")) members.add(o.deepCopy());
            }
            for (JsonObject o : store.where("contact-settings", "DalvedorUserID", id)) {
                if (Store.changedSince(o, since)) settings.add(o.deepCopy());
            }
            data.add("userList", users);
            data.add("organizationList", orgs);
            data.add("organizationUserList", members);
            data.add("settingList", settings);
            return data;
        });
    }

    private static void customerSync(Router router, Store store) {
        router.get(FXR, "api/BusinessData/GetBusinessData", Envelope.RESPONSE, (req, me) -> {
            String id = ownId(req, me);
            JsonObject data = new JsonObject();
            JsonArray contacts = new JsonArray(), sms = new JsonArray();
            for (JsonObject o : store.where("customer-contacts", "DalvedorUserID", id)) {
                contacts.add(Store.pick(o, "City", "Company", "UserName", "Cellphone"));
            }
            for (JsonObject o : pendingSms(store, id)) sms.add(Store.pick(o, "Cellphone", "SmsContent"));
            data.add("CompanyContacts", contacts);
            data.add("SmsContents", sms);
            return data;
        });

        router.get(FXR, "api/BusinessData/GetAicallSmsTask", Envelope.RESPONSE, (req, me) -> {
            JsonArray tasks = new JsonArray();
            for (JsonObject o : pendingSms(store, ownId(req, me))) tasks.add(o.deepCopy());
            return tasks;
        });
    }

    /** Query cityCode (the city's domain prefix, e.g. "cd") and pkCity; data: the city's districts. */
    private static void districts(Router router, Store store) {
        router.get(MAIN, "api/District/GetDistrictsByPKCity", Envelope.RESPONSE, (req, me) -> {
            String pkCity = text(req.param("pkCity"));
            if (pkCity.isEmpty()) throw new Failure("城市不能为空");
            JsonObject city = store.find("cities", "PKCity", pkCity);
            if (city == null) throw new Failure("城市不存在");
            String code = text(req.param("cityCode"));
            if (!code.isEmpty() && !city.get("Domain").getAsString().split("\\.")[0].equalsIgnoreCase(code)) {
                throw new Failure("城市编码与城市不符");
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("districts", "PKCity", pkCity)) list.add(o.deepCopy());
            return list;
        });
    }

    private static void appUpdate(Router router, Store store) {
        router.get(MAIN, "Updater/GetMobileUpgradeInfo", Envelope.RESPONSE, (req, me) -> {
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
            v.addProperty("UpgradeUrl", newer ? router.url(MAIN, latest.get("UpgradeFile").getAsString()) : "");
            v.addProperty("PackageLevel", latest.get("PackageLevel").getAsInt());
            v.addProperty("VersionType", latest.get("VersionType").getAsInt());
            v.addProperty("NewVersion", newVersion);
            v.addProperty("VersionDescription", newer ? latest.get("VersionDescription").getAsString() : "");
            return v;
        });

        // Each published package: a zip naming its software and version.
        for (JsonObject v : store.table("app-versions")) {
            router.get(MAIN, v.get("UpgradeFile").getAsString(), Envelope.RESPONSE, (req, me) -> {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(("SoftwareID=" + v.get("SoftwareID").getAsInt() + "\nVersion=" + v.get("NewVersion").getAsString() + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new Router.Raw("application/vnd.android.package-archive", out.toByteArray());
            });
        }
    }

    private static void webPage(Router router, Store store) {
        router.get(FXR, "fanxunpeople/wikidetail", Envelope.RESPONSE, (req, me) -> {
            JsonObject wiki = store.find("wikis", "PKWiki", text(req.param("PKWiki")));
            if (wiki == null) throw new Failure("文章不存在");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + wiki.get("Title").getAsString()
                    + "</title></head><body><h1>" + wiki.get("Title").getAsString() + "</h1>"
                    + wiki.get("Content").getAsString() + "</body></html>";
            return new Router.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }).open();
    }

    /**
     * GetMyCustomerList (query; keys in any case): queryType 1 or 2 the user's own customers, 4 newly
     * registered ones, others all; filtered by cityID (-1: any), registPKDistrict, taskBy (0: any) and keyword
     * (company, contact or phone), paged by page/pageSize. GetAllCompanyList (JSON body): all customers by
     * PKProvince, PKCity, PKDistrict and Keyword, DateType (1 CreateTime, 2 LastOnlineTime, 3
     * DalvedorLastTrackTime) within StartTime..EndTime, sorted by Order (that time number; negative: newest first).
     * Data: {"customerList", "totalCount"} (+ "dutyDalvedorUserID").
     */
    private static void customers(Router router, Store store) {
        router.get(FXR, "api/CustomerManage/GetMyCustomerList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String id = param(req, "dalvedorUserID");
            if (!id.matches("\\d+")) throw new Failure("dalvedorUserID不能为空");
            if (!id.equals(me.get("DalvedorUserID").getAsString())) throw new Failure("无权获取其他用户的数据");
            int queryType = number(param(req, "queryType"), 3);
            String city = param(req, "cityID"), district = param(req, "registPKDistrict"), taskBy = param(req, "taskBy");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table("customers")) {
                if ((queryType == 1 || queryType == 2) && !text(o, "TaskDalvedorUserID").equals(id)) continue;
                if (queryType == 4 && !o.get("DalvedorIsNewReg").getAsBoolean()) continue;
                if (!city.isEmpty() && !city.equals("-1") && !text(o, "CityID").equals(city)) continue;
                if (!same(o, "RegistPKDistrict", district) || (number(taskBy, 0) > 0 && !same(o, "TaskDalvedorUserID", taskBy))) continue;
                if (matches(o, param(req, "keyword"), "Company", "CompanyContactor", "CompanyCellphone")) list.add(o);
            }
            JsonObject data = page(list, number(param(req, "page"), 1), number(param(req, "pageSize"), 10));
            data.addProperty("dutyDalvedorUserID", 0);
            return data;
        });

        router.post(FXR, "api/CustomerManage/GetAllCompanyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonObject body = body(req);
            String[] times = {"CreateTime", "LastOnlineTime", "DalvedorLastTrackTime"};
            int dateType = number(field(body, "DateType"), 1), order = number(field(body, "Order"), -dateType);
            if (dateType < 1 || dateType > 3 || order == 0 || Math.abs(order) > 3) throw new Failure("筛选参数错误");
            String start = field(body, "StartTime"), end = field(body, "EndTime");
            Date from = start.isEmpty() ? null : Store.parseTime(start);
            Date to = end.isEmpty() ? null : new Date(Store.parseTime(end).getTime() + (end.length() <= 10 ? 24 * 3600 * 1000L : 1000L));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table("customers")) {
                if (!same(o, "PKProvince", field(body, "PKProvince")) || !same(o, "PKCity", field(body, "PKCity"))
                        || !same(o, "RegistPKDistrict", field(body, "PKDistrict"))) continue;
                Date t = Store.parseTime(text(o, times[dateType - 1]));
                if ((from != null && t.before(from)) || (to != null && !t.before(to))) continue;
                if (matches(o, field(body, "Keyword"), "Company", "CompanyContactor", "CompanyCellphone")) list.add(o);
            }
            String key = times[Math.abs(order) - 1];
            list.sort((a, b) -> text(a, key).compareTo(text(b, key)) * Integer.signum(order));
            JsonObject data = page(list, number(field(body, "Page"), 1), number(field(body, "PageSize"), 10));
            for (JsonElement e : data.getAsJsonArray("customerList")) {
                e.getAsJsonObject().addProperty("PKDistrict", text(e.getAsJsonObject(), "RegistPKDistrict"));
            }
            return data;
        });
    }

    /** A customer's archive contacts, customers' users by keyword (company, name, phone, e-mail), the branch companies. */
    private static void contacts(Router router, Store store) {
        router.get(FXR, "api/RealKeyPersonVisit/GetCustomerArchiveContacts", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = param(req, "pkCompany");
            if (pkCompany.isEmpty()) throw new Failure("客户不能为空");
            if (store.find("customers", "PKCompany", pkCompany) == null) throw new Failure("客户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject o : store.where("archive-contacts", "PKCompany", pkCompany)) list.add(Store.pick(o, "ContactName", "Cellphone"));
            return list;
        });

        router.get(FXR, "api/InternalOffice/GetRequirementUserInfoByKeyword", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String keyword = param(req, "keyword");
            if (keyword.isEmpty()) throw new Failure("关键字不能为空");
            JsonArray list = new JsonArray();
            for (JsonObject u : store.table("company-users")) {
                JsonObject o = Store.pick(u, "PKCompany", "PKUser", "UserName", "Email", "Cellphone");
                JsonObject company = store.find("customers", "PKCompany", text(u, "PKCompany"));
                o.addProperty("Company", company == null ? "" : text(company, "Company"));
                if (matches(o, keyword, "Company", "UserName", "Cellphone", "Email")) list.add(o);
            }
            return list;
        });

        router.get(FXR, "api/InternalOffice/GetDalvedorCompanyList", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            JsonArray list = new JsonArray();
            for (JsonObject o : store.table("dalvedor-companies")) list.add(o.deepCopy());
            return list;
        });
    }

    /** One page (from 1) of the records: {"customerList", "totalCount"}. */
    private static JsonObject page(List<JsonObject> list, int page, int size) {
        if (page < 1 || size < 1) throw new Failure("分页参数错误");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) rows.add(list.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add("customerList", rows);
        data.addProperty("totalCount", list.size());
        return data;
    }

    /** Whether the record's key holds the value (as text, ignoring case); an empty value matches all. */
    private static boolean same(JsonObject o, String key, String value) {
        return value.isEmpty() || text(o, key).equalsIgnoreCase(value);
    }

    /** Whether one of the keys holds the keyword (ignoring case); an empty keyword matches all. */
    private static boolean matches(JsonObject o, String keyword, String... keys) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return true;
        for (String key : keys) if (text(o, key).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    /** A query parameter by name in any case, trimmed; "" when absent. */
    private static String param(ReceivedRequest req, String name) {
        for (Map.Entry<String, String> e : req.params().entrySet()) if (e.getKey().equalsIgnoreCase(name)) return text(e.getValue());
        return "";
    }

    /** The value of a record's key as text ("" when absent or null). */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The SMS tasks of the user not sent yet (Status 0). */
    private static List<JsonObject> pendingSms(Store store, String userId) {
        List<JsonObject> list = store.where("sms-tasks", "DalvedorUserID", userId);
        list.removeIf(o -> o.get("Status").getAsInt() != 0);
        return list;
    }

    /** The DalvedorUserID query parameter, which must be the caller's own. */
    private static String ownId(ReceivedRequest req, JsonObject me) {
        signedIn(me);
        String id = text(req.param("DalvedorUserID"));
        if (!id.matches("\\d+")) throw new Failure("DalvedorUserID不能为空");
        if (!id.equals(me.get("DalvedorUserID").getAsString())) throw new Failure("无权获取其他用户的数据");
        return id;
    }

    /** The mobile number of an SMS request. */
    private static String phone(JsonObject body) {
        String phone = field(body, "cellPhone", "phone", "mobile");
        if (phone.isEmpty()) throw new Failure("手机号不能为空");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Failure("手机号格式错误");
        return phone;
    }

    /** The first of the keys (any case) the body holds, as trimmed text; "" when none. */
    private static String field(JsonObject body, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
            }
        }
        return "";
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
