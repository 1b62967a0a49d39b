// Stand-in backend's endpoints: each PaperService path, answered from the Store in the envelope the app reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.Store.n;
import static stubserver.Store.s;

/**
 * Answers app requests by path: the constructor's six groups register lambdas through on(), and
 * call() looks up the path, returning null when nothing is registered. Each lambda runs inside a
 * lock on the Store, with a Call that turns the request's token into a viewer id through the
 * Store's sessions. The result is wrapped in a code/desc/time/data envelope: an Extra also copies
 * its top fields beside data, and a thrown Failure becomes an envelope with its own code, its
 * message and null data. The lambdas read and change the Store's collections, and the login routes
 * add a new session and set the request's newToken. Likes and dislikes are keyed by the viewer id,
 * or for a guest by the raw token or "guest".
 */
final class Api {

    /** ApiResult and BaseInfo both read "code" and "desc"; 200 is success for both. */
    static final int OK = 200;
    static final int BAD_REQUEST = 10001;
    /** ApiSubscriber logs the user out on 10304. */
    static final int NOT_LOGGED_IN = 10304;

    final Store store;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A failed request: its code and message go into the envelope. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply whose BaseInfo bean reads fields beside "data". */
    static final class Extra {
        final JsonElement data;
        final JsonObject top;

        Extra(JsonElement data, JsonObject top) {
            this.data = data;
            this.top = top;
        }
    }

    /** One call: the request, the caller (null for a guest) and its like key. */
    final class Call {
        final StubServer.Request r;
        final Long viewer;
        final String who;

        Call(StubServer.Request r) {
            this.r = r;
            this.viewer = r.token == null ? null : store.sessions.get(r.token);
            this.who = viewer != null ? String.valueOf(viewer) : r.token != null ? r.token : "guest";
        }

        long user() {
            if (viewer == null || store.user(viewer) == null) throw new Failure(NOT_LOGGED_IN, "请先登录");
            return viewer;
        }

        String need(String key) {
            if (!r.has(key)) throw new Failure(BAD_REQUEST, "缺少参数 " + key);
            return r.str(key);
        }

        /** The first of several field names the callers use for one id. */
        long id(String... keys) {
            for (String key : keys) {
                if (r.has(key)) return r.num(key, 0);
            }
            throw new Failure(BAD_REQUEST, "缺少参数 " + keys[0]);
        }
    }

    static JsonObject envelope(int code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.addProperty("time", System.currentTimeMillis());
        o.addProperty("systemTime", String.valueOf(System.currentTimeMillis()));
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    JsonObject call(String path, StubServer.Request request) {
        Function<Call, Object> route = routes.get(path);
        if (route == null) return null;
        try {
            Object result;
            synchronized (store) {
                result = route.apply(new Call(request));
            }
            if (result instanceof Extra) {
                JsonObject o = envelope(OK, "成功", ((Extra) result).data);
                ((Extra) result).top.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                return o;
            }
            return envelope(OK, "成功", json(result));
        } catch (Failure failure) {
            return envelope(failure.code, failure.getMessage(), null);
        }
    }

    private static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            ((List<?>) value).forEach(item -> array.add(json(item)));
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private void on(Function<Call, Object> route, String... paths) {
        for (String path : paths) routes.put(path, route);
    }

    Api(Store store) {
        this.store = store;
        accounts();
        content();
        interactions();
        community();
        lives();
        others();
    }

    // ---- accounts

    private JsonObject userData(long userId, String token) {
        JsonObject data = new JsonObject();
        data.add("userInfo", store.userInfo(store.user(userId), token));
        data.addProperty("signIn", store.signedIn(userId, "1:0"));
        data.add("userLevel", level(userId));
        return data;
    }

    private JsonObject level(long userId) {
        int points = store.points(userId);
        JsonArray levels = store.config.getAsJsonArray("levels");
        JsonObject current = levels.get(0).getAsJsonObject();
        JsonObject next = null;
        for (JsonElement e : levels) {
            if (n(e.getAsJsonObject(), "points") <= points) current = e.getAsJsonObject();
            else if (next == null) next = e.getAsJsonObject();
        }
        JsonObject b = new JsonObject();
        b.addProperty("currentLevel", n(current, "level"));
        b.addProperty("currentPoints", points);
        b.addProperty("levelName", s(current, "name"));
        b.addProperty("levelPoints", next == null ? n(current, "points") : n(next, "points"));
        b.addProperty("nextLevel", next == null ? n(current, "level") : n(next, "level"));
        b.addProperty("nextLevelName", next == null ? s(current, "name") : s(next, "name"));
        long need = next == null ? 0 : n(next, "points") - points;
        b.addProperty("upgradeNeedPoints", need);
        b.addProperty("levelUpgradeDesc", next == null ? "已是最高等级" : "再得" + need + "积分升级为" + s(next, "name"));
        b.addProperty("progressPercent", next == null ? 100 : (int) (100 * (points - n(current, "points")) / (n(next, "points") - n(current, "points"))));
        return b;
    }

    /** Opens a session: the token goes in userInfo and in a cookie. */
    private Extra login(Call c, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, n(user, "userId"));
        c.r.newToken = token;
        JsonObject data = userData(n(user, "userId"), token);
        JsonObject top = new JsonObject();
        top.add("userInfo", data.get("userInfo").deepCopy());
        return new Extra(data, top);
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Failure(BAD_REQUEST, "手机号格式不正确");
    }

    private void checkCode(Call c) {
        String mobile = c.need("mobile");
        String code = store.codes.get(mobile);
        if (code == null || !code.equals(c.need("verCode"))) throw new Failure(BAD_REQUEST, "验证码错误");
        store.codes.remove(mobile);
    }

    private JsonObject newUser(String mobile, String oauth) {
        JsonObject user = new JsonObject();
        long id = store.newId();
        user.addProperty("userId", id);
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", "用户" + (mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : id));
        user.addProperty("pic", "media/avatar1.png");
        user.addProperty("userType", 0);
        user.addProperty("isNewUser", true);
        user.addProperty("registerTime", Store.now());
        if (oauth != null) user.addProperty("oauth", oauth);
        store.users.add(user);
        return user;
    }

    private Extra mine(Call c) {
        long userId = c.user();
        JsonObject redMark = new JsonObject();
        JsonObject redData = new JsonObject();
        redData.addProperty("replyMsgNums", store.unreadReplies.getOrDefault(userId, 0));
        redMark.add("data", redData);
        JsonObject top = new JsonObject();
        top.add("redMark", redMark);
        return new Extra(userData(userId, c.r.token), top);
    }

