package com.dalvedor.server;

import com.dalvedor.server.routes.ApproveRoutes;
import com.dalvedor.server.routes.BusinessRoutes;
import com.dalvedor.server.routes.CustomerArchivesRoutes;
import com.dalvedor.server.routes.CustomerMapRoutes;
import com.dalvedor.server.routes.GatewayRoutes;
import com.dalvedor.server.routes.SpecialTaskRoutes;
import com.dalvedor.server.routes.CustomerClueRoutes;
import com.dalvedor.server.routes.CustomerCompanyRoutes;
import com.dalvedor.server.routes.CustomerKaRoutes;
import com.dalvedor.server.routes.CustomerTaskRoutes;
import com.dalvedor.server.routes.CustomerMarketingRoutes;
import com.dalvedor.server.routes.CustomerOpportunityRoutes;
import com.dalvedor.server.routes.CustomerVisitRoutes;
import com.dalvedor.server.routes.EmailRoutes;
import com.dalvedor.server.routes.LiveRoutes;
import com.dalvedor.server.routes.MessageRoutes;
import com.dalvedor.server.routes.FileRoutes;
import com.dalvedor.server.routes.OfficeOrderRoutes;
import com.dalvedor.server.routes.MineRoutes;
import com.dalvedor.server.routes.OfficeTaskRoutes;
import com.dalvedor.server.routes.OfficeContractRoutes;
import com.dalvedor.server.routes.OfficeMiscRoutes;
import com.dalvedor.server.routes.OfficeTabRoutes;
import com.dalvedor.server.routes.CustomerTabRoutes;
import com.dalvedor.server.routes.TodayTaskRoutes;
import com.dalvedor.server.routes.TodayTrackRoutes;
import com.dalvedor.server.routes.TodayVisitRoutes;
import com.dalvedor.server.routes.TodayBusinessRoutes;
import com.dalvedor.server.routes.StoreVisitRoutes;
import com.dalvedor.server.routes.RenewalBonusRoutes;
import com.dalvedor.server.routes.TrackManageRoutes;
import com.dalvedor.server.routes.TodayRoutes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement for the company's back end: an HTTP server on the host and port of the app's base URLs
 * (dalvedor-api.properties on the class path), serving the routes of every module from an in-memory {@link Store}.
 * It checks each request the way the back end checks the app's ApiVersionInterceptor headers: the body
 * signature, and that the token belongs to the user named in DalvedorUserID. Every request is recorded.
 */
public final class FakeBackend {
    static final String SETTINGS = "dalvedor-api.properties";

    /** Every module's routes, registered here. */
    private static final List<Router.Module> MODULES = Arrays.<Router.Module>asList(new BusinessRoutes(), new FileRoutes(),
            new CustomerClueRoutes(), new CustomerVisitRoutes(), new CustomerOpportunityRoutes(), new CustomerArchivesRoutes(), new CustomerMapRoutes(),
            new CustomerCompanyRoutes(), new CustomerKaRoutes(), new CustomerTaskRoutes(), new CustomerMarketingRoutes(),
            new GatewayRoutes(), new SpecialTaskRoutes(),
            new OfficeContractRoutes(), new OfficeTaskRoutes(), new OfficeMiscRoutes(),
            new OfficeTabRoutes(), new CustomerTabRoutes(),
            new TodayBusinessRoutes(),
            new EmailRoutes(), new LiveRoutes(), new MessageRoutes(),
            new MineRoutes(),
            new TodayTaskRoutes(), new TodayVisitRoutes(), new TodayTrackRoutes(), new OfficeOrderRoutes(),
            new StoreVisitRoutes(),
            new RenewalBonusRoutes(), new TrackManageRoutes(),
            new TodayRoutes(), new ApproveRoutes());

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    private final Store store = new Store();
    private final Map<String, String> baseUrls = new LinkedHashMap<>();
    private final Router router;
    private final List<ReceivedRequest> received = Collections.synchronizedList(new ArrayList<ReceivedRequest>());
    private final InetSocketAddress address;
    private HttpServer server;

