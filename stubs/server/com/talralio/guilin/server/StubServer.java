/*
 * Stand-in for the app's backend (the host that Url.baseURL() names, paths under /MediaPro/aosa/), which can't be had
 * here: a small working replacement on 127.0.0.1 over the JDK's com.sun.net.httpserver. Each area registers its
 * endpoints from its own source file beside this one; data is seeded from the JSON files in stubs/server/data and then
 * kept in memory, so lists filter and page, posts store and deletes remove. Every reply is the envelope the app parses:
 * {flag, code, message, data}.
 */
package com.talralio.guilin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Base path of every endpoint, as Url.IP.base() builds it. */
    public static final String BASE = "/MediaPro/aosa/";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An endpoint: returns the envelope's data, or throws Fail for flag = false. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A refused request: the envelope carries flag = false with this code and message. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is, outside the envelope (a downloaded file). */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One uploaded file of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        /** Headers to send back (the app stores Authorization, User-Type, User-Number, User-Id). */
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A parameter, or null when absent, empty or the text "null" (the app sends nulls that way). */
        public String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        }

        public String required(String name) {
            String value = param(name);
            if (value == null) throw new Fail(400, "缺少参数 " + name);
            return value;
        }

        public long longParam(String name, long fallback) {
            String value = param(name);
            return value == null ? fallback : Long.parseLong(value);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            return value == null ? fallback : Integer.parseInt(value);
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Seeded data, one JSON document per area file in stubs/server/data, kept in memory. */
    private final Map<String, JsonElement> seeds = new HashMap<>();
    private final File dataDir;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) with every area's endpoints. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(System.getProperty("guilin.server.data", "stubs/server/data")));
        Areas.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server on " + server.host());
    }

    /** The host that the app's setting (system property guilin.server) points at. */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint by its path below BASE, e.g. "app/channel". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The seeded JSON of one area (stubs/server/data/NAME.json), parsed once; areas keep and change it. */
    public synchronized JsonElement seed(String name) {
        return seeds.computeIfAbsent(name, key -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, key + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no seed data " + key, e);
            }
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> envelope = new LinkedHashMap<>();
        Request request = new Request(exchange.getRequestMethod(), path);
        int status = 200;
        try {
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            readBody(exchange, request);
            Handler handler = path.startsWith(BASE) ? routes.get(path.substring(BASE.length())) : null;
            if (handler == null) {
                status = 404;
                envelope.put("flag", false);
                envelope.put("code", 404);
                envelope.put("message", "no such endpoint " + path);
                envelope.put("data", null);
            } else {
                Object data;
                synchronized (this) {
                    data = handler.handle(request);
                }
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    exchange.getResponseHeaders().add("Content-Type", raw.contentType);
                    exchange.sendResponseHeaders(200, raw.bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(raw.bytes);
                    }
                    return;
                }
                envelope.put("flag", true);
                envelope.put("code", 200);
                envelope.put("message", "成功");
                envelope.put("data", data);
            }
        } catch (Fail fail) {
            envelope.put("flag", false);
            envelope.put("code", fail.code);
            envelope.put("message", fail.getMessage());
            envelope.put("data", null);
        } catch (Exception e) {
            status = 500;
            envelope.put("flag", false);
            envelope.put("code", 500);
            envelope.put("message", String.valueOf(e));
            envelope.put("data", null);
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        request.replyHeaders.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.header("Content-Type");
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            parseMultipart(body, boundary.getBytes(StandardCharsets.ISO_8859_1), request);
        } else if (type.startsWith("application/json")) {
            request.params.put("__json__", new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary: text parts become params, parts with a file name uploads. */
    private static void parseMultipart(byte[] body, byte[] boundary, Request request) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int partStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, content));
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) key = ";" + name + "=\"";
        at = headers.indexOf(key);
        if (at < 0) return null;
        int from = at + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