    private void accounts() {
        on(c -> {
            String mobile = c.need("mobile");
            checkMobile(mobile);
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.codes.put(mobile, code);
            System.out.println("verification code for " + mobile + ": " + code);
            return null;
        }, "user/verifyCode");
        on(c -> {
            checkCode(c);
            JsonObject user = store.userByMobile(c.r.str("mobile"));
            return login(c, user != null ? user : newUser(c.r.str("mobile"), null));
        }, "user/loginByCode");
        on(c -> {
            JsonObject user = store.userByMobile(c.need("mobile"));
            if (user == null || s(user, "pwd").isEmpty() || !s(user, "pwd").equals(c.need("pwd"))) {
                throw new Failure(BAD_REQUEST, "手机号或密码错误");
            }
            return login(c, user);
        }, "user/loginByPwd");
        on(c -> {
            // Third-party sign-in is a stand-in: the platform's uid (or openId) names the account.
            String uid = c.r.str("uid", c.r.str("openId", c.r.str("unionId")));
            if (uid == null) throw new Failure(BAD_REQUEST, "缺少第三方账号");
            String oauth = c.r.str("oauthType", "0") + ":" + uid;
            JsonObject user = Store.first(store.users, u -> s(u, "oauth").equals(oauth));
            return login(c, user != null ? user : newUser("", oauth));
        }, "user/loginByOauth");
        on(c -> {
            JsonObject user = store.user(c.user());
            if ("2".equals(c.r.str("bindType"))) {
                // Unbinding names only the platform (oauthType): the account bound to it is let go.
                if (!s(user, "oauth").startsWith(c.r.str("oauthType", "0") + ":")) throw new Failure(BAD_REQUEST, "未绑定该第三方账号");
                user.remove("oauth");
                return mine(c);
            }
            String uid = c.r.str("uid", c.r.str("openId", c.r.str("unionId")));
            if (uid == null) throw new Failure(BAD_REQUEST, "缺少第三方账号");
            user.addProperty("oauth", c.r.str("oauthType", "0") + ":" + uid);
            return mine(c);
        }, "user/accountBind");
        on(c -> {
            // One-click login needs the carrier's token check, which this stand-in cannot do; it
            // takes a mobile field and a code the server sent, as the code login does.
            checkCode(c);
            JsonObject user = store.userByMobile(c.r.str("mobile"));
            if (user == null && c.viewer != null) {
                user = store.user(c.viewer);
                user.addProperty("mobile", c.r.str("mobile"));
            }
            return login(c, user != null ? user : newUser(c.r.str("mobile"), null));
        }, "user/loginByOneClick", "user/bindByOauth");
        on(this::mine, "user/userInfo");
        on(c -> {
            JsonObject user = store.user(c.user());
            for (String[] pair : new String[][]{{"nickname", "nickname"}, {"sname", "nickname"}, {"name", "nickname"},
                {"sex", "sex"}, {"gender", "sex"}, {"perDesc", "perDesc"}, {"userDesc", "perDesc"}, {"area", "area"},
                {"city", "area"}, {"pic", "pic"}}) {
                if (c.r.has(pair[0])) user.addProperty(pair[1], c.r.str(pair[0]));
            }
            user.remove("isNewUser");
            return mine(c);
        }, "user/userEdit");
        on(c -> {
            store.user(c.user()).addProperty("pic", c.need("pic"));
            return null;
        }, "user/changePic");
        on(c -> {
            long userId = c.user();
            String mobile = c.need("mobile");
            checkMobile(mobile);
            checkCode(c);
            if (store.userByMobile(mobile) != null) throw new Failure(BAD_REQUEST, "该手机号已被绑定");
            store.user(userId).addProperty("mobile", mobile);
            return userData(userId, c.r.token);
        }, "user/changeMobile");
        on(c -> {
            if (c.r.token != null) store.sessions.remove(c.r.token);
            return null;
        }, "user/logout");
        on(c -> {
            JsonObject user = c.r.has("verCode") ? store.userByMobile(c.need("mobile")) : store.user(c.user());
            if (c.r.has("verCode")) checkCode(c);
            if (user == null) throw new Failure(BAD_REQUEST, "用户不存在");
            String pwd = c.r.str("pwd", c.r.str("newPwd"));
            if (pwd == null || pwd.length() < 6) throw new Failure(BAD_REQUEST, "密码至少六位");
            user.addProperty("pwd", pwd);
            return null;
        }, "user/resetPwd");
        on(c -> store.config.get("cancellationNotice"), "user/cancellationNotice");
        on(c -> {
            c.user();
            return true;
        }, "user/allowCancellation");
        on(c -> {
            long userId = c.user();
            store.users.remove(store.user(userId));
            store.sessions.values().removeIf(id -> id == userId);
            return null;
        }, "user/logoff");
    }

    // ---- content

    private boolean visible(Call c, JsonObject article) {
        return !store.dislikes.getOrDefault(c.who, Set.of()).contains(n(article, "contId"));
    }

    /** Articles of the request's node (a channel takes its children's too), newest first. */
    private List<JsonObject> feed(Call c, java.util.function.Predicate<JsonObject> test) {
        long nodeId = c.r.num("nodeId", c.r.num("channelId", 0));
        // No node, or the home node (nodeType 3), takes every article.
        Set<Long> nodes = nodeId == 0 || (store.node(nodeId) != null && n(store.node(nodeId), "nodeType") == 3) ? null : store.nodeAndChildren(nodeId);
        return store.articles.stream()
            .filter(a -> nodes == null || nodes.contains(n(a, "nodeId")))
            .filter(a -> visible(c, a))
            .filter(test)
            .sorted((x, y) -> s(y, "pubTime").compareTo(s(x, "pubTime")))
            .collect(Collectors.toList());
    }

    private List<JsonObject> cards(Call c, List<JsonObject> articles) {
        return articles.stream().map(a -> store.card(a, c.viewer, c.who)).collect(Collectors.toList());
    }

    private JsonObject articleBody(Call c, List<JsonObject> articles) {
        JsonObject body = new JsonObject();
        body.add("pageInfo", Store.page(cards(c, articles), c.r, 10));
        long nodeId = c.r.num("nodeId", 0);
        if (store.node(nodeId) != null) body.add("nodeInfo", store.nodeBody(store.node(nodeId), c.viewer));
        body.add("shareInfo", store.shareInfo("", "", "", ""));
        return body;
    }

    private JsonObject article(Call c) {
        JsonObject article = store.article(c.id("contId", "id"));
        if (article == null) throw new Failure(BAD_REQUEST, "内容不存在");
        return article;
    }

    private JsonObject detail(Call c) {
        JsonObject article = article(c);
        if (c.viewer != null) {
            LinkedHashSet<Long> read = store.history.computeIfAbsent(c.viewer, k -> new LinkedHashSet<>());
            read.remove(n(article, "contId"));
            read.add(n(article, "contId"));
        }
        return store.detail(article, c.viewer, c.who);
    }

