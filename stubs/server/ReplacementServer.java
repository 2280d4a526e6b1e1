/*
 * Serves JSON from a loopback port the system picks, and logs every request before routing it by
 * its first decoded path segment. Paths starting with exam or compulsory go to those services, and
 * every other path goes to the ranking service. A four-segment path with avatar second streams a
 * PNG resource instead. A null answer, or any RuntimeException while answering (such as a missing
 * or non-numeric page, start or size query value), becomes a 404 with a NOT_FOUND code. The loaded
 * JSON tree is shared mutable state, so claiming a reward sets that user's status to 2 in memory
 * and later title and page answers see it.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the back ends that can't be had (ranking, force learning, exam, content avatars):
 * one small HTTP server on a free loopback port that answers from the data file it ships
 * (replacement-data.json, with the avatar images beside it) and computes each answer from that data.
 */
public class ReplacementServer implements HttpHandler {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer mServer;
    private final JsonNode mData;
    private final List<String> mRequests = new CopyOnWriteArrayList<>();

    public ReplacementServer(JsonNode data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
    }

    /** A server over the shipped data file. */
    public static ReplacementServer withShippedData() throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("/server/replacement-data.json");
        try {
            return new ReplacementServer(MAPPER.readTree(in));
        } finally {
            in.close();
        }
    }

    public ReplacementServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
    }

    /** Every request seen, as "METHOD path?query", oldest first. */
    public List<String> getRequests() {
        return mRequests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        mRequests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        Map<String, String> query = parseQuery(rawQuery);
        String[] parts = path.substring(1).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], "UTF-8");
        }
        if (parts.length == 4 && "avatar".equals(parts[1])) {
            sendAvatar(exchange, parts[2]);
            return;
        }
        JsonNode answer;
        try {
            JsonNode body = "POST".equals(method) ? MAPPER.readTree(exchange.getRequestBody().readAllBytes()) : null;
            if ("exam".equals(parts[0])) {
                answer = ExamService.answer(mData.path("exam"), parts, query);
            } else if ("compulsory".equals(parts[0])) {
                answer = ForceLearningService.answer(mData.path("force_learning"), parts, query);
            } else {
                answer = RankingService.answer(mData.path("ranking"), method, parts, query, body);
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? "{\"code\":\"NOT_FOUND\"}".getBytes("UTF-8") : MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The content service's avatar of a uid: the image file its user entry names, else 404. */
    private void sendAvatar(HttpExchange exchange, String uid) throws IOException {
        JsonNode user = RankingService.findUser(mData.path("ranking"), uid);
        InputStream in = user == null || !user.has("avatar") ? null
                : ReplacementServer.class.getResourceAsStream("/server/" + user.path("avatar").asText());
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = in.readAllBytes();
        in.close();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int iEq = pair.indexOf('=');
                if (iEq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, iEq), "UTF-8"), URLDecoder.decode(pair.substring(iEq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * The ranking back end: titles, rank pages, the user's own page, rewards and flower ranks.
     */
    static class RankingService {

        static JsonNode answer(JsonNode data, String method, String[] parts, Map<String, String> query, JsonNode body) {
            // <version>/<org>/rank/...
            if (parts.length < 4 || !"rank".equals(parts[2]) || !data.path("org").asText().equals(parts[1])) {
                return null;
            }
            String uid = query.containsKey("uid") ? query.get("uid") : "0";
            if ("v0.8".equals(parts[0]) && parts.length == 5) {
                String key = "sendFlowerRank".equals(query.get("responseCode")) ? "flowers_sent" : "flowers_received";
                return flowerRank(data, key, Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            }
            if ("POST".equals(method) && "reward".equals(parts[3])) {
                return reward(data, body.path("tab_code").asText(), body.path("uid").asText());
            }
            if ("compRank".equals(parts[3])) {
                return titles(data, uid);
            }
            JsonNode tab = findTab(data, parts[3]);
            JsonNode tag = tab == null ? null : findTag(tab, query.get("tag"));
            if (tag == null) {
                return null;
            }
            List<JsonNode> ranked = rankedUsers(data, parts[3] + "/" + tag.path("tag_code").asText());
            int iPageSize = data.path("page_size").asInt(10);
            if (parts.length == 5 && "myRank".equals(parts[4])) {
                int iMine = indexOfUser(ranked, uid);
                int iStart = iMine < 0 ? 1 : (iMine / iPageSize) * iPageSize + 1;
                return page(data, tab, tag, ranked, uid, iStart, 1);
            }
            return page(data, tab, tag, ranked, uid, Integer.parseInt(query.get("start")),
                    Integer.parseInt(query.get("scroll_type")));
        }

        private static JsonNode titles(JsonNode data, String uid) {
            ObjectNode result = MAPPER.createObjectNode();
            ArrayNode tabs = result.putArray("tabs");
            JsonNode user = findUser(data, uid);
            for (JsonNode tab : data.path("tabs")) {
                ObjectNode item = tabs.addObject();
                item.put("tab_title", tab.path("tab_title").asText());
                item.put("tab_code", tab.path("tab_code").asText());
                item.put("show_red_dot", rewardStatus(user, tab.path("tab_code").asText()) == 1);
                item.set("tags", tab.path("tags"));
            }
            return result;
        }

        /**
         * Ranks from {@code start} on (scroll 1) or up to {@code start} (scroll -1), one page at most.
         */
        static ObjectNode page(JsonNode data, JsonNode tab, JsonNode tag, List<JsonNode> ranked, String uid,
                               int iStart, int iScroll) {
            int iPageSize = data.path("page_size").asInt(10);
            int iFirst = iScroll < 0 ? Math.max(1, iStart - iPageSize + 1) : Math.max(1, iStart);
            int iLast = Math.min(ranked.size(), iScroll < 0 ? iStart : iStart + iPageSize - 1);
            ObjectNode result = MAPPER.createObjectNode();
            ArrayNode items = result.putArray("items");
            String code = tab.path("tab_code").asText() + "/" + tag.path("tag_code").asText();
            for (int iRank = iFirst; iRank <= iLast; iRank++) {
                items.add(row(ranked.get(iRank - 1), code, iRank));
            }
            int iMine = indexOfUser(ranked, uid);
            if (iMine >= 0) {
                ObjectNode userInfo = row(ranked.get(iMine), code, iMine + 1);
                userInfo.put("reward_status", rewardStatus(ranked.get(iMine), tab.path("tab_code").asText()));
                result.set("user_info", userInfo);
            }
            result.put("show_myrank", tag.path("show_myrank").asBoolean() && iMine >= 0);
            result.put("style_type", tag.path("style_type").asInt());
            result.put("is_last_page", iLast >= ranked.size());
            result.put("end_text", tab.path("end_text").asText());
            return result;
        }

        private static JsonNode reward(JsonNode data, String tabCode, String uid) {
            JsonNode user = findUser(data, uid);
            int iStatus = rewardStatus(user, tabCode);
            ObjectNode result = MAPPER.createObjectNode();
            result.put("tab_code", tabCode);
            if (iStatus == 1) {
                ((ObjectNode) user.path("rewards")).put(tabCode, 2);
                result.put("desc", "领取成功");
            } else {
                result.put("desc", iStatus == 2 ? "奖励已领取" : "没有可领取的奖励");
            }
            result.put("reward_status", rewardStatus(user, tabCode));
            result.put("show_red_dot", rewardStatus(user, tabCode) == 1);
            return result;
        }

        private static JsonNode flowerRank(JsonNode data, final String key, int iStart, int iCount) {
            List<JsonNode> users = new ArrayList<>();
            for (JsonNode user : data.path("users")) {
                users.add(user);
            }
            Collections.sort(users, new Comparator<JsonNode>() {
                @Override
                public int compare(JsonNode a, JsonNode b) {
                    return Integer.compare(b.path(key).asInt(), a.path(key).asInt());
                }
            });
            ObjectNode result = MAPPER.createObjectNode();
            ArrayNode items = result.putArray("items");
            for (int iRank = Math.max(1, iStart); iRank < Math.max(1, iStart) + iCount && iRank <= users.size(); iRank++) {
                ObjectNode row = row(users.get(iRank - 1), null, iRank);
                row.put("value", users.get(iRank - 1).path(key).asText());
                items.add(row);
            }
            result.put("total", users.size());
            return result;
        }

        /** Users holding a score under the code, highest first. */
        static List<JsonNode> rankedUsers(JsonNode data, final String code) {
            List<JsonNode> ranked = new ArrayList<>();
            for (JsonNode user : data.path("users")) {
                if (user.path("scores").has(code)) {
                    ranked.add(user);
                }
            }
            Collections.sort(ranked, new Comparator<JsonNode>() {
                @Override
                public int compare(JsonNode a, JsonNode b) {
                    return Long.compare(b.path("scores").path(code).asLong(), a.path("scores").path(code).asLong());
                }
            });
            return ranked;
        }

        private static ObjectNode row(JsonNode user, String code, int iRank) {
            ObjectNode row = MAPPER.createObjectNode();
            for (String field : new String[]{"uid", "name", "group_name", "description", "user_icon"}) {
                if (user.has(field)) {
                    row.put(field, user.path(field).asText());
                }
            }
            if (user.has("honors")) {
                row.set("honors", user.path("honors"));
            }
            row.put("rank", String.valueOf(iRank));
            row.put("rank_desc", "第" + iRank + "名");
            if (code != null) {
                row.put("value", user.path("scores").path(code).asText());
            }
            return row;
        }

        private static int rewardStatus(JsonNode user, String tabCode) {
            return user == null ? 0 : user.path("rewards").path(tabCode).asInt(0);
        }

        private static int indexOfUser(List<JsonNode> users, String uid) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).path("uid").asText().equals(uid)) {
                    return i;
                }
            }
            return -1;
        }

        static JsonNode findUser(JsonNode data, String uid) {
            for (JsonNode user : data.path("users")) {
                if (user.path("uid").asText().equals(uid)) {
                    return user;
                }
            }
            return null;
        }

        private static JsonNode findTab(JsonNode data, String tabCode) {
            for (JsonNode tab : data.path("tabs")) {
                if (tab.path("tab_code").asText().equals(tabCode)) {
                    return tab;
                }
            }
            return null;
        }

        private static JsonNode findTag(JsonNode tab, String tagCode) {
            for (JsonNode tag : tab.path("tags")) {
                if (tag.path("tag_code").asText().equals(tagCode)) {
                    return tag;
                }
            }
            return null;
        }
    }

    /**
     * The force-learning back end: a user's study tasks with a status and finished flag, counted
     * and paged.
     */
    static class ForceLearningService {

        static JsonNode answer(JsonNode data, String[] parts, Map<String, String> query) {
            // compulsory/v1/users/<uid>/study_tasks
            if (parts.length != 5 || !"study_tasks".equals(parts[4])) {
                return null;
            }
            List<JsonNode> tasks = new ArrayList<>();
            for (JsonNode task : data.path("tasks")) {
                if (task.path("user_id").asText().equals(parts[3])
                        && task.path("status").asText().equals(query.get("status"))
                        && task.path("finished").asText().equals(query.get("finished"))) {
                    tasks.add(task);
                }
            }
            int iPage = Integer.parseInt(query.get("page"));
            int iSize = Integer.parseInt(query.get("size"));
            ObjectNode result = MAPPER.createObjectNode();
            result.put("count", tasks.size());
            ArrayNode items = result.putArray("items");
            for (int i = iPage * iSize; i < Math.min(tasks.size(), (iPage + 1) * iSize); i++) {
                items.add(tasks.get(i));
            }
            return result;
        }
    }

    /**
     * The exam back end: a user's attempts at one exam, newest first, counted and paged.
     */
    static class ExamService {

        static JsonNode answer(JsonNode data, String[] parts, Map<String, String> query) {
            // exam/v1/exams/<exam id>/users/<uid>/history
            if (parts.length != 7 || !"history".equals(parts[6])) {
                return null;
            }
            List<JsonNode> attempts = new ArrayList<>();
            for (JsonNode attempt : data.path("history")) {
                if (attempt.path("exam_id").asText().equals(parts[3]) && attempt.path("user_id").asText().equals(parts[5])) {
                    attempts.add(attempt);
                }
            }
            Collections.sort(attempts, new Comparator<JsonNode>() {
                @Override
                public int compare(JsonNode a, JsonNode b) {
                    return b.path("submit_time").asText().compareTo(a.path("submit_time").asText());
                }
            });
            int iPage = Integer.parseInt(query.get("page"));
            int iSize = Integer.parseInt(query.get("size"));
            ObjectNode result = MAPPER.createObjectNode();
            result.put("count", attempts.size());
            ArrayNode items = result.putArray("items");
            for (int i = iPage * iSize; i < Math.min(attempts.size(), (iPage + 1) * iSize); i++) {
                items.add(attempts.get(i));
            }
            return result;
        }
    }
}
