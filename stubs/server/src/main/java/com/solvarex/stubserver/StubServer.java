// Stand-in for the app's backend, which cannot be had here: HTTP server on 127.0.0.1 serving /api/v1/.
package com.solvarex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public record Upload(int id, int employeeId, String filename, String contentType, byte[] bytes) {}

    private static final String PREFIX = "/api/v1/";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;

    private StubServer(HttpServer server, ExecutorService pool, Api api) {
        this.server = server;
        this.pool = pool;
        this.api = api;
    }

    public static StubServer start(int port) throws IOException {
        Path seedPath = Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedPath, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Api api = new Api(seed, seedPath.toAbsolutePath().getParent());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        StubServer stub = new StubServer(http, pool, api);
        http.createContext(PREFIX, stub::exchange);
        http.start();
        api.baseUrl = stub.baseUrl();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public JsonObject job(int id) {
        synchronized (api) {
            return api.jobs.get(id);
        }
    }

    public JsonObject notification(int id) {
        synchronized (api) {
            return api.notifications.get(id);
        }
    }

    /** Live sessions: token to employee id. */
    public Map<String, Integer> sessions() {
        return api.sessions;
    }

    public List<JsonObject> devices() {
        synchronized (api) {
            return new ArrayList<>(api.devices);
        }
    }

    public Map<Integer, Upload> uploads() {
        synchronized (api) {
            return new LinkedHashMap<>(api.uploads);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Api.Req req = new Api.Req();
            req.method = ex.getRequestMethod();
            req.path = decode(ex.getRequestURI().getRawPath().substring(PREFIX.length()));
            req.query = parseQuery(ex.getRequestURI().getRawQuery());
            req.headers = ex.getRequestHeaders();
            req.body = ex.getRequestBody().readAllBytes();
            Api.Reply reply;
            try {
                reply = api.handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Api.Reply.message(500, "Internal error: " + e);
            }
            byte[] out = reply.raw != null ? reply.raw : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer stub = start(port);
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }
}
