// Stand-in for the merchant backend servers: a local HTTP server answering in the app's envelope.
package com.cyrabex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the merchant backend that the app's Retrofit services call (the real servers can't be
 * had). A JDK HttpServer on 127.0.0.1 that keeps its state in memory, loaded from stubs/data/backend.json,
 * and answers each path in the app's envelope (respcd/respmsg/resperr/data). No part of the app: it builds
 * in the test scope and is started by the tests and by the start command.
 *
 * Each area adds its paths in a class of its own in this package with a
 * {@code public static void install(StandInBackend backend)}; the names are listed in {@link #AREAS}.
 */
public class StandInBackend {

    /** Route classes in this package; a name whose class is not there yet is skipped. */
    static final String[] AREAS = {"EssentialRoutes", "MainRoutes", "PersonRoutes", "RegisterRoutes",
            "MemberRoutes", "OrderRoutes", "TradeRoutes", "StatRoutes", "LogRoutes", "FeatureRoutes", "QiniuRoutes"};

    public interface Handler {
        /** Returns the whole body to send (usually {@link #ok} or {@link #fail}). */
        Object handle(Request request) throws Exception;
    }

    /** One request: method, path, query and form parameters, cookies and raw body. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];
        /** Response headers the handler wants set (e.g. Set-Cookie). */
        public final Map<String, String> responseHeaders = new HashMap<>();
        public String contentType = "application/json;charset=utf-8";

        public String param(String name) {
            return params.get(name);
        }

        public String session() {
            return cookies.get("sessionid");
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    /** Data file contents; areas keep their in-memory state here or in their own fields. */
    public final JsonObject data;
    /** sessionid -> user name of the logged-in account. */
    public final Map<String, String> sessions = new HashMap<>();
    private HttpServer server;

    public StandInBackend() throws IOException {
        this("stubs/data/backend.json");
    }

    public StandInBackend(String dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (String area : AREAS) {
            try {
                Class.forName(StandInBackend.class.getPackage().getName() + "." + area)
                        .getMethod("install", StandInBackend.class).invoke(null, this);
            } catch (ClassNotFoundException notYet) {
                // that area has no paths yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler that answers on that path, or null. */
    public Handler route(String path) {
        return routes.get(path);
    }

    public StandInBackend start() throws IOException {
        return start(0);
    }

    public StandInBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Base URL ending in '/', e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a session for the user and has the response set its cookie. */
    public String login(Request request, String userName) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, userName);
        request.responseHeaders.put("Set-Cookie", "sessionid=" + session + "; Path=/");
        return session;
    }

    /** The served merchant account ("account" of the data file). */
    JsonObject account() {
        return data.getAsJsonObject("account");
    }

    /** The logged-in user of the request, or null. */
    public String user(Request request) {
        return request.session() == null ? null : sessions.get(request.session());
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> body = envelope("0000", "", "");
        body.put("data", data == null ? new HashMap<>() : data);
        return body;
    }

    /** A failure carries no data, so the app reads the server's message whatever type its data would be. */
    public static Map<String, Object> fail(String code, String message) {
        return envelope(code, message, message);
    }

    /** The not-logged-in answer (code 2100). */
    public static Map<String, Object> notLoggedIn() {
        return fail("2100", "未登录");
    }

    private static Map<String, Object> envelope(String code, String msg, String err) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("respcd", code);
        body.put("respmsg", msg);
        body.put("resperr", err);
        return body;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        String cookie = request.headers.get("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2) {
                    request.cookies.put(kv[0], kv[1]);
                }
            }
        }
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Handler handler = routes.get(request.path);
        int status = 200;
        Object result;
        try {
            result = handler == null ? null : handler.handle(request);
            if (handler == null) {
                status = 404;
                result = fail("404", "没有这个路径 " + request.path);
            }
        } catch (Exception e) {
            status = 500;
            result = fail("500", String.valueOf(e));
        }
        byte[] out = result instanceof byte[] ? (byte[]) result
                : (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", request.contentType);
        request.responseHeaders.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException ignored) {
                // UTF-8 is always there
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
