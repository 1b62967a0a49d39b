// Stand-in backend's event timelines: the article detail (app/news/newsDetails) of a content id that
// data/timelines.json names carries that timeline (NewsDetailBody.timeline).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class Timelines {
    static final String DETAILS = "app/news/newsDetails";

    private final JsonObject timelines;

    Timelines(Path dataDir) throws IOException {
        timelines = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("timelines.json")),
            StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Adds the content's timeline to a successful detail reply; other replies pass unchanged. */
    JsonObject add(String path, StubServer.Request r, JsonObject reply) {
        String contId = String.valueOf(r.num("contId", r.num("id", 0)));
        if (DETAILS.equals(path) && reply != null && timelines.has(contId) && reply.get("data").isJsonObject()) {
            reply.getAsJsonObject("data").add("timeline", timelines.get(contId).deepCopy());
            reply.getAsJsonObject("data").addProperty("timeLineId", Store.s(timelines.getAsJsonObject(contId), "timelineId"));
        }
        return reply;
    }
}
