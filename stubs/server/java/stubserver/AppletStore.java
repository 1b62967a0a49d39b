// Stand-in for the mini-program store that the applet runtime calls under /api/v1/mop/: applet and framework info, packages zipped from stubs/server/data/applets, favourites, used list, privacy; its licence endpoints always refuse.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.n;
import static stubserver.Store.s;

/**
 * Loads the catalogue once, then answers each runtime request in handle: package downloads are
 * zipped straight from disk, every other path goes through route under the store's lock, and any
 * failure becomes a Refusal or a 500 reply.
 */
final class AppletStore {

    /** The runtime's Retrofit base is apiServer + PREFIX (ApiClientProvider); its downloads use absolute URLs. */
    static final String PREFIX = "/api/v1/mop/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** A fixed entry time, so one folder always zips to the same bytes and the md5 in the info holds. */
    private static final long ZIP_TIME = 1700000000000L;

    /**
     * The data folder; applets.json and every package folder named in the catalogue are resolved
     * against it.
     */
    private final Path dir;
    /**
     * The single framework build served: its version, sequence and folder.
     */
    private final JsonObject framework;
    /**
     * Catalogue applets in file order; find and search walk them in this order.
     */
    private final List<JsonObject> applets = new ArrayList<>();
    /** Per user (plain or encrypted id, as sent): favourite appIds with the time they were added, and applets fetched. */
    private final Map<String, LinkedHashMap<String, Long>> favorites = new HashMap<>();
    /**
     * Per user, appIds in the order they were first fetched through applet/info or gray-version;
     * app-list pages over this, and a repeat fetch does not move an entry.
     */
    private final Map<String, LinkedHashSet<String>> used = new HashMap<>();
    /** How many applet packages the store served (runtime/applet/package). */
    final java.util.concurrent.atomic.AtomicInteger packageDownloads = new java.util.concurrent.atomic.AtomicInteger();

    /** A refusal: the HTTP status, and errcode and error in the body, which the runtime's ApiError.convert reads. */
    static final class Refusal extends RuntimeException {
        /**
         * Becomes the reply's HTTP status, for example 404 for an unknown appId.
         */
        final int status;
        final String errcode;

        Refusal(int status, String errcode, String message) {
            super(message);
            this.status = status;
            this.errcode = errcode;
        }
    }

    /**
     * Reads applets.json once and never writes it back, so catalogue edits take effect only with a
     * new store; a catalogue without an applets array fails here.
     */
    AppletStore(Path dir) throws IOException {
        this.dir = dir;
        JsonObject catalogue = JsonParser.parseString(Files.readString(dir.resolve("applets.json"))).getAsJsonObject();
        framework = catalogue.getAsJsonObject("framework");
        catalogue.getAsJsonArray("applets").forEach(e -> applets.add(e.getAsJsonObject()));
    }