    private static boolean kind(JsonObject article, String... kinds) {
        return Arrays.asList(kinds).contains(s(article, "kind"));
    }

    private void content() {
        on(c -> {
            JsonArray list = new JsonArray();
            store.nodes.forEach(node -> list.add(store.nodeBody(node, c.viewer)));
            return list;
        }, "app/index/indexPageAllNodes");
        on(c -> {
            JsonObject node = store.node(c.r.num("nodeId", 1));
            if (node == null) throw new Failure(BAD_REQUEST, "栏目不存在");
            return store.nodeBody(node, c.viewer);
        }, "app/gqt/channelNodes");
        on(c -> articleBody(c, feed(c, a -> true)), "app/index/indexPage", "app/newsList/channelNewsList",
            "app/newsList/nodeNewsList", "app/gqt/nodeNewsList");
        on(c -> articleBody(c, feed(c, a -> kind(a, "live"))), "app/newsList/moreLiveList");
        on(c -> {
            // The live channel's news: the lives under way or past, then the upcoming ones in one strip (card 171, whose
            // 更多 opens the trailers).
            List<JsonObject> list = cards(c, feed(c, a -> kind(a, "live") && n(a.getAsJsonObject("liveInfo"), "liveStatus") != 0));
            List<JsonObject> upcoming = cards(c, feed(c, a -> kind(a, "live") && n(a.getAsJsonObject("liveInfo"), "liveStatus") == 0));
            if (!upcoming.isEmpty()) {
                JsonObject strip = new JsonObject();
                strip.addProperty("cardMode", 171);
                strip.addProperty("name", "直播预告");
                strip.add("childList", json(upcoming));
                list.add(strip);
            }
            JsonObject body = articleBody(c, List.of());
            body.add("pageInfo", Store.page(list, c.r, 10));
            return body;
        }, "app/newsList/channelNewsListLive");
        on(c -> {
            JsonObject body = articleBody(c, feed(c, a -> kind(a, "live")
                && n(a.getAsJsonObject("liveInfo"), "liveStatus") == 0));
            body.remove("shareInfo");
            return body;
        }, "app/newsList/moreLivePreList");
        on(c -> articleBody(c, feed(c, a -> a.has("hot") && a.get("hot").getAsBoolean())), "app/news/hotNewsList");
        on(c -> {
            long tagId = c.id("tagId");
            List<JsonObject> tagged = feed(c, a -> a.has("tags") && a.get("tags").toString().contains("\"tagId\":" + tagId));
            JsonObject body = articleBody(c, tagged);
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", tagId);
            for (JsonObject a : tagged) {
                for (JsonElement t : a.getAsJsonArray("tags")) {
                    if (n(t.getAsJsonObject(), "tagId") == tagId) tag.addProperty("name", s(t.getAsJsonObject(), "name"));
                }
            }
            tag.addProperty("follow", store.follows(c.viewer, "tag", tagId));
            body.add("tagInfo", tag);
            return body;
        }, "contentTag/contentList");
        on(c -> Store.page(cards(c, feed(c, a -> true)), c.r, 10), "app/gqt/indexPage");
        on(c -> Store.page(cards(c, feed(c, a -> true)), c.r, 10), "specialNews/specialNodePage");
        on(this::detail, "app/news/newsDetails", "app/news/videoDetails", "app/news/imagesDetails",
            "app/liveNews/liveNewsDetails", "activity/activityDetails", "specialNews/details", "content/detail",
            "jptnews-client-content-server/content/detail");
        on(c -> {
            JsonObject article = article(c);
            JsonObject body = new JsonObject();
            List<JsonObject> related = store.articles.stream()
                .filter(a -> a != article && n(a, "nodeId") == n(article, "nodeId") && visible(c, a))
                .collect(Collectors.toList());
            body.add("relatedNews", json(cards(c, related)));
            return body;
        }, "app/news/detailsRelatedNews");
        on(c -> Store.page(feed(c, a -> kind(a, "video")).stream().map(a -> store.detail(a, c.viewer, c.who))
            .collect(Collectors.toList()), c.r, 10), "app/news/verticalVideo");
        on(c -> {
            JsonObject article = article(c);
            List<JsonObject> hall = new ArrayList<>();
            if (article.has("hall")) article.getAsJsonArray("hall").forEach(h -> hall.add(h.getAsJsonObject()));
            return Store.page(hall, c.r, 10);
        }, "app/liveNews/liveNewsList");
        on(c -> {
            // NewsFlashBody: one entry per day, its items in timeList.
            Map<String, JsonObject> days = new java.util.LinkedHashMap<>();
            // The app asks for the flash channel's node, which is no node of the store: flashes come from every node.
            c.r.fields.remove("nodeId");
            for (JsonObject a : feed(c, a -> kind(a, "flash"))) {
                String day = s(a, "pubTime").substring(0, 10);
                JsonObject flash = days.computeIfAbsent(day, d -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", Integer.parseInt(d.substring(0, 4)));
                    o.addProperty("month", Integer.parseInt(d.substring(5, 7)));
                    o.addProperty("day", Integer.parseInt(d.substring(8, 10)));
                    o.addProperty("name", d);
                    o.addProperty("week", String.valueOf("日一二三四五六".charAt(java.time.LocalDate.parse(d).getDayOfWeek().getValue() % 7)));
                    o.addProperty("empty", false);
                    o.add("timeList", new JsonArray());
                    return o;
                });
                JsonObject item = new JsonObject();
                item.addProperty("contId", n(a, "contId"));
                item.addProperty("forwardType", n(a, "forwardType"));
                item.addProperty("time", s(a, "pubTime").substring(11, 16));
                item.addProperty("title", s(a, "title"));
                item.addProperty("text", s(a, "summary"));
                item.addProperty("interactionNum", String.valueOf(store.commentCount(n(a, "contId"))));
                item.add("shareInfo", store.shareInfo(s(a, "title"), s(a, "summary"), s(a, "pic"), "news/" + n(a, "contId")));
                flash.getAsJsonArray("timeList").add(item);
            }
            return Store.page(new ArrayList<>(days.values()), c.r, 10);
        }, "fastNews/page");
        on(c -> store.config.get("hotWords"), "app/hotSearch/words");
        on(c -> json(cards(c, feed(c, a -> a.has("hot") && a.get("hot").getAsBoolean()))), "app/hotSearch/news");
        on(c -> store.config.get("stocks"), "app/hotSearch/stocks");
        on(c -> store.config.get("searchConfig"), "search/getConfig");
        on(c -> {
            String[] words = c.need("word").toLowerCase(Locale.ROOT).trim().split("\\s+");
            if (c.r.num("type", 0) == 9) {
                List<JsonObject> found = store.users.stream()
                    .filter(u -> matches(s(u, "nickname") + " " + s(u, "perDesc"), words))
                    .map(u -> store.userBody(u, c.viewer)).collect(Collectors.toList());
                return Store.page(found, c.r, 10);
            }
            if (c.r.num("type", 0) == 6) {
                // 中青号: the matching accounts, in one row of accounts (Card170VH reads userList).
                List<JsonObject> found = new ArrayList<>();
                JsonArray accounts = json(store.users.stream().filter(u -> n(u, "userType") != 0)
                    .filter(u -> matches(s(u, "nickname") + " " + s(u, "perDesc"), words))
                    .map(u -> store.userBody(u, c.viewer)).collect(Collectors.toList())).getAsJsonArray();
                if (accounts.size() > 0) {
                    JsonObject card = new JsonObject();
                    card.addProperty("cardMode", 170);
                    card.addProperty("name", "中青号");
                    card.add("userList", accounts);
                    found.add(card);
                }
                return Store.page(found, c.r, 10);
            }
            if (c.r.num("type", 0) == 7) {
                // 社群: the matching circles as circle cards (Card191VH).
                return Store.page(store.circles.stream()
                    .filter(x -> matches(s(x, "circleName") + " " + s(x, "circleDesc"), words))
                    .map(x -> {
                        JsonObject card = store.circleCard(x, c.viewer);
                        card.addProperty("cardMode", 191);
                        return card;
                    }).collect(Collectors.toList()), c.r, 10);
            }
            if (c.r.num("type", 0) == 8) {
                // 动态: the matching posts as post cards.
                return Store.page(store.posts.stream()
                    .filter(x -> matches(s(x, "title") + " " + s(x, "content"), words))
                    .map(x -> store.postCard(x, c.viewer, c.who)).collect(Collectors.toList()), c.r, 10);
            }
            return Store.page(cards(c, store.articles.stream()
                .filter(a -> matches(s(a, "title") + " " + s(a, "summary") + " " + s(a, "text"), words))
                .collect(Collectors.toList())), c.r, 10);
        }, "search/app");
        on(c -> {
            JsonArray list = new JsonArray();
            // The app asks for the voices of a whole play list (contIds); one contId is taken too.
            JsonArray ids = c.r.fields.has("contIds") ? c.r.fields.getAsJsonArray("contIds") : new JsonArray();
            if (ids.size() == 0) ids.add(c.r.num("contId", 0));
            for (JsonElement id : ids) {
                JsonObject article = store.article(id.getAsLong());
                if (article != null && article.has("voiceUrl")) {
                    JsonObject voice = new JsonObject();
                    voice.addProperty("contId", s(article, "contId"));
                    voice.addProperty("voiceUrl", s(article, "voiceUrl"));
                    list.add(voice);
                }
            }
            return list;
        }, "app/news/getContentVoice");
        on(c -> {
            return store.shareInfo("电子报", "", "media/news1.png", c.r.str("newsUrl", ""));
        }, "app/share/getEpaper");
        // Legacy GET lists read ChannelContList: data.contList.
        on(c -> {
            JsonObject data = new JsonObject();
            data.add("contList", json(cards(c, feed(c, a -> c.r.num("userId", 0) == 0 || n(a, "userId") == c.r.num("userId", 0)))));
            data.addProperty("nextUrl", "");
            return data;
        }, "jptnews-client-content-server/specialNode", "jptnews-client-content-server/specialChildNode",
            "jptnews-client-content-server/specialNodeSingle", "jptnews-client-content-server/userContList", "nodeContList");
        on(c -> {
            JsonObject data = new JsonObject();
            String type = c.r.str("userType", "");
            // The rows read UserInfo: data.userList, the signature as perDesc, the follow state as isOrder ("1" followed).
            data.add("userList", json(store.users.stream().filter(u -> type.isEmpty() || s(u, "userType").equals(type))
                .map(u -> {
                    JsonObject b = store.userBody(u, c.viewer);
                    b.addProperty("perDesc", s(u, "perDesc"));
                    b.addProperty("isOrder", b.get("isFollow").getAsBoolean() ? "1" : "0");
                    return b;
                }).collect(Collectors.toList())));
            data.addProperty("nextUrl", "");
            return data;
        }, "follow/jptList");
        on(c -> {
            JsonObject body = new JsonObject();
            List<JsonObject> acts = feed(c, a -> kind(a, "activity"));
            body.add("contentList", json(cards(c, acts)));
            body.add("filterIdArray", new JsonArray());
            return body;
        }, "app/newsList/activityHomePage");
        on(c -> Store.page(cards(c, feed(c, a -> kind(a, "activity"))), c.r, 10), "app/newsList/activityList",
            "app/activity/activitySubProductionList");
        on(c -> {
            JsonObject article = article(c);
            JsonObject body = new JsonObject();
            body.addProperty("content", s(article, "text"));
            body.add("pageInfo", Store.page(new ArrayList<JsonObject>(), c.r, 10));
            body.add("productionList", new JsonArray());
            body.add("textInfo", store.detail(article, c.viewer, c.who).get("textInfo"));
            return body;
        }, "activity/activityDetailList");
        on(c -> {
            JsonObject article = article(c);
            JsonObject body = new JsonObject();
            body.addProperty("contId", n(article, "contId"));
            body.addProperty("title", s(article, "title"));
            body.addProperty("author", s(article, "author"));
            body.addProperty("des", s(article, "summary"));
            body.addProperty("forwardType", n(article, "forwardType"));
            body.add("images", store.detail(article, c.viewer, c.who).get("imageSet"));
            return body;
        }, "app/activity/personalDetails");
    }

    private static boolean matches(String text, String[] words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) return false;
        }
        return true;
    }

    // ---- comments, likes, favourites, follows, messages

    private List<JsonObject> commentsOf(Call c, long objId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            JsonObject comment = store.comments.get(i);
            if (n(comment, "objId") == objId) list.add(store.commentBody(comment, c.viewer, c.who));
        }
        return list;
    }

    private JsonObject addComment(Call c, long objId, int objectType) {
        long userId = c.user();
        String content = c.need("content").trim();
        if (content.isEmpty()) throw new Failure(BAD_REQUEST, "评论内容不能为空");
        if (store.article(objId) == null && store.post(objId) == null) throw new Failure(BAD_REQUEST, "内容不存在");
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", store.newId());
        comment.addProperty("objId", objId);
        comment.addProperty("objectType", c.r.num("objType", objectType));
        comment.addProperty("userId", userId);
        comment.addProperty("content", content);
        comment.addProperty("pubTime", Store.now());
        JsonObject quote = store.comment(c.r.num("quoteId", c.r.num("parentId", 0)));
        if (quote != null) {
            comment.addProperty("quoteId", n(quote, "commentId"));
            if (n(quote, "userId") != userId) store.unreadReplies.merge(n(quote, "userId"), 1, Integer::sum);
        }
        store.comments.add(comment);
        return store.commentBody(comment, c.viewer, c.who);
    }

    private JsonObject praise(String who, String kind, JsonObject target, String countKey, Boolean cancel) {
        boolean liked = store.liked(who, kind, n(target, kind.equals("comment") ? "commentId" : kind.equals("post") ? "postId" : "contId"));
        long id = n(target, kind.equals("comment") ? "commentId" : kind.equals("post") ? "postId" : "contId");
        boolean undo = cancel != null ? cancel : liked;
        if (undo && liked) {
            store.likes.remove(who + "|" + kind + "|" + id);
            target.addProperty(countKey, Math.max(0, n(target, countKey) - 1));
        } else if (!undo && !liked) {
            store.likes.add(who + "|" + kind + "|" + id);
            target.addProperty(countKey, n(target, countKey) + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("likeCount", String.valueOf(n(target, countKey)));
        return data;
    }

    private static Boolean cancel(Call c) {
        return c.r.has("cancel") ? c.r.flag("cancel") : null;
    }

    private void follow(Call c, String type, long id, boolean on) {
        long userId = c.user();
        Set<String> set = store.follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (on) set.add(type + ":" + id);
        else set.remove(type + ":" + id);
    }

    /** followType as sent by FollowController: 1 user, 2 tag (as a tag's page sends it), 7 node (column, as the column page sends it), 3 circle, 4 circle (as the circle pages join it); other values keep their number. */
    private static String followType(String type) {
        switch (type) {
            case "1": case "5": case "6": return "user"; // 5 and 6: a person, as FollowManager.resolveUserType sends it
            case "2": return "tag";
            case "7": return "node";
            case "3": case "4": return "circle";
            default: return type;
        }
    }

    private JsonObject msgBody(Call c, JsonObject reply) {
        JsonObject body = new JsonObject();
        JsonObject comment = store.commentBody(reply, c.viewer, c.who);
        body.addProperty("commentId", s(reply, "commentId"));
        body.addProperty("content", s(reply, "content"));
        body.addProperty("createTime", s(reply, "pubTime"));
        body.addProperty("pubTime", s(reply, "pubTime"));
        body.addProperty("objectType", n(reply, "objectType"));
        body.add("userInfo", comment.get("userInfo"));
        body.addProperty("userName", comment.has("userInfo") ? s(comment.getAsJsonObject("userInfo"), "nickname") : "");
        if (comment.has("contObject")) body.add("objInfo", comment.get("contObject"));
        if (comment.has("communityObject")) body.add("postObjInfo", comment.get("communityObject"));
        JsonObject quote = store.comment(n(reply, "quoteId"));
        if (quote != null) {
            JsonObject quoted = new JsonObject();
            quoted.addProperty("commentId", s(quote, "commentId"));
            quoted.addProperty("content", s(quote, "content"));
            quoted.addProperty("pubTime", s(quote, "pubTime"));
            body.add("quoteInfo", quoted);
        }
        return body;
    }

    private List<JsonObject> repliesTo(Call c) {
        long userId = c.user();
        List<JsonObject> list = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            JsonObject reply = store.comments.get(i);
            JsonObject quote = store.comment(n(reply, "quoteId"));
            if (quote != null && n(quote, "userId") == userId && n(reply, "userId") != userId) list.add(msgBody(c, reply));
        }
        return list;
    }

    private void interactions() {
        on(c -> Store.page(commentsOf(c, c.id("contId", "objId")), c.r, 20), "comment/getCommentList");
        on(c -> Store.page(commentsOf(c, c.id("communityId", "postId", "contId")), c.r, 20), "comment/getCommentListCommunity");
        on(c -> addComment(c, c.id("contId", "objId"), 1), "comment/addComment");
        on(c -> addComment(c, c.id("communityId", "postId", "contId"), 3), "comment/addCommentCommunity");
        on(c -> {
            // CommentList (legacy GET): data.commentList.
            List<JsonObject> list = commentsOf(c, c.id("contId"));
            JsonObject data = new JsonObject();
            data.add("commentList", json(list));
            data.add("hotCommentList", new JsonArray());
            data.addProperty("recordTotal", String.valueOf(list.size()));
            data.addProperty("pageidx", "1");
            data.addProperty("pagesize", String.valueOf(list.size()));
            data.addProperty("nextUrl", "");
            return data;
        }, "comment/commentList");
        on(c -> {
            long userId = c.user();
            JsonObject comment = store.comment(c.id("commentId", "id"));
            if (comment == null || n(comment, "userId") != userId) throw new Failure(BAD_REQUEST, "不能删除该评论");
            store.comments.remove(comment);
            return null;
        }, "comment/delComment");
        on(c -> {
            long userId = c.r.num("userId", c.viewer == null ? 0 : c.viewer);
            JsonObject user = store.user(userId);
            if (user == null) throw new Failure(BAD_REQUEST, "用户不存在");
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                JsonObject comment = store.comments.get(i);
                if (n(comment, "userId") == userId) list.add(store.commentBody(comment, c.viewer, c.who));
            }
            JsonObject body = new JsonObject();
            body.add("pageInfo", Store.page(list, c.r, 20));
            body.add("userInfo", store.userBody(user, c.viewer));
            body.add("shareInfo", store.shareInfo(s(user, "nickname"), s(user, "perDesc"), s(user, "pic"), "user/" + userId));
            body.add("tabList", new JsonArray());
            body.addProperty("authUrl", "");
            return body;
        }, "comment/userCommentList");
        on(c -> {
            JsonObject comment = store.comment(c.id("commentId", "objId"));
            if (comment == null) throw new Failure(BAD_REQUEST, "评论不存在");
            c.need("reason");
            store.feedbacks.add(c.r.fields.deepCopy());
            return null;
        }, "comment/complainComment");
        on(c -> {
            JsonObject comment = store.comment(c.id("commentId", "objId"));
            if (comment == null) throw new Failure(BAD_REQUEST, "评论不存在");
            return praise(c.who, "comment", comment, "praiseTimes", cancel(c));
        }, "like/commentLike");
        on(c -> praise(c.who, "cont", article(c), "praiseTimes", cancel(c)), "like/contLike");
        on(c -> {
            JsonObject post = store.post(c.id("postId", "contId", "id"));
            if (post == null) throw new Failure(BAD_REQUEST, "帖子不存在");
            return praise(c.who, "post", post, "praiseTimes", false);
        }, "community/post/like");
        on(c -> {
            // objType says what the like was on: 1 content (articles, videos), 2 a comment, 3 a post
            long objType = c.r.num("objType", 3);
            if (objType == 1) {
                JsonObject article = store.article(c.id("objId", "contId"));
                if (article == null) throw new Failure(BAD_REQUEST, "内容不存在");
                return praise(c.who, "cont", article, "praiseTimes", true);
            }
            if (objType == 2) {
                JsonObject comment = store.comment(c.id("objId", "commentId"));
                if (comment == null) throw new Failure(BAD_REQUEST, "评论不存在");
                return praise(c.who, "comment", comment, "praiseTimes", true);
            }
            JsonObject post = store.post(c.id("postId", "objId", "contId", "id"));
            if (post == null) throw new Failure(BAD_REQUEST, "帖子不存在");
            return praise(c.who, "post", post, "praiseTimes", true);
        }, "like/removeLike");
        on(c -> {
            long userId = c.user();
            long contId = n(article(c), "contId");
            LinkedHashSet<Long> set = store.favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
            if (c.r.flag("cancel")) set.remove(contId);
            else set.add(contId);
            return null;
        }, "favorite/addFavorite");
        on(c -> {
            long contId = c.id("contId");
            boolean favorite = c.viewer != null && store.favorites.getOrDefault(c.viewer, new LinkedHashSet<>()).contains(contId);
            JsonObject state = new JsonObject();
            state.addProperty("favorite", favorite);
            state.addProperty("isFavorite", favorite);
            state.addProperty("praise", store.liked(c.who, "cont", contId));
            JsonObject top = new JsonObject();
            top.add("userState", state);
            return new Extra(new JsonPrimitive(favorite), top);
        }, "favorite/hasFavorite");
        on(c -> Store.page(newestFirst(store.favorites.getOrDefault(c.user(), new LinkedHashSet<>()), c), c.r, 20),
            "favorite/myFavoriteList");
        on(c -> Store.page(newestFirst(store.history.getOrDefault(c.user(), new LinkedHashSet<>()), c), c.r, 20),
            "readHistory/myReadHisList");
        on(c -> {
            long target = c.id("followUserId", "userId");
            if (store.user(target) == null) throw new Failure(BAD_REQUEST, "用户不存在");
            follow(c, "user", target, !c.r.flag("cancel"));
            JsonObject top = new JsonObject();
            top.addProperty("isOrder", c.r.flag("cancel") ? "0" : "1");
            return new Extra(new JsonPrimitive(c.r.flag("cancel") ? "0" : "1"), top);
        }, "follow/followUser");
        on(c -> {
            String type = followType(c.r.str("followType", "1"));
            boolean on = !c.r.has("follow") || c.r.flag("follow");
            if (type.equals("circle")) checkInvitation(c, c.id("followId", "id"), on);
            follow(c, type, c.id("followId", "id"), on);
            return null;
        }, "userFollow/follow");
        on(c -> {
            long userId = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (String key : store.follows.getOrDefault(userId, Set.of())) {
                String[] parts = key.split(":");
                long id = Long.parseLong(parts[1]);
                if (parts[0].equals("node") && store.node(id) != null) {
                    JsonObject card = new JsonObject();
                    card.addProperty("nodeId", id);
                    card.addProperty("name", s(store.node(id), "name"));
                    card.addProperty("pic", s(store.node(id), "pic"));
                    card.addProperty("forwardType", n(store.node(id), "forwardType"));
                    card.add("nodeInfo", store.nodeInfo(id));
                    list.add(card);
                } else if (parts[0].equals("user") && store.user(id) != null) {
                    JsonObject card = new JsonObject();
                    card.addProperty("userId", id);
                    card.addProperty("name", s(store.user(id), "nickname"));
                    card.addProperty("pic", s(store.user(id), "pic"));
                    card.add("userInfo", store.userBody(store.user(id), c.viewer));
                    list.add(card);
                }
            }
            return Store.page(list, c.r, 20);
        }, "userFollow/listFollowTargets");
        on(c -> {
            long userId = c.user();
            Set<String> followed = store.follows.getOrDefault(userId, Set.of());
            JsonObject body = new JsonObject();
            body.addProperty("followNum", followed.size());
            body.add("pageInfo", Store.page(cards(c, store.articles.stream()
                .filter(a -> followed.contains("user:" + n(a, "userId")) || followed.contains("node:" + n(a, "nodeId")))
                .filter(a -> visible(c, a)).collect(Collectors.toList())), c.r, 10));
            return body;
        }, "followNewsList/page", "followNewsList/zqh/page");
        on(c -> {
            store.dislikes.computeIfAbsent(c.who, k -> new HashSet<>()).add(c.id("contId", "id"));
            return null;
        }, "app/rcmd/dislike");
        on(c -> Store.page(repliesTo(c), c.r, 20), "userMsg/replyMsgList");
        on(c -> {
            store.unreadReplies.remove(c.user());
            return null;
        }, "userMsg/delRedDot");
        on(c -> {
            JsonObject data = new JsonObject();
            data.addProperty("replyMsgNums", store.unreadReplies.getOrDefault(c.user(), 0));
            return data;
        }, "userMsg/redDot");
        on(c -> Store.page(cards(c, feed(c, a -> true)), c.r, 20), "inter/getMsgPushList");
    }

    private List<JsonObject> newestFirst(Set<Long> ids, Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (Long id : ids) {
            JsonObject article = store.article(id);
            if (article != null) list.add(0, store.card(article, c.viewer, c.who));
        }
        return list;
    }

    // ---- community

    private List<JsonObject> postsWhere(Call c, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            if (test.test(store.posts.get(i))) list.add(store.postCard(store.posts.get(i), c.viewer, c.who));
        }
        return list;
    }

    /** A circle of joinType 1 takes members only with its invitation code. */
    private void checkInvitation(Call c, long circleId, boolean join) {
        JsonObject circle = store.circle(circleId);
        if (circle == null) throw new Failure(BAD_REQUEST, "圈子不存在");
        if (join && n(circle, "joinType") == 1 && !s(circle, "invitationCode").equals(c.r.str("invitationCode", "").trim())) {
            throw new Failure(BAD_REQUEST, "邀请码不正确");
        }
    }

    private JsonObject circle(Call c) {
        JsonObject circle = store.circle(c.id("circleId", "id"));
        if (circle == null) throw new Failure(BAD_REQUEST, "圈子不存在");
        return circle;
    }

    private void community() {
        on(c -> {
            // The posts, then a row of the circles (Card190VH, whose 更多 opens the joined circles) and one of the
            // contracted reporters (Card197VH, whose 更多 opens their directory).
            List<JsonObject> list = postsWhere(c, p -> true);
            JsonObject circles = new JsonObject();
            circles.addProperty("cardMode", 190);
            circles.addProperty("title", "推荐社群");
            circles.add("childList", json(store.circles.stream().map(x -> store.circleCard(x, c.viewer)).collect(Collectors.toList())));
            list.add(circles);
            JsonObject reporters = new JsonObject();
            reporters.addProperty("cardMode", 197);
            reporters.add("userList", json(store.reporters(c.viewer)));
            list.add(reporters);
            return Store.page(list, c.r, 10);
        }, "community/square");
        on(c -> Store.page(store.circles.stream().map(x -> store.circleCard(x, c.viewer)).collect(Collectors.toList()), c.r, 10),
            "community/circle/home");
        on(c -> {
            long userId = c.user();
            return Store.page(store.circles.stream().filter(x -> store.follows(userId, "circle", n(x, "circleId")))
                .map(x -> store.circleCard(x, c.viewer)).collect(Collectors.toList()), c.r, 10);
        }, "community/circle/joined");
        on(c -> {
            JsonObject circle = circle(c);
            JsonObject body = new JsonObject();
            body.add("circle", store.circleCard(circle, c.viewer));
            body.add("posts", Store.page(postsWhere(c, p -> n(p, "circleId") == n(circle, "circleId")), c.r, 10));
            body.add("topContents", new JsonArray());
            body.add("shareInfo", store.shareInfo(s(circle, "circleName"), s(circle, "circleDesc"), s(circle, "pic"), "circle/" + s(circle, "circleId")));
            return body;
        }, "community/circle/details");
        on(c -> {
            JsonObject circle = circle(c);
            return Store.page(postsWhere(c, p -> n(p, "circleId") == n(circle, "circleId")), c.r, 10);
        }, "community/circle/details/posts");
        on(c -> {
            JsonObject post = store.post(c.id("id", "postId", "contId"));
            if (post == null) throw new Failure(BAD_REQUEST, "帖子不存在");
            JsonObject body = new JsonObject();
            JsonObject card = store.postCard(post, c.viewer, c.who);
            body.add("post", card);
            body.add("circle", card.get("circle"));
            body.add("shareInfo", store.shareInfo(s(post, "title"), s(post, "content"), "", "post/" + s(post, "postId")));
            body.addProperty("canComment", true);
            return body;
        }, "community/post/details");
        on(c -> {
            long userId = c.user();
            JsonObject post = store.post(c.id("postId", "id"));
            if (post == null || n(post, "userId") != userId) throw new Failure(BAD_REQUEST, "不能删除该帖子");
            store.posts.remove(post);
            return "ok";
        }, "community/post/del");
        on(c -> {
            long userId = c.user();
            String content = c.r.str("content", "").trim();
            if (content.isEmpty() && !c.r.has("title")) throw new Failure(BAD_REQUEST, "内容不能为空");
            long circleId = c.r.num("circleId", 0);
            if (circleId != 0 && store.circle(circleId) == null) throw new Failure(BAD_REQUEST, "圈子不存在");
            JsonObject post = new JsonObject();
            post.addProperty("postId", store.newId());
            post.addProperty("circleId", circleId);
            post.addProperty("userId", userId);
            post.addProperty("title", c.r.str("title", ""));
            post.addProperty("content", content);
            post.addProperty("postType", c.r.num("postType", 1));
            post.addProperty("pubTime", Store.now());
            // The post's pictures as Card189VH reads them (imageList: url, width, height, as the medias are sent).
            JsonArray images = new JsonArray();
            JsonElement medias = c.r.fields.has("medias") ? c.r.fields.get("medias") : c.r.fields.get("imgs");
            if (medias != null && medias.isJsonArray()) {
                medias.getAsJsonArray().forEach(m -> {
                    JsonObject image = m.isJsonObject() ? m.getAsJsonObject().deepCopy() : new JsonObject();
                    if (!m.isJsonObject()) image.addProperty("url", m.getAsString());
                    images.add(image);
                });
            }
            post.add("imageList", images);
            post.addProperty("praiseTimes", 0);
            store.posts.add(post);
            return null;
        }, "community/post/publish");
        on(c -> {
            long userId = c.user();
            // The daily sign-in (bizType 1) and each circle's (bizType 2, bizId the circle) count apart.
            String what = c.r.num("bizType", 1) + ":" + c.r.num("bizId", 0);
            if (store.signedIn(userId, what)) throw new Failure(BAD_REQUEST, "今日已签到");
            store.signIns.put(userId + "|" + what, Store.today());
            store.points.merge(userId, (int) n(store.config, "signInPoints"), Integer::sum);
            return "+" + n(store.config, "signInPoints");
        }, "community/signIn");
        on(c -> {
            long userId = c.user();
            JsonObject body = new JsonObject();
            JsonArray categories = store.config.getAsJsonArray("pointCategories").deepCopy();
            boolean signed = store.signedIn(userId, "1:0");
            for (JsonElement category : categories) {
                for (JsonElement task : category.getAsJsonObject().getAsJsonArray("taskItems")) {
                    // Type 1 is the daily sign-in: its points count once it is done today.
                    JsonObject t = task.getAsJsonObject();
                    t.addProperty("curPoints", n(t, "type") == 1 && signed ? n(t, "singlePoints") : 0);
                }
            }
            body.add("categoryList", categories);
            body.add("levelInfo", level(userId));
            body.addProperty("points", store.points(userId));
            body.addProperty("signIn", signed);
            return body;
        }, "points/center");
        on(c -> {
            long userId = c.user();
            JsonObject feedback = c.r.fields.deepCopy();
            feedback.addProperty("userId", userId);
            feedback.addProperty("time", Store.now());
            store.feedbacks.add(feedback);
            return null;
        }, "inter/feedBack");
    }

    // ---- published lives (the app's own live rooms) and live bookings

    private JsonObject pubLive(Call c) {
        String contId = c.need("contId");
        JsonObject live = Store.first(store.pubLives, l -> s(l, "contId").equals(contId));
        if (live == null) throw new Failure(BAD_REQUEST, "直播不存在");
        if (n(live, "ownerId") != c.user()) throw new Failure(BAD_REQUEST, "无权操作该直播");
        return live;
    }

    private Object liveStatus(Call c, int from, int to) {
        JsonObject live = pubLive(c);
        if (from >= 0 && n(live, "liveStatus") != from) throw new Failure(BAD_REQUEST, "直播状态不允许该操作");
        live.addProperty("liveStatus", to);
        // The console times the live from its start (liveStartTime) and a pause from when it began (livePassTime), in ms.
        if (from == 2) live.addProperty("liveStartTime", System.currentTimeMillis());
        if (to == 4) live.addProperty("livePassTime", System.currentTimeMillis());
        return "ok";
    }

    private void lives() {
        on(c -> {
            long userId = c.user();
            // With the id of one of the user's lives, createLive saves the edit of that live.
            boolean edit = !c.r.str("contId", "").isEmpty();
            JsonObject live = edit ? pubLive(c) : new JsonObject();
            if (!edit) {
                live.addProperty("contId", String.valueOf(store.newId()));
                live.addProperty("ownerId", userId);
            }
            for (String key : new String[]{"summary", "pic", "liveShipType", "editor", "endTime", "startTime", "name"}) {
                live.addProperty(key, c.r.str(key, ""));
            }
            if (edit) return s(live, "contId");
            live.addProperty("author", s(store.user(userId), "nickname"));
            live.addProperty("createTime", Store.now());
            // The app's statuses: 2 not started, 3 live, 4 paused, 6 ended.
            live.addProperty("liveStatus", 2);
            live.add("userInfo", store.userBody(store.user(userId), c.viewer));
            store.pubLives.add(live);
            return s(live, "contId");
        }, "app/pubLive/createLive");
        on(c -> {
            long userId = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (int i = store.pubLives.size() - 1; i >= 0; i--) {
                if (n(store.pubLives.get(i), "ownerId") == userId) list.add(store.pubLives.get(i));
            }
            return Store.page(list, c.r, 20);
        }, "app/pubLive/liveList");
        on(this::pubLive, "app/pubLive/details", "app/pubLive/editDetails", "app/pubLive/contLiveStatus");
        on(c -> liveStatus(c, 2, 3), "app/pubLive/liveStart");
        on(c -> liveStatus(c, 3, 4), "app/pubLive/livePause");
        on(c -> liveStatus(c, 4, 3), "app/pubLive/liveRenew");
        on(c -> liveStatus(c, -1, 6), "app/pubLive/liveEnd");
        on(c -> store.config.get("liveTemplates"), "app/pubLive/liveShipTemplates");
        on(c -> {
            JsonObject article = article(c);
            if (!article.has("liveInfo")) throw new Failure(BAD_REQUEST, "不是直播");
            if (c.r.has("startTime")) {
                // getCommentLiveNow: the live's comments newer than the last one the app holds.
                long after = c.r.num("startTime", 0);
                return json(commentsOf(c, n(article, "contId")).stream()
                    .filter(x -> n(x, "commentId") > after).collect(Collectors.toList()));
            }
            return n(article.getAsJsonObject("liveInfo"), "liveStatus");
        }, "livePre/liveType");
        on(c -> {
            long userId = c.user();
            // The app names the live contentId (LiveSubscribeController).
            JsonObject live = store.article(c.id("contentId", "contId"));
            if (live == null) throw new Failure(BAD_REQUEST, "内容不存在");
            String key = userId + ":" + n(live, "contId");
            if (c.r.flag("cancel")) store.bookings.remove(key);
            else store.bookings.add(key);
            return null;
        }, "livePre/bookLive");
    }

    // ---- accounts of media and reporters, personal pages, uploads and reports

    private void others() {
        on(c -> {
            long userId = c.user();
            JsonObject application = c.r.fields.deepCopy();
            application.addProperty("isApply", true);
            application.addProperty("status", 0);
            application.addProperty("time", Store.now());
            store.applications.put(userId, application);
            return "ok";
        }, "cyoluser/apply");
        on(c -> {
            JsonObject application = store.applications.get(c.user());
            if (application != null) return application;
            JsonObject none = new JsonObject();
            none.addProperty("isApply", false);
            return none;
        }, "cyoluser/checkApplyStatus");
        on(c -> store.config.get("zqhConfig"), "cyoluser/getApplyConfig");
        on(c -> {
            List<JsonObject> list = new ArrayList<>();
            store.config.getAsJsonArray("zqhCategories").forEach(e -> list.add(e.getAsJsonObject()));
            return Store.page(list, c.r, 20);
        }, "cyoluser/getCategory");
        on(c -> Store.page(store.users.stream().filter(u -> n(u, "userType") != 0)
            .filter(u -> !c.r.has("categoryId") || n(u, "categoryId") == c.r.num("categoryId", 0)).map(u -> store.userBody(u, c.viewer))
            .collect(Collectors.toList()), c.r, 20), "cyoluser/getUserList");
        on(c -> Store.page(store.reporters(c.viewer), c.r, 20), "app/gqt/reporterList");
        on(c -> {
            JsonObject body = new JsonObject();
            long userId = c.r.num("userId", 0);
            List<JsonObject> own = store.articles.stream().filter(a -> userId == 0 || n(a, "userId") == userId)
                .collect(Collectors.toList());
            body.add("recommendList", json(cards(c, own.subList(0, Math.min(3, own.size())))));
            body.add("pageInfo", Store.page(cards(c, own), c.r, 10));
            return body;
        }, "zqh/home");
        on(c -> {
            JsonObject user = store.user(c.id("userId"));
            if (user == null) throw new Failure(BAD_REQUEST, "用户不存在");
            JsonObject body = new JsonObject();
            body.add("userInfo", store.userBody(user, c.viewer));
            JsonArray tabs = new JsonArray();
            String[][] names = {{"1", "作品"}, {"2", "评论"}};
            for (String[] name : names) {
                JsonObject tab = new JsonObject();
                tab.addProperty("tabType", Integer.parseInt(name[0]));
                tab.addProperty("tabName", name[1]);
                tabs.add(tab);
            }
            body.add("tabList", tabs);
            body.addProperty("authUrl", "");
            body.add("shareInfo", store.shareInfo(s(user, "nickname"), s(user, "perDesc"), s(user, "pic"), "user/" + s(user, "userId")));
            return body;
        }, "app/news/personalPage");
        on(c -> {
            long userId = c.id("userId");
            List<JsonObject> list = new ArrayList<>();
            if (c.r.num("tabType", 1) == 2) {
                for (JsonObject comment : store.comments) {
                    if (n(comment, "userId") == userId) {
                        JsonObject child = new JsonObject();
                        child.add("commentInfo", store.commentBody(comment, c.viewer, c.who));
                        child.addProperty("cardMode", 199);
                        list.add(0, child);
                    }
                }
            } else {
                list.addAll(cards(c, feed(c, a -> n(a, "userId") == userId)));
            }
            return Store.page(list, c.r, 10);
        }, "app/news/personalNewsPage");
        on(c -> store.config.get("oss"), "file/getOssInfo");
        on(c -> {
            // A work sent to an event (contId) joins its sender to the event (Events: userActivity/myActivity).
            JsonObject work = c.r.fields.deepCopy();
            work.addProperty("userId", c.user());
            store.feedbacks.add(work);
            return null;
        }, "app/activity/uploadActivity");
        on(c -> store.config.get("welcome"), "app/index/loading");
        on(c -> null, "app/msgPush/deviceReport", "clt/v3/msgPushApn.msp", "app.php", "longtime.php");
        on(c -> "ok", "wap/share/uploadLog");
    }
}
