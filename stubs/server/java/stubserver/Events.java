// Stand-in backend's events ("activities"): activity/activityDetails for the events of data/events.json (the header
// and its tabs, activityNodeDetailList), and activity/activityDetailList for one tab (subNodeId): its text, and its
// works as a page of cards. Other content ids are left to Api. The events are listed as event cards for the events
// node (app/gqt/nodeNewsList, node 10017) and, those the caller sent a work to, for userActivity/myActivity.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.n;
import static stubserver.Store.s;

final class Events {
    static final String DETAILS = "activity/activityDetails";
    static final String TAB = "activity/activityDetailList";
    static final String NODE = "app/gqt/nodeNewsList";
    static final String MINE = "userActivity/myActivity";
    /** The node the events page asks for (ActPresenter). */
    static final long EVENTS_NODE = 10017;

    private final Api api;
    private final JsonArray events;

    Events(Api api, Path dataDir) throws IOException {
        this.api = api;
        this.events = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("events.json")),
            StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private JsonObject event(StubServer.Request r) {
        long contId = r.num("contId", r.num("id", 0));
        for (JsonElement e : events) {
            if (n(e.getAsJsonObject(), "contId") == contId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject tab(StubServer.Request r) {
        long nodeId = r.num("subNodeId", 0);
        for (JsonElement e : events) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("nodes")) {
                if (n(t.getAsJsonObject(), "nodeId") == nodeId) return t.getAsJsonObject();
            }
        }
        return null;
    }

    boolean serves(String path, StubServer.Request r) {
        return DETAILS.equals(path) && event(r) != null || TAB.equals(path) && tab(r) != null
            || NODE.equals(path) && r.num("nodeId", 0) == EVENTS_NODE || MINE.equals(path);
    }

    JsonObject reply(String path, StubServer.Request r) {
        if (NODE.equals(path) || MINE.equals(path)) return Api.envelope(Api.OK, "成功", list(MINE.equals(path), r));
        return Api.envelope(Api.OK, "成功", DETAILS.equals(path) ? details(event(r)) : tabBody(tab(r), r));
    }

    /** ArticleBody of event cards: every event, or (mine) those the caller sent a work to (app/activity/uploadActivity). */
    private JsonObject list(boolean mine, StubServer.Request r) {
        Long viewer = api.new Call(r).viewer;
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (mine && api.store.feedbacks.stream().noneMatch(w -> viewer != null && n(w, "userId") == viewer
                && n(w, "contId") == n(event, "contId"))) continue;
            cards.add(card(event));
        }
        JsonObject body = new JsonObject();
        body.add("pageInfo", Store.page(cards, r, 10));
        return body;
    }

    /** CardBody of an event card (Card185VH): name, cover, deadline, state (activityType 1 is under way) and its take-part button. */
    private static JsonObject card(JsonObject event) {
        JsonObject card = new JsonObject();
        card.addProperty("cardMode", 185);
        card.addProperty("contId", n(event, "contId"));
        card.addProperty("name", s(event, "name"));
        card.addProperty("pic", s(event, "pic"));
        card.addProperty("cornerLabelDesc", s(event, "expireTime") + " 截止");
        card.addProperty("activityType", n(event, "activityType"));
        card.addProperty("showActivityEntrance", true);
        return card;
    }

    /** NewsDetailBody of the event: name, cover, deadline, the take-part button and the tabs (CommonTabBody type and name). */
    private static JsonObject details(JsonObject event) {
        JsonObject body = new JsonObject();
        body.addProperty("contId", n(event, "contId"));
        body.addProperty("name", s(event, "name"));
        body.addProperty("coverPic", s(event, "pic"));
        body.addProperty("expireTime", s(event, "expireTime"));
        body.addProperty("isExpire", false);
        body.addProperty("activityNodeText", s(event, "activityNodeText"));
        body.addProperty("activityType", n(event, "activityType"));
        body.addProperty("link", s(event, "link"));
        JsonArray tabs = new JsonArray();
        event.getAsJsonArray("nodes").forEach(e -> {
            JsonObject node = e.getAsJsonObject();
            JsonObject tab = new JsonObject();
            tab.addProperty("nodeId", n(node, "nodeId"));
            tab.addProperty("name", s(node, "name"));
            tab.addProperty("type", n(node, "type"));
            tab.addProperty("content", s(node, "content"));
            tabs.add(tab);
        });
        body.add("activityNodeDetailList", tabs);
        return body;
    }

    /** ActDetailBody of one tab: its text (textInfo) and its works as cards (pageInfo). */
    private JsonObject tabBody(JsonObject tab, StubServer.Request r) {
        Api.Call caller = api.new Call(r);
        List<JsonObject> cards = new ArrayList<>();
        if (tab.has("works")) {
            tab.getAsJsonArray("works").forEach(id -> {
                JsonObject article = api.store.article(id.getAsLong());
                if (article == null) return;
                JsonObject card = api.store.card(article, caller.viewer, caller.who);
                card.addProperty("cardMode", 120); // a work's card, which opens the works page
                cards.add(card);
            });
        }
        JsonObject text = new JsonObject();
        text.addProperty("content", s(tab, "content"));
        text.add("images", new JsonArray());
        JsonObject body = new JsonObject();
        body.addProperty("content", s(tab, "content"));
        body.add("textInfo", text);
        body.add("pageInfo", Store.page(cards, r, 10));
        body.add("productionList", new JsonArray());
        return body;
    }
}
