// Stand-in backend's data: the shipped seed files plus what requests add (users, sessions, comments, likes, follows...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    final List<JsonObject> users;
    final List<JsonObject> articles;
    final List<JsonObject> comments;
    final List<JsonObject> nodes;
    final List<JsonObject> circles;
    final List<JsonObject> posts;
    final JsonObject config;

    /** Verification codes by mobile, sessions by token. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    /** Per user: favourites and read history (newest last), follows as "type:id", dislikes, points; sign-in days by "user|what" (see signedIn). */
    final Map<Long, LinkedHashSet<Long>> favorites = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> history = new HashMap<>();
    final Map<Long, Set<String>> follows = new HashMap<>();
    final Map<String, Set<Long>> dislikes = new HashMap<>();
    final Map<String, String> signIns = new HashMap<>();
    final Map<Long, Integer> points = new HashMap<>();
    /** Likes as "who|kind|id"; who is the user id or, for a guest, its token. */
    final Set<String> likes = new HashSet<>();
    final Set<String> bookings = new HashSet<>();
    final Map<Long, Integer> unreadReplies = new HashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> pubLives = new ArrayList<>();
    final Map<Long, JsonObject> applications = new HashMap<>();
    private long nextId = 100000;

    Store(Path dir) throws IOException {
        users = list(read(dir, "users.json"));
        articles = list(read(dir, "articles.json"));
        comments = list(read(dir, "comments.json"));
        nodes = list(read(dir, "nodes.json"));
        JsonObject community = read(dir, "community.json").getAsJsonObject();
        circles = list(community.get("circles"));
        posts = list(community.get("posts"));
        config = read(dir, "config.json").getAsJsonObject();
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    synchronized long newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    // ---- look-ups

    JsonObject user(long userId) {
        return first(users, u -> n(u, "userId") == userId);
    }

    JsonObject userByMobile(String mobile) {
        return first(users, u -> s(u, "mobile").equals(mobile));
    }

    JsonObject article(long contId) {
        return first(articles, a -> n(a, "contId") == contId);
    }

    JsonObject post(long postId) {
        return first(posts, p -> n(p, "postId") == postId);
    }

    JsonObject circle(long circleId) {
        return first(circles, c -> n(c, "circleId") == circleId);
    }

    JsonObject comment(long commentId) {
        return first(comments, c -> n(c, "commentId") == commentId);
    }

    JsonObject node(long nodeId) {
        for (JsonObject channel : nodes) {
            if (n(channel, "nodeId") == nodeId) return channel;
            for (JsonElement child : channel.getAsJsonArray("childList")) {
                if (n(child.getAsJsonObject(), "nodeId") == nodeId) return child.getAsJsonObject();
            }
        }
        return null;
    }

    static <T> T first(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) return item;
        }
        return null;
    }

    /** The node itself and, for a channel, its children. */
    Set<Long> nodeAndChildren(long nodeId) {
        Set<Long> ids = new HashSet<>();
        ids.add(nodeId);
        JsonObject node = node(nodeId);
        if (node != null && node.has("childList")) {
            node.getAsJsonArray("childList").forEach(c -> ids.add(n(c.getAsJsonObject(), "nodeId")));
        }
        return ids;
    }

    boolean follows(Long viewer, String type, long id) {
        return viewer != null && follows.getOrDefault(viewer, Set.of()).contains(type + ":" + id);
    }

    boolean liked(String who, String kind, long id) {
        return who != null && likes.contains(who + "|" + kind + "|" + id);
    }

    int commentCount(long objId) {
        int count = 0;
        for (JsonObject c : comments) {
            if (n(c, "objId") == objId) count++;
        }
        return count;
    }

    /** Whether the user signed in today to what: "bizType:bizId", the daily sign-in is "1:0", a circle's "2:circleId". */
    boolean signedIn(Long userId, String what) {
        return userId != null && today().equals(signIns.get(userId + "|" + what));
    }

    int points(long userId) {
        return points.getOrDefault(userId, 0);
    }

    // ---- response shapes (field names are those of com.belvaren.zqzx.body / .bean)

    /** UserBody. */
    JsonObject userBody(JsonObject u, Long viewer) {
        JsonObject b = new JsonObject();
        long id = n(u, "userId");
        b.addProperty("userId", id);
        b.addProperty("nickname", s(u, "nickname"));
        b.addProperty("name", s(u, "nickname"));
        b.addProperty("pic", s(u, "pic"));
        b.addProperty("userIntro", s(u, "perDesc"));
        b.addProperty("userType", n(u, "userType"));
        b.addProperty("userCert", s(u, "userCert"));
        b.addProperty("sex", n(u, "sex"));
        b.addProperty("area", s(u, "area"));
        b.addProperty("registerTime", s(u, "registerTime"));
        b.addProperty("reporter", u.has("reporter") && u.get("reporter").getAsBoolean());
        b.addProperty("auth", u.has("auth") && u.get("auth").getAsBoolean());
        b.addProperty("isFollow", follows(viewer, "user", id));
        b.addProperty("followNum", String.valueOf(follows.getOrDefault(id, Set.of()).size()));
        b.addProperty("fansNum", String.valueOf(fans(id)));
        b.addProperty("contentNum", String.valueOf(articles.stream().filter(a -> n(a, "userId") == id).count()));
        return b;
    }

    /** The contracted reporters (app/gqt/reporterList, the square's card 197), as UserBody. */
    List<JsonObject> reporters(Long viewer) {
        return users.stream().filter(u -> u.has("reporter") && u.get("reporter").getAsBoolean())
            .map(u -> userBody(u, viewer)).collect(Collectors.toList());
    }

    private int fans(long userId) {
        int count = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains("user:" + userId)) count++;
        }
        return count;
    }

    /** UserInfo (login and the mine tab). */
    JsonObject userInfo(JsonObject u, String token) {
        JsonObject b = new JsonObject();
        long id = n(u, "userId");
        b.addProperty("userId", String.valueOf(id));
        b.addProperty("token", token);
        b.addProperty("mobile", s(u, "mobile"));
        for (String key : new String[]{"name", "sname", "nickname", "userNick", "userName"}) {
            b.addProperty(key, s(u, "nickname"));
        }
        b.addProperty("pic", s(u, "pic"));
        b.addProperty("userHeader", s(u, "pic"));
        b.addProperty("sex", s(u, "sex"));
        b.addProperty("perDesc", s(u, "perDesc"));
        b.addProperty("userDesc", s(u, "perDesc"));
        b.addProperty("area", s(u, "area"));
        b.addProperty("userArea", s(u, "area"));
        b.addProperty("userType", s(u, "userType"));
        b.addProperty("userCert", s(u, "userCert"));
        b.addProperty("isNewUser", u.has("isNewUser") && u.get("isNewUser").getAsBoolean() ? "1" : "0");
        b.addProperty("isSetPwd", s(u, "pwd").isEmpty() ? "0" : "1");
        b.addProperty("isLogin", "1");
        b.addProperty("threePartyLogin", s(u, "oauth").isEmpty() ? "0" : "1");
        if (!s(u, "oauth").isEmpty()) {
            // The bound third-party account, as platform -> its uid (account security shows its switch on).
            JsonObject bound = new JsonObject();
            bound.addProperty(s(u, "oauth").split(":", 2)[0], s(u, "oauth").split(":", 2)[1]);
            b.add("unionIdMap", bound);
        }
        b.addProperty("createTime", s(u, "registerTime"));
        b.addProperty("integralDoc", String.valueOf(points(id)));
        b.addProperty("followNum", String.valueOf(follows.getOrDefault(id, Set.of()).size()));
        b.addProperty("fansNum", String.valueOf(fans(id)));
        b.addProperty("attendNum", String.valueOf(follows.getOrDefault(id, Set.of()).size()));
        return b;
    }

    /** NodeBody; the seed node with its follow state. */
    JsonObject nodeBody(JsonObject node, Long viewer) {
        JsonObject b = node.deepCopy();
        b.addProperty("follow", follows(viewer, "node", n(node, "nodeId")));
        if (!b.has("childList")) b.add("childList", new JsonArray());
        return b;
    }

    /** The node summary a card carries (no children). */
    JsonObject nodeInfo(long nodeId) {
        JsonObject node = node(nodeId);
        if (node == null) return null;
        JsonObject b = node.deepCopy();
        b.add("childList", new JsonArray());
        return b;
    }

    JsonObject shareInfo(String title, String summary, String pic, String link) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("name", title);
        b.addProperty("summary", summary);
        b.addProperty("subTitle", summary);
        b.addProperty("coverPic", pic);
        b.addProperty("sharePic", pic);
        b.addProperty("shareUrl", link);
        b.addProperty("qrCodeShareUrl", link);
        return b;
    }

    /** CardBody for an article. */
    JsonObject card(JsonObject a, Long viewer, String who) {
        JsonObject b = new JsonObject();
        long contId = n(a, "contId");
        for (String key : new String[]{"contId", "nodeId", "cardMode", "forwardType", "title", "summary", "author", "pubTime",
            "pic", "picWidth", "picHeight", "picList", "liveTimeRange", "video", "userId"}) {
            if (a.has(key)) b.add(key, a.get(key).deepCopy());
        }
        b.addProperty("name", s(a, "title"));
        b.addProperty("link", "news/" + contId);
        b.addProperty("praiseTimes", String.valueOf(n(a, "praiseTimes")));
        String comments = String.valueOf(commentCount(contId));
        b.addProperty("commentNum", comments);
        b.addProperty("interactionNum", comments);
        b.addProperty("isPraise", liked(who, "cont", contId));
        b.addProperty("isLike", liked(who, "cont", contId));
        b.addProperty("isCollect", viewer != null && favorites.getOrDefault(viewer, new LinkedHashSet<>()).contains(contId));
        b.addProperty("nodeName", node(n(a, "nodeId")) == null ? "" : s(node(n(a, "nodeId")), "name"));
        b.add("nodeInfo", nodeInfo(n(a, "nodeId")));
        JsonObject author = user(n(a, "userId"));
        if (author != null) b.add("userInfo", userBody(author, viewer));
        if (a.has("tags")) {
            b.add("recTags", a.get("tags").deepCopy());
        }
        if (a.has("liveInfo")) {
            b.addProperty("liveReservationEnabled", viewer != null && bookings.contains(viewer + ":" + contId));
        }
        if (a.has("voiceUrl")) {
            JsonObject voice = new JsonObject();
            voice.addProperty("hasVoice", true);
            voice.addProperty("imgSrc", s(a, "pic"));
            b.add("voiceInfo", voice);
        }
        JsonObject share = shareInfo(s(a, "title"), s(a, "summary"), s(a, "pic"), "news/" + contId);
        // An article with a cover is shared with posters too: the big one is drawn from the cover.
        share.addProperty("supportCoverShare", a.has("pic"));
        share.addProperty("bigSharePic", s(a, "pic"));
        b.add("shareInfo", share);
        return b;
    }

    /** NewsDetailBody for an article. */
    JsonObject detail(JsonObject a, Long viewer, String who) {
        JsonObject b = card(a, viewer, who);
        long contId = n(a, "contId");
        b.addProperty("contType", n(a, "contType"));
        b.addProperty("source", s(a, "source"));
        b.addProperty("coverPic", s(a, "pic"));
        b.addProperty("favorite", viewer != null && favorites.getOrDefault(viewer, new LinkedHashSet<>()).contains(contId));
        b.addProperty("closeFrontComment", false);
        JsonObject author = user(n(a, "userId"));
        b.addProperty("follow", author != null && follows(viewer, "user", n(author, "userId")));
        if (author != null && author.has("reporter") && author.get("reporter").getAsBoolean()) {
            JsonArray reporters = new JsonArray();
            reporters.add(userBody(author, viewer));
            b.add("reporterList", reporters);
        }
        JsonArray images = new JsonArray();
        a.getAsJsonArray("images").forEach(i -> {
            JsonObject image = i.getAsJsonObject().deepCopy();
            image.addProperty("src", s(image, "url"));
            images.add(image);
        });
        JsonObject text = new JsonObject();
        text.addProperty("content", s(a, "text"));
        text.add("images", images);
        JsonArray videos = new JsonArray();
        if (a.has("video")) videos.add(a.get("video").deepCopy());
        text.add("videos", videos);
        text.add("audios", new JsonArray());
        b.add("textInfo", text);
        b.add("imageSet", images.deepCopy());
        if (a.has("tags")) b.add("tags", a.get("tags").deepCopy());
        if (a.has("liveInfo")) {
            JsonObject live = a.getAsJsonObject("liveInfo").deepCopy();
            live.addProperty("bookLive", viewer != null && bookings.contains(viewer + ":" + contId));
            b.add("liveInfo", live);
        }
        return b;
    }

    /** CardBody for a community post. */
    JsonObject postCard(JsonObject p, Long viewer, String who) {
        JsonObject b = p.deepCopy();
        long postId = n(p, "postId");
        b.addProperty("contId", postId);
        // A post shows as the community's post card (Card189VH) unless its data names another.
        if (!b.has("cardMode")) b.addProperty("cardMode", 189);
        // A post has passed review (1) unless its data says otherwise.
        if (!b.has("auditStatus")) b.addProperty("auditStatus", 1);
        b.addProperty("praiseTimes", String.valueOf(n(p, "praiseTimes")));
        b.addProperty("isPraise", liked(who, "post", postId));
        b.addProperty("localIsPraise", liked(who, "post", postId));
        b.addProperty("commentNum", String.valueOf(commentCount(postId)));
        b.addProperty("interactionNum", String.valueOf(commentCount(postId)));
        JsonObject author = user(n(p, "userId"));
        if (author != null) {
            b.add("userInfo", userBody(author, viewer));
            b.addProperty("nickname", s(author, "nickname"));
            b.addProperty("avatarUrl", s(author, "pic"));
        }
        JsonObject circle = circle(n(p, "circleId"));
        if (circle != null) {
            b.add("circle", circleCard(circle, viewer));
            b.addProperty("circleName", s(circle, "circleName"));
        }
        return b;
    }

    /** CardBody for a circle. */
    JsonObject circleCard(JsonObject c, Long viewer) {
        JsonObject b = c.deepCopy();
        b.remove("invitationCode");
        long circleId = n(c, "circleId");
        b.addProperty("name", s(c, "circleName"));
        b.addProperty("postCount", String.valueOf(posts.stream().filter(p -> n(p, "circleId") == circleId).count()));
        long members = follows.values().stream().filter(set -> set.contains("circle:" + circleId)).count();
        b.addProperty("memberCount", String.valueOf(members));
        // A circle shows as the joined-circle card (MyFollowQZVH) unless its data names another.
        if (!b.has("cardMode")) b.addProperty("cardMode", 181);
        b.addProperty("avatarUrl", s(c, "pic"));
        b.addProperty("isFollow", follows(viewer, "circle", circleId));
        b.addProperty("signIn", signedIn(viewer, "2:" + circleId));
        return b;
    }

    /** CommentBody. */
    JsonObject commentBody(JsonObject c, Long viewer, String who) {
        JsonObject b = new JsonObject();
        long commentId = n(c, "commentId");
        b.addProperty("commentId", commentId);
        b.addProperty("objId", n(c, "objId"));
        b.addProperty("objectType", n(c, "objectType"));
        b.addProperty("content", s(c, "content"));
        b.addProperty("pubTime", s(c, "pubTime"));
        b.addProperty("praiseTimes", String.valueOf(n(c, "praiseTimes")));
        b.addProperty("isPraise", liked(who, "comment", commentId));
        b.addProperty("localHasPraised", liked(who, "comment", commentId));
        b.addProperty("ipLocation", "");
        b.addProperty("parentIds", "");
        JsonObject author = user(n(c, "userId"));
        if (author != null) b.add("userInfo", userBody(author, viewer));
        JsonObject quote = comment(n(c, "quoteId"));
        if (quote != null) {
            b.addProperty("parentId", String.valueOf(n(quote, "commentId")));
            JsonObject quoted = new JsonObject();
            quoted.addProperty("commentId", n(quote, "commentId"));
            quoted.addProperty("content", s(quote, "content"));
            quoted.addProperty("objId", n(quote, "objId"));
            JsonObject quoteAuthor = user(n(quote, "userId"));
            if (quoteAuthor != null) {
                quoted.add("userInfo", userBody(quoteAuthor, viewer));
                b.add("quoteUserInfo", userBody(quoteAuthor, viewer));
            }
            b.add("quoteInfo", quoted);
        }
        JsonObject article = article(n(c, "objId"));
        if (article != null) b.add("contObject", card(article, viewer, who));
        JsonObject post = post(n(c, "objId"));
        if (post != null) b.add("communityObject", postCard(post, viewer, who));
        b.addProperty("childNum", "0");
        b.add("childList", new JsonArray());
        return b;
    }

    /** PageBody over a whole list: pageNum (from 1) and pageSize from the request. */
    static JsonObject page(List<? extends JsonElement> all, StubServer.Request request, int defaultSize) {
        int size = (int) Math.max(1, request.num("pageSize", defaultSize));
        int pageNum = (int) Math.max(1, request.num("pageNum", 1));
        int from = Math.min(all.size(), (pageNum - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        JsonObject page = new JsonObject();
        int pages = (all.size() + size - 1) / size;
        page.add("list", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", size);
        page.addProperty("total", all.size());
        page.addProperty("pages", pages);
        page.addProperty("hasNext", to < all.size());
        page.addProperty("nextPageNum", to < all.size() ? pageNum + 1 : pageNum);
        page.addProperty("prevPageNum", Math.max(1, pageNum - 1));
        page.addProperty("contentCount", to);
        page.addProperty("startTime", System.currentTimeMillis());
        page.addProperty("filterIds", "");
        page.add("filterIdArray", new JsonArray());
        return page;
    }
}
