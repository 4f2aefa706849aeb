/*
 * Stand-in for the Quiniela app's PHP server, for runs and tests only; it is not part of the app.
 * It answers the scripts user.java names (POST, form-encoded, one JSON object back) by working on
 * in-memory state loaded from seed.json, and serves generated pictures under /src/img/. The app
 * reaches it through the JVM's HTTP proxy setting, so it routes by the path's last segment,
 * whatever the host.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PoolServer {

    static final String HOST = "http://www.pool-app.example";
    static final double RADIUS_KM = 10;
    /** The flags ConfigFragment sends; notifications are on until a user turns them off. */
    static final List<String> SETTINGS = List.of("is_able_to_tracking", "is_able_to_notification",
            "is_able_to_hand_shake", "is_able_to_show_location", "is_able_to_be_police");
    static final List<String> SUPPORT = List.of("report", "api", "ram", "model", "brand", "manufacturer", "device");

    private final HttpServer http;
    private final JSONObject data;
    /** The scripts by name; each gets the caller's account (null for login_user, save_user) and the form. */
    private final Map<String, BiFunction<JSONObject, Map<String, String>, JSONObject>> scripts = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private PoolServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
        scripts.put("login_user", (me, p) -> login(p));
        scripts.put("save_user", (me, p) -> saveUser(p));
        scripts.put("save_account", this::saveAccount);
        scripts.put("get_config_user", (me, p) -> settings(me));
        scripts.put("save_configuration", this::saveConfiguration);
        scripts.put("save_token", this::saveToken);
        scripts.put("save_support", this::saveSupport);
        scripts.put("get_matches", (me, p) -> getMatches(me));
        scripts.put("save_game", this::saveGame);
        scripts.put("get_my_results", (me, p) -> getMyResults(me));
        scripts.put("get_ranking", (me, p) -> getRanking());
        scripts.put("get_winners", (me, p) -> getWinners());
        scripts.put("get_profile", (me, p) -> getProfile(me));
        scripts.put("get_my_achivements", (me, p) -> ok("achivements_per_user", achievements(me, false)));
        scripts.put("get_invitation_data", (me, p) -> getInvitationData(p));
        scripts.put("get_users", (me, p) -> getUsers(me));
        scripts.put("delete_user_from_group", this::deleteUserFromGroup);
        scripts.put("get_users_for_search", this::getUsersForSearch);
        scripts.put("send_request", this::sendRequest);
        scripts.put("get_request", (me, p) -> getRequest(me));
        scripts.put("accept_request", (me, p) -> answerRequest(me, p, "accepted"));
        scripts.put("decline_request", (me, p) -> answerRequest(me, p, "declined"));
        scripts.put("get_group_points", this::getGroupPoints);
        scripts.put("get_commerces", (me, p) -> getCommerces(p));
        scripts.put("get_menu", (me, p) -> getMenu(p));
        scripts.put("get_values_spin_and_win", (me, p) -> getValuesSpinAndWin(me));
        scripts.put("save_liguilla_per_user", this::saveLiguillaPerUser);
    }

    /** Binds 127.0.0.1:port (0 = a free port) with a fresh state from seed.json and starts serving. */
    public static PoolServer start(int port) throws IOException {
        JSONObject seed;
        try (InputStream in = PoolServer.class.getResourceAsStream("/seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PoolServer server = new PoolServer(http, seed);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state, shaped like seed.json (users with picks, settings, token, team; requests, supports). */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (this) {
                if (path.startsWith("/src/img/")) {
                    String format = path.endsWith(".jpg") || path.endsWith(".jpeg") ? "jpeg" : "png";
                    type = "image/" + format;
                    body = uploads.containsKey(path) ? uploads.get(path) : picture(path, format);
                } else {
                    JSONObject reply = name.endsWith(".php") ? answer(name.replace(".php", ""), form(ex)) : null;
                    if (reply == null) {
                        code = 404;
                        reply = fail("NOT_FOUND");
                    }
                    body = reply.toString().getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    /** A small solid picture whose colour follows the path. */
    private static byte[] picture(String path, String format) throws IOException {
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** The reply of one script, or null for an unknown one. */
    private JSONObject answer(String name, Map<String, String> p) {
        var script = scripts.get(name);
        if (script == null) return null;
        JSONObject me = byEmail(p.get("email"));
        boolean session = me != null && me.optString("password").equals(p.get("password"));
        if (session) {
            set(me, "last_connection", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        } else if (!name.equals("login_user") && !name.equals("save_user")) {
            return fail("NOT_SESSION", "request", ""); // SearchAdapter reads "request" even then
        }
        return script.apply(session ? me : null, p);
    }

    // ---- accounts ----

    private JSONObject login(Map<String, String> p) {
        JSONObject user = byEmail(p.get("email"));
        if (user == null) return fail("NOT_USERS");
        if (!user.optString("password").equals(p.get("password"))) return fail("WRONG_PASSWORD");
        return account(user);
    }

    private JSONObject saveUser(Map<String, String> p) {
        String names = text(p, "names"), email = text(p, "email"), password = text(p, "password");
        if (names.isEmpty() || email.isEmpty() || password.isEmpty()) return fail("EMPTY_FIELDS");
        if (byEmail(email) != null) return fail("EMAIL_EXISTS");
        JSONArray users = data.optJSONArray("users");
        JSONObject user = obj("company_id", users.length() + 1, "email", email, "password", password, "names", names,
                "phone", text(p, "phone"), "gender", text(p, "gender"));
        users.put(user);
        return account(user);
    }

    private JSONObject account(JSONObject user) {
        return ok("company_id", id(user), "names", user.optString("names"), "email", user.optString("email"),
                "image", image(user), "phone", user.optString("phone"), "gender", user.optString("gender"));
    }

    private JSONObject saveAccount(JSONObject me, Map<String, String> p) {
        String names = text(p, "names"), phone = text(p, "phone"), picture = p.get("image_base_64");
        if (names.isEmpty() || phone.isEmpty()) return fail("NOT_SAVE");
        if (picture != null) {
            byte[] bytes;
            try {
                // Android's Base64.DEFAULT breaks lines, which the MIME decoder skips.
                bytes = Base64.getMimeDecoder().decode(picture);
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) return fail("NOT_SAVE");
            String path = "/src/img/users/" + id(me) + "-" + next() + ".jpg";
            uploads.put(path, bytes);
            set(me, "image", HOST + path);
        }
        set(me, "names", names, "phone", phone);
        return account(me);
    }

    private JSONObject settings(JSONObject me) {
        JSONObject reply = ok(), stored = child(me, "settings");
        for (String flag : SETTINGS) {
            set(reply, flag, stored.optString(flag, String.valueOf(flag.equals("is_able_to_notification"))));
        }
        return reply;
    }

    private JSONObject saveConfiguration(JSONObject me, Map<String, String> p) {
        for (String flag : SETTINGS) {
            if (p.containsKey(flag)) set(child(me, "settings"), flag, p.get(flag).equals("true"));
        }
        return settings(me);
    }

    private JSONObject saveToken(JSONObject me, Map<String, String> p) {
        if (text(p, "token").isEmpty()) return fail("NOT_TOKEN");
        set(me, "token", text(p, "token"));
        return ok();
    }

    private JSONObject saveSupport(JSONObject me, Map<String, String> p) {
        JSONObject report = obj("company_id", id(me), "date", LocalDate.now().toString());
        for (String field : SUPPORT) set(report, field, text(p, field));
        data.optJSONArray("supports").put(report);
        return ok();
    }

    // ---- the journey: matches, picks, points ----

    /** The current journey's matches; the one before it ("played") holds the played matches and their points. */
    private JSONObject getMatches(JSONObject me) {
        JSONArray rows = new JSONArray();
        for (JSONObject m : matches(journey("number"))) {
            rows.put(obj("match_hometeam_name", team(m, "home"), "match_awayteam_name", team(m, "visitor"),
                    "home_catalog_team_id", m.optString("home"), "visitor_catalog_team_id", m.optString("visitor"),
                    "league", journey("league"), "match_date", m.optString("date"), "match_time", m.optString("time"),
                    "done", played(m) ? "1" : "0", "match_hometeam_score", m.optString("hs"),
                    "match_awayteam_score", m.optString("vs"), "winner", result(m), "winner_choseen", pick(me, m)));
        }
        JSONObject day = obj("current", "1", "actual_game_day", journey("number"),
                "date_from", journey("date_from"), "date_to", journey("date_to"));
        boolean filled = picked(me) == rows.length();
        return ok("actual_game_day", day, "filled", filled, "matches", rows);
    }

    /** Stores a pick, "1" home, "0" tie, "2" visitor; once a match is played a stored pick stays. */
    private JSONObject saveGame(JSONObject me, Map<String, String> p) {
        String winner = text(p, "winner");
        if (!winner.matches("[012]")) return fail("WRONG_WINNER");
        if (!text(p, "journey").equals(journey("number"))) return fail("NOT_JOURNEY");
        JSONObject picks = child(me, "picks");
        List<JSONObject> matches = matches(journey("number"));
        for (JSONObject m : matches) {
            if (m.optString("home").equals(p.get("home_catalog_team_id"))
                    && m.optString("visitor").equals(p.get("visitor_catalog_team_id"))) {
                if (!played(m) || !picks.has(m.optString("id"))) set(picks, m.optString("id"), winner);
                return ok("send_push", picked(me) >= number(p.get("amount_of_games"), matches.size()));
            }
        }
        return fail("NOT_MATCH");
    }

    private JSONObject getMyResults(JSONObject me) {
        JSONArray rows = new JSONArray();
        for (JSONObject m : matches(journey("played"))) {
            if (pick(me, m).isEmpty()) continue;
            rows.put(obj("home_team", team(m, "home"), "visitor_team", team(m, "visitor"),
                    "match_hometeam_score", m.optString("hs"), "match_awayteam_score", m.optString("vs"),
                    "league", journey("league"), "winner_api", result(m), "winner", pick(me, m),
                    "points", points(me, m)));
        }
        return rows.length() == 0 ? fail("NOT_USERS")
                : ok("journey", journey("played"), "total_points", points(me), "forecasts_per_game", rows);
    }

    /** Every user, most points first (seed order among equals). */
    private JSONObject getRanking() {
        JSONArray rows = new JSONArray();
        for (JSONObject user : ranked()) {
            rows.put(card(user, "points", points(user), "friends", friends(user)));
        }
        return ok("points_per_game", rows);
    }

    /** The three best users of the played journey who scored. */
    private JSONObject getWinners() {
        JSONArray rows = new JSONArray();
        for (JSONObject user : ranked()) {
            if (rows.length() < 3 && points(user) > 0) rows.put(card(user, "points", points(user)));
        }
        return rows.length() == 0 ? fail("NOT_USERS") : ok("journey", journey("played"), "winners", rows);
    }

    private String journey(String key) {
        return data.optJSONObject("journey").optString(key);
    }

    private List<JSONObject> matches(String journey) {
        List<JSONObject> matches = all("matches");
        matches.removeIf(m -> !m.optString("journey").equals(journey));
        return matches;
    }

    /** How many matches of the current journey the user has picked. */
    private int picked(JSONObject user) {
        int count = 0;
        for (JSONObject m : matches(journey("number"))) count += pick(user, m).isEmpty() ? 0 : 1;
        return count;
    }

    private String team(JSONObject match, String side) {
        return data.optJSONObject("teams").optString(match.optString(side));
    }

    private boolean played(JSONObject match) {
        return !match.optString("hs").isEmpty();
    }

    /** "1" home win, "2" visitor win, "0" tie, "" not played yet. */
    private String result(JSONObject match) {
        if (!played(match)) return "";
        int home = number(match.optString("hs"), 0), visitor = number(match.optString("vs"), 0);
        return home > visitor ? "1" : home < visitor ? "2" : "0";
    }

    private String pick(JSONObject user, JSONObject match) {
        JSONObject picks = user.optJSONObject("picks");
        return picks == null ? "" : picks.optString(match.optString("id"));
    }

    private int points(JSONObject user, JSONObject match) {
        return played(match) && pick(user, match).equals(result(match)) ? 1 : 0;
    }

    private int points(JSONObject user) {
        int total = 0;
        for (JSONObject match : all("matches")) total += points(user, match);
        return total;
    }

    private List<JSONObject> ranked() {
        List<JSONObject> users = all("users");
        users.sort((a, b) -> points(b) - points(a));
        return users;
    }

    // ---- profile and achievements ----

    private JSONObject getProfile(JSONObject me) {
        JSONArray earned = achievements(me, true);
        return ok("friends", friends(me), "total_points", points(me), "achievements", earned.length(),
                "achievements_per_user", earned);
    }

    private JSONObject getInvitationData(Map<String, String> p) {
        JSONObject user = byId(p.get("pending_invitation_id"));
        if (user == null) return fail("NOT_USERS");
        return ok("pending_invitation_data", card(user, "friends", friends(user), "total_points", points(user),
                "achievements", achievements(user, true).length()));
    }

    /** The seed achievements with the date the user earned each, or JSON null; earnedOnly drops the others. */
    private JSONArray achievements(JSONObject user, boolean earnedOnly) {
        JSONArray rows = new JSONArray();
        JSONObject dates = user.optJSONObject("achievements");
        for (JSONObject a : all("achievements")) {
            String date = dates == null ? "" : dates.optString(a.optString("id"));
            if (earnedOnly && date.isEmpty()) continue;
            rows.put(obj("title", a.optString("title"), "description", a.optString("description"),
                    "point", a.optString("point"), "create_date", date.isEmpty() ? JSONObject.NULL : date));
        }
        return rows;
    }

    // ---- groups and requests ----

    /** The other members of the caller's group. */
    private JSONObject getUsers(JSONObject me) {
        JSONArray rows = new JSONArray();
        for (JSONObject user : members(me)) {
            if (user == me) continue;
            rows.put(card(user, "last_connection", user.optString("last_connection"),
                    "group_per_user_id", user.optString("gpu"), "phone", user.optString("phone")));
        }
        return rows.length() == 0 ? fail("NOT_USERS") : ok("users", rows);
    }

    /** Removes company_id, whose membership is group_id (group_per_user_id), from the caller's group. */
    private JSONObject deleteUserFromGroup(JSONObject me, Map<String, String> p) {
        JSONObject user = byId(p.get("company_id"));
        if (user == null || !sameGroup(me, user) || !user.optString("gpu").equals(p.get("group_id"))) {
            return fail("NOT_ON_GROUP");
        }
        leave(user);
        return ok();
    }

    private JSONObject getUsersForSearch(JSONObject me, Map<String, String> p) {
        String query = text(p, "names").toLowerCase();
        JSONArray rows = new JSONArray();
        for (JSONObject user : all("users")) {
            if (user == me || !user.optString("names").toLowerCase().contains(query)) continue;
            rows.put(card(user, "last_connection", user.optString("last_connection"), "request", relation(me, user)));
        }
        return rows.length() == 0 ? fail("NOT_USERS") : ok("users", rows);
    }

    private JSONObject sendRequest(JSONObject me, Map<String, String> p) {
        JSONObject user = byId(p.get("company_id"));
        if (user == null || user == me) return fail("NOT_USERS", "request", "");
        JSONObject last = lastRequest(me, user);
        String status = last == null ? "" : last.optString("status");
        String refusal = sameGroup(me, user) ? "ALREADY_ON_GROUP"
                : status.equals("pending") ? "HAS_PENDING_REQUEST"
                : status.equals("declined") ? "HAS_DECLINED_REQUEST" : null;
        if (refusal != null) return fail(refusal, "request", relation(me, user));
        JSONArray requests = data.optJSONArray("requests");
        requests.put(obj("id", requests.length() + 1, "from", id(me), "to", id(user), "status", "pending",
                "date", LocalDate.now().toString()));
        return ok("request", relation(me, user));
    }

    /** The requests waiting for the caller's answer. */
    private JSONObject getRequest(JSONObject me) {
        JSONArray rows = new JSONArray();
        for (JSONObject request : all("requests")) {
            if (!request.optString("to").equals(id(me)) || !request.optString("status").equals("pending")) continue;
            JSONObject from = byId(request.optString("from"));
            int size = friends(from);
            rows.put(card(from, "request_per_user_id", request.optString("id"),
                    "group", size > 0 ? "Te invita a su grupo de " + size + " amigos" : "Te invita a formar un grupo"));
        }
        return rows.length() == 0 ? fail("NOT_USERS") : ok("requests", rows);
    }

    /** Accepting puts both in the requester's group, else the caller's, else a new one. */
    private JSONObject answerRequest(JSONObject me, Map<String, String> p, String status) {
        JSONObject request = find(data.optJSONArray("requests"), "id", p.get("request_per_user_id"));
        if (request == null || !request.optString("to").equals(id(me))
                || !request.optString("status").equals("pending")) {
            return fail("NOT_REQUEST");
        }
        set(request, "status", status);
        if (status.equals("accepted")) {
            JSONObject from = byId(request.optString("from"));
            String group = !from.optString("group").isEmpty() ? from.optString("group")
                    : !me.optString("group").isEmpty() ? me.optString("group") : String.valueOf(next());
            join(from, group);
            join(me, group);
        }
        return ok();
    }

    /** The group of company_id ("" = the caller; no group = just them); points_shared = right picks shared with me. */
    private JSONObject getGroupPoints(JSONObject me, Map<String, String> p) {
        JSONObject user = text(p, "company_id").isEmpty() ? me : byId(p.get("company_id"));
        if (user == null) return fail("NOT_USERS");
        List<JSONObject> group = members(user);
        if (group.isEmpty()) group.add(user);
        JSONArray rows = new JSONArray();
        for (JSONObject member : group) {
            int shared = 0;
            for (JSONObject match : all("matches")) shared += points(member, match) * points(me, match);
            rows.put(card(member, "accepted_date", member.optString("joined"), "last_game_day", journey("played"),
                    "points_last_game_day", points(member), "total_points", points(member),
                    "friends", friends(member), "points_shared", shared));
        }
        return ok("group_points", rows);
    }

    /** The caller's relation to another user, as the search rows show it. */
    private String relation(JSONObject me, JSONObject user) {
        if (sameGroup(me, user)) return "Ya forman parte del mismo grupo";
        JSONObject last = lastRequest(me, user);
        String status = last == null ? "" : last.optString("status");
        if (status.equals("pending")) {
            return last.optString("from").equals(id(me)) ? "Solicitud enviada" : "Te envió una solicitud";
        }
        return status.equals("declined") ? "Solicitud rechazada" : "Enviar solicitud";
    }

    private JSONObject lastRequest(JSONObject a, JSONObject b) {
        JSONObject last = null;
        for (JSONObject request : all("requests")) {
            String from = request.optString("from"), to = request.optString("to");
            if (from.equals(id(a)) && to.equals(id(b)) || from.equals(id(b)) && to.equals(id(a))) last = request;
        }
        return last;
    }

    private List<JSONObject> members(JSONObject user) {
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject other : all("users")) {
            if (sameGroup(user, other)) members.add(other);
        }
        return members;
    }

    /** The size of the user's group, 0 without one. */
    private int friends(JSONObject user) {
        return members(user).size();
    }

    private boolean sameGroup(JSONObject a, JSONObject b) {
        return !a.optString("group").isEmpty() && a.optString("group").equals(b.optString("group"));
    }

    private void join(JSONObject user, String group) {
        if (group.equals(user.optString("group"))) return;
        leave(user);
        set(user, "group", group, "gpu", next(), "joined", LocalDate.now().toString());
    }

    /** Leaves the group, if any; a group left with one member is dissolved. */
    private void leave(JSONObject user) {
        List<JSONObject> rest = members(user);
        rest.remove(user);
        user.remove("group");
        user.remove("gpu");
        user.remove("joined");
        if (rest.size() == 1) leave(rest.get(0));
    }

    // ---- directory and roulette ----

    private JSONObject getCommerces(Map<String, String> p) {
        double lat, lng;
        try {
            lat = Double.parseDouble(text(p, "latitude"));
            lng = Double.parseDouble(text(p, "longitude"));
        } catch (NumberFormatException e) {
            return fail("NOT_LOCATION");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : all("commerces")) {
            if (km(lat, lng, c.optDouble("lat"), c.optDouble("lng")) > RADIUS_KM) continue;
            String id = c.optString("commerce_id");
            rows.put(obj("commerce_id", id, "logo", HOST + "/src/img/commerces/" + id + ".png",
                    "name", c.optString("name"), "phone", c.optString("phone"), "activity", c.optString("activity"),
                    "description", c.optString("description")));
        }
        return rows.length() == 0 ? fail("NOT_COMMERCES") : ok("commerces", rows);
    }

    /** Great-circle distance in km (haversine). */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private JSONObject getMenu(Map<String, String> p) {
        JSONObject commerce = find(data.optJSONArray("commerces"), "commerce_id", p.get("commerce_id"));
        if (commerce == null) return fail("NOT_COMMERCES");
        JSONArray rows = new JSONArray();
        List<JSONObject> dishes = list(commerce.optJSONArray("menu"));
        for (int i = 0; i < dishes.size(); i++) {
            JSONObject dish = dishes.get(i);
            rows.put(obj("image", HOST + "/src/img/menu/" + commerce.optString("commerce_id") + "-" + (i + 1) + ".png",
                    "title", dish.optString("title"), "price", dish.optString("price"),
                    "description", dish.optString("description")));
        }
        return ok("menu", rows);
    }

    /** Draws a liguilla team; slot i (0-based) of the 8-slot wheel is centred at i * 45 + 22 degrees. */
    private JSONObject getValuesSpinAndWin(JSONObject me) {
        if (me.has("team")) return fail("GAME_ISNOT_AVIABLE");
        JSONArray teams = data.optJSONArray("liguilla");
        int slot = (int) (Math.random() * teams.length());
        return ok("team", teams.optString(slot), "catalog_liguilla_team_id", slot + 1, "degrees", slot * 45 + 22);
    }

    private JSONObject saveLiguillaPerUser(JSONObject me, Map<String, String> p) {
        if (me.has("team")) return fail("GAME_ISNOT_AVIABLE");
        JSONArray teams = data.optJSONArray("liguilla");
        int team = number(p.get("catalog_liguilla_team_id"), 0);
        if (team < 1 || team > teams.length()) return fail("NOT_TEAM");
        set(me, "team", team, "score", text(p, "score"));
        return ok("team", teams.optString(team - 1));
    }

    // ---- helpers ----

    /** The objects of a top-level array of the state. */
    private List<JSONObject> all(String key) {
        return list(data.optJSONArray(key));
    }

    private static String id(JSONObject user) {
        return user.optString("company_id");
    }

    private JSONObject byEmail(String email) {
        for (JSONObject user : all("users")) {
            if (email != null && user.optString("email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private JSONObject byId(String companyId) {
        return find(data.optJSONArray("users"), "company_id", companyId);
    }

    /** The first object of the array whose key holds value. */
    private static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(value)) return o;
        }
        return null;
    }

    /** A user's row: company_id, names, image (the uploaded picture, else a generated one) and pairs. */
    private JSONObject card(JSONObject user, Object... pairs) {
        return set(obj(pairs), "company_id", id(user), "names", user.optString("names"), "image", image(user));
    }

    private String image(JSONObject user) {
        return user.optString("image", HOST + "/src/img/users/" + id(user) + ".png");
    }

    /** Puts key/value pairs into o; numbers and booleans become strings, as the app reads them with getString. */
    private static JSONObject set(JSONObject o, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                boolean scalar = value instanceof Number || value instanceof Boolean;
                o.put((String) pairs[i], scalar ? String.valueOf(value) : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject obj(Object... pairs) {
        return set(new JSONObject(), pairs);
    }

    private static JSONObject ok(Object... pairs) {
        return set(obj(pairs), "s", "1", "r", "OK");
    }

    private static JSONObject fail(String reason, Object... pairs) {
        return set(obj(pairs), "s", "0", "r", reason);
    }

    /** The object under key, created when missing. */
    private static JSONObject child(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        if (child == null) set(parent, key, child = new JSONObject());
        return child;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    private int next() {
        set(data, "seq", data.optInt("seq") + 1);
        return data.optInt("seq");
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
