// Stand-in backend's live rooms as the text live reads them: the live detail (app/liveNews/liveNewsDetails) and the
// article detail (app/news/newsDetails) of a live article also carry the room's name and cover and its favourite and
// praise state (liveInfo) and its preview video and image (the stream and cover); the live detail carries the hall's entries too (list), as app/liveNews/liveNewsList gives them.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.n;
import static stubserver.Store.s;

final class Lives {
    static final String DETAILS = "app/liveNews/liveNewsDetails";
    static final String ARTICLE = "app/news/newsDetails";

    private final Api api;

    Lives(Api api) {
        this.api = api;
    }

    /** Adds the room's text-live fields to a successful detail reply of a live article; other replies pass unchanged. */
    JsonObject add(String path, StubServer.Request r, JsonObject reply) {
        if (!(DETAILS.equals(path) || ARTICLE.equals(path)) || reply == null || !reply.get("data").isJsonObject()) return reply;
        JsonObject data = reply.getAsJsonObject("data");
        JsonObject article = api.store.article(n(data, "contId"));
        if (article == null || !data.has("liveInfo")) return reply;
        JsonObject live = data.getAsJsonObject("liveInfo");
        live.addProperty("name", s(article, "title"));
        JsonObject topPic = new JsonObject();
        topPic.addProperty("url", s(live, "pic"));
        live.add("topPic", topPic);
        live.addProperty("isFavorited", data.get("favorite").getAsBoolean() ? "1" : "0");
        live.addProperty("praiseTimes", s(data, "praiseTimes"));
        live.addProperty("closePraise", "0");
        live.addProperty("livePreviewVideoUrl", s(live, "liveUrl")); // the video live plays the preview's address
        live.addProperty("livePreviewImgUrl", s(live, "pic"));
        if (DETAILS.equals(path)) data.add("list", article.has("hall") ? article.get("hall").deepCopy() : new com.google.gson.JsonArray());
        return reply;
    }
}
