// Stand-in for the app's backend (the PaperService endpoints): one HTTP server on loopback over the data set in stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Path dataDir;
    private final Api api;
    private final AppletStore appletStore;
    private final Subjects subjects;
    private final Timelines timelines;
    private final OssObjects ossObjects = new OssObjects();
    private final Events events;
    private final Lives lives;
    private final VideoDetails videoDetails;

    private StubServer(HttpServer http, Path dataDir) throws IOException {
        this.http = http;
        this.dataDir = dataDir;
        this.api = new Api(new Store(dataDir));
        this.appletStore = new AppletStore(dataDir.resolve("applets"));
        this.subjects = new Subjects(api, dataDir);
        this.timelines = new Timelines(dataDir);
        this.events = new Events(api, dataDir);
        this.lives = new Lives(api);
        this.videoDetails = new VideoDetails(api, dataDir);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        Path dataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataDir);
        http.createContext("/", server::handle);
        http.createContext(AppletStore.PREFIX, server.appletStore::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    /** The base URL the app's Retrofit services take, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The applet runtime's FinStoreConfig.apiServer: this server's address without a trailing slash. */
    public String appletApiServer() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** What the server announces at start-up (app/index/loading: release, boot ad, e-paper address); a test publishes through it. */
    public JsonObject welcome() {
        return api.store.config.getAsJsonObject("welcome");
    }

    /** The feedback the server took (inter/feedBack), oldest first. */
    public java.util.List<JsonObject> feedbacks() {
        return api.store.feedbacks;
    }

    /** The objects the app uploaded through its OSS client (PUT), by their path on this server. */
    public Map<String, byte[]> ossObjects() {
        return ossObjects.objects;
    }

    /** The account application the user has on file (cyoluser/apply), or null. */
    public JsonObject application(long userId) {
        return api.store.applications.get(userId);
    }

    /** The lives the app published (app/pubLive/createLive), oldest first. */
    public java.util.List<JsonObject> publishedLives() {
        return api.store.pubLives;
    }

    /** The article the server keeps under the id (data/articles.json), to be changed in place, or null. */
    public JsonObject article(long contId) {
        return api.store.article(contId);
    }

    /** How many applet packages the applet store served. */
    public int appletPackageDownloads() {
        return appletStore.packageDownloads.get();
    }

    /** The last verification code the server sent to this mobile number (it stands for the SMS). */
    public String verificationCode(String mobile) {
        return api.store.codes.get(mobile);
    }

    /** Puts the boot-ad campaign of data/bootad.json on the air: the welcome reply (app/index/loading) carries it from now on. */
    public void showBootAd() throws IOException {
        welcome().add("bootAd",
            JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("bootad.json")), StandardCharsets.UTF_8)));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.baseUrl() + " (data " + server.dataDir.toAbsolutePath() + ")");
        System.out.println("start the app with -Dapi.base.url=" + server.baseUrl());
        System.out.println("applet store: FinStoreConfig apiServer " + server.appletApiServer());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && (query.startsWith("uploads") || query.contains("uploadId="))) {
                ossObjects.multipart(exchange, path, query);
                return;
            }
            if ("PUT".equals(exchange.getRequestMethod())) {
                ossObjects.put(exchange, path);
                return;
            }
            if (path.startsWith("media/")) {
                serveFile(exchange, path.substring("media/".length()));
                return;
            }
            if (path.equals("wap/download")) {
                send(exchange, 200, "application/zip", distZip());
                return;
            }
            Request request = Request.read(exchange);
            JsonObject reply = api.call(path, request);
            if (subjects.serves(path, request)) reply = subjects.details(request);
            if (events.serves(path, request)) reply = events.reply(path, request);
            reply = timelines.add(path, request, reply);
            reply = lives.add(path, request, reply);
            reply = videoDetails.wrap(path, request, reply);
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                    GSON.toJson(Api.envelope(404, "no such endpoint: " + path, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (request.newToken != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "token=" + request.newToken + "; Path=/");
            }
            JsonElement absolute = absolute(reply, baseUrl());
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(absolute).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                GSON.toJson(Api.envelope(10312, "server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Path file = dataDir.resolve("media").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("media").normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
            : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /**
     * The dist package the welcome reply names (distUrlAndroid): the page files the app ships under src/main/assets/dist
     * (relative to the working directory, as the data folder is), zipped with the same dist/ folder, which DistUpdater
     * unpacks into its android_dist folder.
     */
    private static byte[] distZip() throws IOException {
        Path assets = Paths.get("src/main/assets");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(assets.resolve("dist"))) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                zip.putNextEntry(new ZipEntry(assets.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** Media named in the data as "media/x.png", and the links handed out for sharing ("news/1001"), become addresses on this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue(), base));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(absolute(item, base)));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith("media/") || text.equals("wap/download") || text.matches("(news|post|circle|user)/\\d+")) {
                return new JsonPrimitive(base + text);
            }
            if (text.contains("src=\"media/")) {
                return new JsonPrimitive(text.replace("src=\"media/", "src=\"" + base + "media/"));
            }
        }
        return element;
    }

    /** One request: its fields from the query, a JSON, form or multipart body, and the caller's token. */
    static final class Request {
        final String method;
        final JsonObject fields = new JsonObject();
        final String token;
        String newToken;

        private Request(String method, String token) {
            this.method = method;
            this.token = token;
        }

        static Request read(HttpExchange exchange) throws IOException {
            String token = header(exchange, "token");
            if (token == null) token = header(exchange, "userToken");
            if (token == null) token = header(exchange, "cyol-token");
            String authorization = header(exchange, "Authorization");
            if (token == null && authorization != null) token = authorization.replaceFirst("^Bearer ", "");
            String cookie = header(exchange, "Cookie");
            if (token == null && cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("token")) token = pair[1];
                }
            }
            Request request = new Request(exchange.getRequestMethod(), token);
            request.form(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(header(exchange, "Content-Type"));
            if (type.contains("multipart/")) {
                request.multipart(body, type.replaceFirst(".*boundary=", "").replace("\"", ""));
            } else if (body.trim().startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> request.fields.add(e.getKey(), e.getValue()));
            } else if (!body.isBlank()) {
                request.form(body);
            }
            if (!request.fields.has("token") || request.token != null) {
                return request;
            }
            Request withToken = new Request(request.method, request.fields.get("token").getAsString());
            request.fields.entrySet().forEach(e -> withToken.fields.add(e.getKey(), e.getValue()));
            return withToken;
        }

        private static String header(HttpExchange exchange, String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (name.find() && !head.contains("filename=")) {
                    fields.addProperty(name.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
                }
            }
        }

        String str(String key) {
            JsonElement value = fields.get(key);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        String str(String key, String fallback) {
            String value = str(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        long num(String key, long fallback) {
            String value = str(key);
            try {
                return value == null || value.isEmpty() ? fallback : (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean flag(String key) {
            String value = str(key);
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        boolean has(String key) {
            return str(key) != null && !str(key).isEmpty();
        }
    }
}
