// Stand-in backend's video detail: the video detail screen (BaseVideoPresenter) posts content/detail and
// reads a ContDetailPage, whose data holds the content under "content" beside the page's cover and
// full-screen flag, its related contents (recommendConts: the same node's, as app/news/detailsRelatedNews lists
// them) and its ad (adInfo, data/videoad.json). The shared detail handler answers the flat content; this wraps it
// in that shape.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class VideoDetails {
    static final String DETAIL = "content/detail";

    private final Api api;
    private final JsonObject ad;

    VideoDetails(Api api, Path dataDir) throws IOException {
        this.api = api;
        ad = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("videoad.json")), StandardCharsets.UTF_8))
            .getAsJsonObject();
    }

    /** Wraps a successful content/detail reply's content; other replies pass unchanged. */
    JsonObject wrap(String path, StubServer.Request r, JsonObject reply) {
        if (!DETAIL.equals(path) || reply == null || !reply.has("data") || !reply.get("data").isJsonObject()) {
            return reply;
        }
        JsonObject content = reply.getAsJsonObject("data");
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("coverPic", Store.s(content, "coverPic"));
        page.addProperty("fullScreen", "0");
        page.add("recommendConts", api.call("app/news/detailsRelatedNews", r).getAsJsonObject("data").get("relatedNews"));
        page.add("adInfo", ad.deepCopy());
        reply.add("data", page);
        return reply;
    }
}
