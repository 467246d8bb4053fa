package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * speaks the app's protocol. Every request must carry the token header; a POST body must be
 * signed (X-Sign: HMAC-MD5 hex of the body text) and is Base64 of AES/CBC/PKCS5 with the key from
 * X-Key as key and IV. Answers are {"code","msg","data"}.
 *
 * Data files in the data folder: backend.json (port, token, hmac_key), servers.json (server
 * groups, whose endpoints on 127.0.0.1 it also opens as TCP echo ports unless marked "down", so
 * latency tests and the VPN engine stand-in reach something), cloud_config.json.
 *
 * Endpoints: GET /cfg/newuser, /cfg/olduser, /cfg/lowuser (the server list; low users get no VIP
 * servers), GET /prod/app/business/config, POST /want (counts requests per region), POST
 * /app/heartbeat and POST /app/install (recorded per device id), POST /region/limit (code 9 for a
 * limited mcc or language unless the device is white-listed), POST /pay/notify (the purchase
 * check: code 0 for a registered order, 82 once it was handled, 81 for an unknown one), POST
 * /connect/user?type=normal|video (connect-time credit: a normal credit starts the device's
 * cooldown, and within it the answer is code 8 with the seconds left).
 */
public class BackendServer {
    private static final Gson gson = new Gson();
    private final JsonObject settings;
    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private final List<ServerSocket> echoPorts = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private final Map<String, Integer> wants = new ConcurrentHashMap<>();
    private final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> installs = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> credits = new ConcurrentHashMap<>();

    public static BackendServer start(File dataDir) throws IOException {
        BackendServer server = new BackendServer(dataDir);
        server.http.start();
        return server;
    }

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        settings = read("backend.json").getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settings.get("port").getAsInt()), 0);
        http.setExecutor(threads);
        http.createContext("/", this::handle);
        for (JsonElement group : read("servers.json").getAsJsonObject().getAsJsonArray("server_list")) {
            for (JsonElement endpoint : group.getAsJsonObject().getAsJsonArray("servers")) {
                JsonObject e = endpoint.getAsJsonObject();
                if (!e.has("down") || !e.get("down").getAsBoolean()) {
                    openEchoPort(e.get("remote_port").getAsInt());
                }
            }
        }
    }

    // returns once every port is free again
    public void stop() throws InterruptedException {
        http.stop(0);
        for (ServerSocket socket : echoPorts) {
            close(socket);
        }
        for (Thread acceptor : acceptors) {
            acceptor.join();
        }
        threads.shutdownNow();
    }

    public int wantCount(String region) {
        return wants.getOrDefault(region, 0);
    }

    public int heartbeatCount(String did) {
        return heartbeats.getOrDefault(did, 0);
    }

    /** An order that the purchase check accepts once: only a test registers one. */
    public void registerOrder(String orderId) {
        orders.putIfAbsent(orderId, false);
    }

    /** Whether the purchase check has accepted this registered order. */
    public boolean orderHandled(String orderId) {
        return orders.getOrDefault(orderId, false);
    }

    public JsonObject installReport(String did) {
        return installs.get(did);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!settings.get("token").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Token"))) {
                reply(exchange, 401, 401, "bad token", null);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.matches("/cfg/(new|old|low)user")) {
                    reply(exchange, 200, 0, "ok", serverList(path.equals("/cfg/lowuser")));
                } else if (path.equals("/prod/app/business/config")) {
                    reply(exchange, 200, 0, "ok", read("cloud_config.json"));
                } else {
                    reply(exchange, 404, 404, "no such path", null);
                }
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!sign(body).equals(exchange.getRequestHeaders().getFirst("X-Sign"))) {
                reply(exchange, 403, 403, "bad signature", null);
                return;
            }
            JsonObject params = decrypt(body, exchange.getRequestHeaders().getFirst("X-Key"));
            String did = text(params, "did");
            JsonObject data = new JsonObject();
            switch (path) {
                case "/want":
                    wants.merge(text(params, "want"), 1, Integer::sum);
                    break;
                case "/app/heartbeat":
                    heartbeats.merge(did, 1, Integer::sum);
                    break;
                case "/app/install":
                    installs.put(did, params);
                    break;
                case "/region/limit":
                    // 9: the SIM's country (mcc) or the language is limited and the device is not white-listed
                    boolean limited = contains("limited_mccs", text(params, "mcc"))
                            || contains("limited_languages", text(params, "lang").toLowerCase());
                    reply(exchange, 200, limited && !contains("white_list", did) ? 9 : 0, "ok", data);
                    return;
                case "/pay/notify":
                    String order = text(params, "order_id");
                    Boolean handled = orders.replace(order, true);
                    if (handled == null) {
                        reply(exchange, 200, 81, "unknown order", null);
                        return;
                    } else if (handled) {
                        reply(exchange, 200, 82, "order already handled", null);
                        return;
                    }
                    break;
                case "/connect/user":
                    // connect time: the video credit always, the normal one once per cooldown a device
                    String query = String.valueOf(exchange.getRequestURI().getQuery());
                    boolean video = query.contains("type=video");
                    long cooldown = settings.get("credit_cooldown_sec").getAsLong() * 1000L;
                    long left = video || !credits.containsKey(did) ? 0 : credits.get(did) + cooldown - System.currentTimeMillis();
                    if (left > 0) {
                        data.addProperty("wait_sec", (left + 999) / 1000);
                        reply(exchange, 200, 8, "wait", data);
                        return;
                    }
                    if (!video) credits.put(did, System.currentTimeMillis());
                    data.addProperty("wait_sec", video ? 0 : cooldown / 1000);
                    data.addProperty("rewarded", query.contains("rewarded=true"));
                    break;
                default:
                    reply(exchange, 404, 404, "no such path", null);
                    return;
            }
            reply(exchange, 200, 0, "ok", data);
        } catch (Exception e) {
            reply(exchange, 400, 400, "bad request: " + e, null);
        }
    }

    // the groups of the data file; low users get no VIP servers
    private JsonObject serverList(boolean lowUser) throws IOException {
        JsonObject list = read("servers.json").getAsJsonObject();
        for (JsonElement group : list.getAsJsonArray("server_list")) {
            JsonArray kept = new JsonArray();
            for (JsonElement endpoint : group.getAsJsonObject().getAsJsonArray("servers")) {
                JsonObject e = endpoint.getAsJsonObject();
                if (!lowUser || !e.get("vip").getAsBoolean()) {
                    e.remove("down");
                    kept.add(e);
                }
            }
            group.getAsJsonObject().add("servers", kept);
        }
        return list;
    }

    private String sign(String body) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(settings.get("hmac_key").getAsString().getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JsonObject decrypt(String body, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        byte[] json = cipher.doFinal(Base64.getMimeDecoder().decode(body));
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, int status, int code, String msg, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    // a VPN endpoint: echoes what it receives
    private void openEchoPort(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        echoPorts.add(server);
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    threads.execute(() -> echo(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        acceptors.add(acceptor);
    }

    private static void echo(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        }
    }

    private boolean contains(String list, String value) {
        return settings.has(list) && settings.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void close(ServerSocket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
