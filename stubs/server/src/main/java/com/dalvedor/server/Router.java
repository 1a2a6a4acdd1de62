package com.dalvedor.server;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The routes of all modules by full path. A route is added under one of the app's base URLs (a key of
 * dalvedor-api.properties) and the relative path the app's Retrofit interface declares.
 */
public final class Router {

    /** One module's routes (one class per app module), added in {@link FakeBackend#MODULES}. */
    public interface Module {
        void register(Router router, Store store);
    }

    /** Does the route's work; returns the reply's data (or a {@link Raw} reply), or throws {@link Failure} to refuse. */
    public interface Handler {
        Object handle(ReceivedRequest request, JsonObject user);
    }

    /** A reply sent as it is, not in an envelope: a web page or a file. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Route {
        final String method;
        final Envelope envelope;
        final Handler handler;
        boolean open;

        Route(String method, Envelope envelope, Handler handler) {
            this.method = method;
            this.envelope = envelope;
            this.handler = handler;
        }

        /** Sign-in routes: the caller's token is not checked. */
        public Route open() {
            open = true;
            return this;
        }
    }

    private final Map<String, String> baseUrls;
    private final Map<String, Route> routes = new HashMap<>();

    Router(Map<String, String> baseUrls) {
        this.baseUrls = baseUrls;
    }

    public Route get(String baseKey, String path, Envelope envelope, Handler handler) {
        return add("GET", baseKey, path, envelope, handler);
    }

    public Route post(String baseKey, String path, Envelope envelope, Handler handler) {
        return add("POST", baseKey, path, envelope, handler);
    }

    /** The absolute URL of a path under one of the base URLs. */
    public String url(String baseKey, String path) {
        String base = baseUrls.get(baseKey);
        if (base == null) throw new IllegalArgumentException("no base URL " + baseKey + " in " + FakeBackend.SETTINGS);
        return base + path;
    }

    /** The route of the path; a path whose last segment is an id ("v2/api/task/12") falls back to its "_id_" route (registered with that last segment). */
    Route find(String fullPath) {
        Route route = routes.get(fullPath);
        return route != null || fullPath.lastIndexOf('/') < 0 ? route : routes.get(fullPath.substring(0, fullPath.lastIndexOf('/')) + "/_id_");
    }

    private Route add(String method, String baseKey, String path, Envelope envelope, Handler handler) {
        // A path that climbs out of its base ("../x", resolved from the host root) is normalised; others stay as written.
        URI uri = URI.create(url(baseKey, path));
        String full = (path.startsWith("../") ? uri.normalize() : uri).getPath();
        Route route = new Route(method, envelope, handler);
        if (routes.put(full, route) != null) throw new IllegalStateException("route added twice: " + full);
        return route;
    }
}
