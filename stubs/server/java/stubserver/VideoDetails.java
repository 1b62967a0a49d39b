// Stand-in backend's video detail: the video detail screen (BaseVideoPresenter) posts content/detail and
// reads a ContDetailPage, whose data holds the content under "content" beside the page's cover and
// full-screen flag. The shared detail handler answers the flat content; this wraps it in that shape.
package stubserver;

import com.google.gson.JsonObject;

final class VideoDetails {
    static final String DETAIL = "content/detail";

    /** Wraps a successful content/detail reply's content; other replies pass unchanged. */
    JsonObject wrap(String path, JsonObject reply) {
        if (!DETAIL.equals(path) || reply == null || !reply.has("data") || !reply.get("data").isJsonObject()) {
            return reply;
        }
        JsonObject content = reply.getAsJsonObject("data");
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("coverPic", Store.s(content, "coverPic"));
        page.addProperty("fullScreen", "0");
        reply.add("data", page);
        return reply;
    }
}
