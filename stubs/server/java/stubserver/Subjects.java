// Stand-in backend's subjects (special topics): specialNews/details for the subjects of data/subjects.json, each
// with its sections' first pages (specialChildList); other content ids are left to Api's article detail.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Store.n;
import static stubserver.Store.s;

final class Subjects {
    static final String DETAILS = "specialNews/details";

    private final Api api;
    private final Store store;
    private final JsonArray subjects;

    Subjects(Api api, Path dataDir) throws IOException {
        this.api = api;
        this.store = api.store;
        this.subjects = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("subjects.json")),
            StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private JsonObject subject(StubServer.Request r) {
        long contId = r.num("contId", r.num("id", 0));
        for (int i = 0; i < subjects.size(); i++) {
            if (n(subjects.get(i).getAsJsonObject(), "contId") == contId) return subjects.get(i).getAsJsonObject();
        }
        return null;
    }

    boolean serves(String path, StubServer.Request r) {
        return DETAILS.equals(path) && subject(r) != null;
    }

    /** NewsDetailBody of the subject: its header and, per section, the node and its first page of cards. */
    JsonObject details(StubServer.Request r) {
        JsonObject subject = subject(r);
        Api.Call caller = api.new Call(r);
        JsonObject body = new JsonObject();
        body.addProperty("contId", n(subject, "contId"));
        body.addProperty("name", s(subject, "name"));
        body.addProperty("summary", s(subject, "summary"));
        body.addProperty("coverPic", s(subject, "pic"));
        JsonArray children = new JsonArray();
        subject.getAsJsonArray("sections").forEach(e -> {
            JsonObject section = e.getAsJsonObject();
            Set<Long> nodes = store.nodeAndChildren(n(section, "nodeId"));
            List<JsonObject> cards = store.articles.stream().filter(a -> nodes.contains(n(a, "nodeId")))
                .sorted((x, y) -> s(y, "pubTime").compareTo(s(x, "pubTime")))
                .map(a -> store.card(a, caller.viewer, caller.who)).collect(Collectors.toList());
            JsonObject page = Store.page(cards, r, (int) n(section, "pageSize"));
            JsonObject child = new JsonObject();
            child.addProperty("hasMore", page.get("hasNext").getAsBoolean());
            child.add("nodeInfo", store.nodeInfo(n(section, "nodeId")));
            child.add("pageInfo", page);
            child.addProperty("specialNodeType", n(section, "specialNodeType"));
            children.add(child);
        });
        body.add("specialChildList", children);
        return Api.envelope(Api.OK, "成功", body);
    }
}