    public FakeBackend() {
        Properties p = new Properties();
        try (InputStream in = FakeBackend.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in == null) throw new IllegalStateException(SETTINGS + " is not on the class path");
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URI first = null;
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key).trim();
            if (!value.startsWith("http")) continue;
            URI uri = URI.create(value);
            if (first == null) first = uri;
            else if (!uri.getHost().equals(first.getHost()) || uri.getPort() != first.getPort()) {
                throw new IllegalStateException(SETTINGS + ": base URLs on more than one host/port: " + value);
            }
            baseUrls.put(key, value.endsWith("/") ? value : value + "/");
        }
        if (first == null) throw new IllegalStateException(SETTINGS + " names no base URL");
        address = new InetSocketAddress(first.getHost(), first.getPort());
        router = new Router(baseUrls);
        for (Router.Module m : MODULES) m.register(router, store);
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(address, 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** The server's live data, for tests: e.g. store().smsCode(phone), deviceInfo(userId), user(id), table(name), removeUser(id). */
    public Store store() {
        return store;
    }

    /** The base URL of a settings key, e.g. the one the app's Retrofit client for that key uses. */
    public String baseUrl(String key) {
        return baseUrls.get(key);
    }

    /** Every request received so far, oldest first. */
    public List<ReceivedRequest> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received so far whose path ends with the given one (e.g. "api/Login/GetLoginInfo"). */
    public List<ReceivedRequest> received(String pathEnd) {
        List<ReceivedRequest> list = new ArrayList<>();
        for (ReceivedRequest r : received()) if (r.path.endsWith(pathEnd)) list.add(r);
        return list;
    }

    public void clearReceived() {
        received.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(exchange.getRequestBody()), charset(type));
            URI uri = exchange.getRequestURI();
            ReceivedRequest request = new ReceivedRequest(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(), headers, body);
            received.add(request);

            Router.Route route = router.find(request.path);
            if (route == null) {
                reply(exchange, 404, Envelope.RESPONSE.fail("no such path: " + request.path));
                return;
            }
            if (!route.method.equals(request.method) && !(request.method.equals("HEAD") && route.method.equals("GET"))) {
                reply(exchange, 405, route.envelope.fail("method not allowed: " + request.method));
                return;
            }
            if (!body.isEmpty() && signable(type) && !md5("[" + request.header("DalvedorUserID") + "]:["
                    + request.header("timestamp") + "]:" + body).equals(request.header("signature"))) {
                reply(exchange, 401, route.envelope.fail("签名错误"));
                return;
            }
            JsonObject user = null;
            int userId = number(request.header("DalvedorUserID"));
            if (userId > 0 && !route.open) {
                user = store.user(userId);
                if (user == null || !Store.active(user) || !user.get("ApiToken").getAsString().equals(request.header("token"))) {
                    reply(exchange, 401, route.envelope.fail("登录已失效，请重新登录"));
                    return;
                }
            }
            JsonObject reply;
            try {
                Object data = route.handler.handle(request, user);
                if (data instanceof Router.Raw) {
                    reply(exchange, 200, ((Router.Raw) data).contentType, ((Router.Raw) data).bytes);
                    return;
                }
                reply = route.envelope.ok(GSON.toJsonTree(data));
            } catch (Failure f) {
                reply = route.envelope.fail(f.getMessage());
            }
            reply(exchange, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, Envelope.RESPONSE.fail(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, JsonObject json) throws IOException {
        reply(exchange, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // HEAD answers with the headers GET would send (a download asks it for the length), and no body.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content types the app signs: text, and subtypes naming form, JSON, XML or HTML. */
    private static boolean signable(String type) {
        if (type == null) return false;
        String t = type.toLowerCase(Locale.ROOT);
        if (t.startsWith("text/")) return true;
        String sub = t.contains("/") ? t.substring(t.indexOf('/') + 1) : "";
        return sub.contains("x-www-form-urlencoded") || sub.contains("json") || sub.contains("xml") || sub.contains("html");
    }

    /** Multipart bodies (uploads) as ISO-8859-1, which keeps each byte as one char. */
    private static Charset charset(String type) {
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) return StandardCharsets.ISO_8859_1;
        Matcher m = type == null ? null : CHARSET.matcher(type);
        return m != null && m.find() ? Charset.forName(m.group(1).replace("\"", "")) : StandardCharsets.UTF_8;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