    void handle(HttpExchange exchange) throws IOException {
        // Runs of slashes collapse before the prefix is cut, so /api/v1/mop//runtime/applet/info
        // still routes as runtime/applet/info; only paths under PREFIX may reach this method,
        // since substring assumes the prefix is there.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(PREFIX.length());
        // Links in replies point back to this server, at the loopback address and the port this
        // request arrived on.
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        try {
            StubServer.Request r = StubServer.Request.read(exchange);
            if (path.equals("runtime/applet/package")) {
                // Counted before the look-up, so a refused download still counts.
                packageDownloads.incrementAndGet();
                JsonObject version = version(applet(r), r.str("sequence"));
                StubServer.send(exchange, 200, "application/zip", zip(s(version, "folder")));
                return;
            }
            if (path.equals("runtime/framework/package")) {
                // A request without version defaults to the framework's own version and is served;
                // any other version is refused with 404.
                if (!s(framework, "version").equals(r.str("version", s(framework, "version")))) {
                    throw new Refusal(404, "ECODE_FRAMEWORK_NOT_FOUND", "基础库版本不存在");
                }
                StubServer.send(exchange, 200, "application/zip", zip(s(framework, "folder")));
                return;
            }
            JsonObject reply;
            // The lock guards favorites and used, which route changes; the two package branches
            // above only read files and run outside it, which is why packageDownloads is atomic.
            synchronized (this) {
                reply = route(path, r, base);
            }
            StubServer.send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Refusal refusal) {
            JsonObject body = new JsonObject();
            body.addProperty("errcode", refusal.errcode);
            body.addProperty("error", refusal.getMessage());
            body.add("data", JsonNull.INSTANCE);
            StubServer.send(exchange, refusal.status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // Any other runtime failure becomes a 500 carrying the exception's text; an
            // IOException is not caught and leaves handle.
            e.printStackTrace();
            StubServer.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, StubServer.Request r, String base) throws IOException {
        // Checked before the switch, so every path under these two prefixes is refused rather than
        // falling to the unknown-endpoint 404.
        if (path.startsWith("runtime/license/") || path.startsWith("runtime/sdk-key/")) {
            // The licence server's stand-in: no key and no device is ever licensed here.
            throw new Refusal(403, "ECODE_LICENSE_INVALID", "SDK Key 校验失败");
        }
        switch (path) {
            case "runtime/applet/info":
            case "runtime/applet/gray-version": {
                JsonObject applet = applet(r);
                // The fetch is recorded for app-list before the info is built, so it stays
                // recorded even if building then fails; a request naming no user is stored under
                // the empty id.
                used.computeIfAbsent(user(r), u -> new LinkedHashSet<>()).add(s(applet, "appId"));
                // gray-version answers exactly as info does, always with the latest version;
                // currentHash lets info answer with data null.
                return info(applet, latest(applet), r.str("currentHash"), base);
            }
            case "runtime/applet/version": {
                JsonObject applet = applet(r);
                // No currentHash is passed, so a version reply always carries its data.
                return info(applet, version(applet, r.str("sequence")), null, base);
            }
            case "runtime/latest-basic-pack": {
                JsonObject info = new JsonObject();
                info.addProperty("version", s(framework, "version"));
                info.addProperty("sequence", n(framework, "sequence"));
                info.addProperty("downUrl", base + PREFIX + "runtime/framework/package?version=" + s(framework, "version"));
                // Zips the same folder the framework/package branch serves, and the fixed ZIP_TIME
                // makes both give the same bytes, so this md5 matches the download.
                info.addProperty("downMd5", md5(zip(s(framework, "folder"))));
                info.addProperty("ftpkgUrl", "");
                info.addProperty("ftpkgSha256", "");
                return ok(info);
            }
            case "runtime/privacy/setting":
                // The applet's privacy member as stored; an applet without one gives data null.
                return ok(applet(r).get("privacy"));
            case "runtime/favorite/state": {
                JsonObject state = new JsonObject();
                state.addProperty("isFavorite", favorites(r).containsKey(s(applet(r), "appId")));
                return ok(state);
            }
            case "runtime/favorite/add":
            case "runtime/favorite/remove": {
                String appId = s(applet(r), "appId");
                // putIfAbsent keeps the first add time and list position when an applet is added
                // twice; removing an appId not in the map changes nothing.
                if (path.endsWith("add")) favorites(r).putIfAbsent(appId, System.currentTimeMillis());
                else favorites(r).remove(appId);
                JsonObject state = new JsonObject();
                // States the action asked for rather than re-reading the map.
                state.addProperty("isFavorite", path.endsWith("add"));
                return ok(state);
            }
            case "runtime/favorite/list": {
                List<JsonObject> items = new ArrayList<>();
                favorites(r).forEach((appId, time) -> {
                    // Every stored appId passed find when it was added and the catalogue never
                    // changes, so this look-up finds it.
                    JsonObject applet = find(appId);
                    JsonObject item = new JsonObject();
                    item.addProperty("currentUserId", user(r));
                    item.addProperty("appId", appId);
                    item.addProperty("name", s(applet, "name"));
                    item.addProperty("logo", base + "/" + s(applet, "logo"));
                    item.addProperty("createTime", time);
                    items.add(item);
                });
                // All favourites are built before paging, so total counts every one of them.
                JsonObject page = page(items, r);
                page.addProperty("apiServer", base);
                return ok(page);
            }
            case "runtime/manage/app-list": {
                List<JsonObject> items = new ArrayList<>();
                // A user with no recorded fetches gets an empty page with total 0.
                used.getOrDefault(user(r), new LinkedHashSet<>()).forEach(appId -> items.add(card(find(appId), base)));
                return ok(page(items, r));
            }
            case "runtime/manage/ver-list": {
                JsonObject applet = applet(r);
                JsonArray list = new JsonArray();
                // Each version carries its own fileMd5, so this zips every version folder of the
                // applet on each request.
                applet.getAsJsonArray("versions").forEach(v -> list.add(version(applet, v.getAsJsonObject(), base)));
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
            case "runtime/search":
            case "runtime/bind-applets": {
                // text wins over searchText; an empty text matches every applet, since
                // contains("") is true, so the search then lists the whole catalogue.
                String text = r.str("text", r.str("searchText", "")).toLowerCase();
                List<JsonObject> items = applets.stream()
                    .filter(a -> s(a, "name").toLowerCase().contains(text) || s(a, "appId").toLowerCase().contains(text))
                    .filter(a -> !r.has("appClass") || r.str("appClass").equals(s(a, "appClass")))
                    .map(a -> card(a, base)).collect(Collectors.toList());
                JsonObject page = page(items, r);
                // The same array is put under both list and items, so a caller reading either key
                // gets the results.
                page.add("items", page.get("list"));
                return ok(page);
            }
            default:
                throw new Refusal(404, "ECODE_NOT_FOUND", "no such endpoint: " + path);
        }
    }

    // ---- look-ups

    private JsonObject find(String appId) {
        // A linear scan; if the catalogue repeats an appId, the first entry wins.
        return applets.stream().filter(a -> s(a, "appId").equals(appId)).findFirst()
            .orElseThrow(() -> new Refusal(404, "ECODE_APP_ID_INVALID", "小程序ID无效"));
    }

    /** The applet a request names; the runtime's request classes call it appId, codeId or id. */
    private static String appIdOf(StubServer.Request r) {
        // The first key present wins, in this order.
        for (String key : new String[] {"appId", "codeId", "id", "targetAppId"}) {
            if (r.has(key)) return r.str(key);
        }
        throw new Refusal(400, "ECODE_PARAM_INVALID", "缺少参数 appId");
    }

    private JsonObject applet(StubServer.Request r) {
        return find(appIdOf(r));
    }

    private static JsonObject latest(JsonObject applet) {
        JsonObject latest = null;
        for (JsonElement v : applet.getAsJsonArray("versions")) {
            // Strict greater-than keeps the earlier of two equal sequences; an applet with no
            // versions gives null.
            if (latest == null || n(v.getAsJsonObject(), "sequence") > n(latest, "sequence")) latest = v.getAsJsonObject();
        }
        return latest;
    }

    private static JsonObject version(JsonObject applet, String sequence) {
        if (sequence == null || sequence.isEmpty()) return latest(applet);
        for (JsonElement v : applet.getAsJsonArray("versions")) {
            // Compared as text, so "3" matches sequence 3 but "03" matches nothing and is refused.
            if (String.valueOf(n(v.getAsJsonObject(), "sequence")).equals(sequence)) return v.getAsJsonObject();
        }
        throw new Refusal(404, "ECODE_APPLET_VERSION_NOT_FOUND", "小程序版本不存在");
    }

    /** The user a request speaks for: a plain id, else the encrypted one, from its fields or its ext list of key/value pairs. */
    private static String user(StubServer.Request r) {
        for (String key : new String[] {"userId", "currentUserId", "encryptedUserId"}) {
            if (r.has(key)) return r.str(key);
        }
        // Reached only when no plain field is present: in any top-level array, the first object
        // whose key is userId, xUserId or encryptedUserId gives its value.
        for (Map.Entry<String, JsonElement> field : r.fields.entrySet()) {
            if (!field.getValue().isJsonArray()) continue;
            for (JsonElement e : field.getValue().getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String key = s(e.getAsJsonObject(), "key");
                if (key.equals("userId") || key.equals("xUserId") || key.equals("encryptedUserId")) return s(e.getAsJsonObject(), "value");
            }
        }
        // The empty id means no user; favorites refuses it, while used stores fetches under it.
        return "";
    }

    private LinkedHashMap<String, Long> favorites(StubServer.Request r) {
        String user = user(r);
        if (user.isEmpty()) throw new Refusal(400, "ECODE_PARAM_INVALID", "缺少参数 userId");
        // Each id gets its own map on first use, and plain and encrypted ids are separate keys
        // even when they stand for one person.
        return favorites.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    // ---- replies

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", "OK");
        o.addProperty("error", "");
        // A null data becomes JsonNull, which serializeNulls then writes out.
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** The applet's info for one version; data is null when the caller's hashcode is already current. */
    private JsonObject info(JsonObject applet, JsonObject version, String currentHash, String base) throws IOException {
        // Version fields come first, then the applet's listed fields; a key the applet lacks is
        // added as JsonNull and written as null.
        JsonObject data = version(applet, version, base);
        for (String key : new String[] {"name", "groupId", "groupName", "appClass", "projectType", "privacySettingType", "appRuntimeDomain"}) {
            data.add(key, applet.get(key));
        }
        data.addProperty("logo", base + "/" + s(applet, "logo"));
        data.addProperty("appType", "release");
        data.addProperty("inGrayRelease", false);
        data.addProperty("isNeedCrt", false);
        data.add("packages", new JsonArray());
        // The hash covers every field of data, the logo URL with this port included, so it changes
        // with the catalogue, a package's files or the port; sending back the hashcode of the last
        // reply gives data null with that same hashcode.
        String hashcode = md5(GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        JsonObject reply = ok(hashcode.equals(currentHash) ? null : data);
        reply.addProperty("hashcode", hashcode);
        return reply;
    }

    private JsonObject version(JsonObject applet, JsonObject version, String base) {
        JsonObject data = new JsonObject();
        data.addProperty("appId", s(applet, "appId"));
        data.addProperty("version", s(version, "version"));
        data.addProperty("sequence", n(version, "sequence"));
        data.addProperty("frameworkVersion", s(version, "frameworkVersion"));
        data.addProperty("createTime", n(version, "createTime"));
        data.addProperty("url", base + PREFIX + "runtime/applet/package?appId=" + s(applet, "appId") + "&sequence=" + n(version, "sequence"));
        try {
            // zip's IOException becomes a Refusal here because this method also runs inside the
            // ver-list lambda, which cannot throw checked exceptions.
            data.addProperty("fileMd5", md5(zip(s(version, "folder"))));
        } catch (IOException e) {
            throw new Refusal(500, "ECODE_PACKAGE_INVALID", "小程序文件下载失败");
        }
        data.addProperty("ftpkgUrl", "");
        return data;
    }

    private static JsonObject card(JsonObject applet, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("appId", s(applet, "appId"));
        item.addProperty("name", s(applet, "name"));
        item.addProperty("logo", base + "/" + s(applet, "logo"));
        item.addProperty("appClass", s(applet, "appClass"));
        // A card always shows the latest version's number.
        item.addProperty("version", s(latest(applet), "version"));
        return item;
    }

    /** pageNo (from 1) and pageSize from the request, as the runtime's list requests send them. */
    private static JsonObject page(List<JsonObject> all, StubServer.Request r) {
        // pageSize defaults to 20, and anything below 1 becomes 1.
        int size = (int) Math.max(1, r.num("pageSize", 20));
        // For 45 items with pageSize 20, pageNo 3 gives from 40 and 5 items; pageNo 5 gives 80,
        // clamped to 45, and an empty list while total stays 45; a pageNo below 1 counts as 1.
        int from = (int) Math.min(all.size(), (Math.max(1, r.num("pageNo", 1)) - 1) * size);
        JsonArray list = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("list", list);
        return page;
    }

    // ---- packages

    /** A package folder zipped, entries in path order with paths relative to the folder. */
    private byte[] zip(String folder) throws IOException {
        Path root = dir.resolve(folder);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
            // Sorted paths plus the fixed entry time give the same bytes for a folder on every
            // call, so an md5 sent in info matches the zip later downloaded; only regular files
            // become entries, so empty folders are left out.
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                // Backslashes from Windows paths become forward slashes, the separator zip entry
                // names use.
                ZipEntry entry = new ZipEntry(root.relativize(file).toString().replace('\\', '/'));
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        // Read only after try has closed the ZipOutputStream, which writes the central directory;
        // reading inside the block would give an incomplete archive.
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x on a byte prints its unsigned value as two lowercase digits, so the hash is
            // always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
