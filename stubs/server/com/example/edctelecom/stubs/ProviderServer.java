// A stand-in for the provider's HTTP API, used by the tests and the start example.
package com.example.edctelecom.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the app's calls (see /work/shared/API.md) from one JSON data object, loaded from a file
 * and kept in memory. Every reply is computed from that data and the request; nothing is canned.
 *
 * <p>Data layout (stubs/server/data.json): "connection" (username of the subscriber the
 * GET /api/user/GetUserDataAr comes from), "updateapp", "plans", "subscribers", "agents", "news",
 * "tickets", "notifications", "requests" (filled by /request_new_user.php) and "tokens"
 * (token -> username, filled by /token.php; a test may put its own).
 *
 * <p>Times are relative so the data never ages: a subscriber's expiry is the server's start time
 * plus "expires_in_hours" (negative = expired), unless "expires_at" (epoch ms) is set; tickets and
 * replies use "hours_ago"; a notification without "time" gets time = (moment the server first sees
 * it) - "minutes_ago".
 *
 * <p>Requests are handled one at a time while holding the lock of {@link #data()}; a test that
 * changes several things at once while the app runs may hold that lock too.
 */
public class ProviderServer {
    private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm a";
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /** Subscriptions that ran out more than this long ago are limited. */
    private static final long LIMITED_AFTER = 30 * DAY;
    /** At most this many whole days left (rounded up) counts as "about to expire". */
    private static final int NEAR_EXPIRY_DAYS = 2;

    private final HttpServer http;
    private final JSONObject data;
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    private ProviderServer(int port, JSONObject data) throws IOException, JSONException {
        this.data = data;
        for (String key : new String[] {"subscribers", "agents", "news", "tickets", "notifications",
                "requests", "plans"}) {
            if (!data.has(key)) data.put(key, new JSONArray());
        }
        if (!data.has("tokens")) data.put("tokens", new JSONObject());
        stampNotifications(started);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port) with the data of dataFile. */
    public static ProviderServer start(int port, File dataFile) {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            return new ProviderServer(port, new JSONObject(text));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("provider stand-in did not start: " + e, e);
        }
    }

    /** The base URL to give the app as the system property edctelecom.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data: changes show in the next reply. */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        ProviderServer server = start(port, file);
        System.out.println("provider stand-in at " + server.url() + " (data " + file + ")");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            JSONObject request = post ? parse(read(exchange.getRequestBody())) : new JSONObject();
            JSONObject reply;
            synchronized (data) {
                reply = route(path, post, request, query);
            }
            if (reply == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                body = reply.toString();
            }
        } catch (MethodNotAllowed e) {
            status = 405;
            body = "{\"error\":\"method not allowed\"}";
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e.toString().replace("\\", "/").replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class MethodNotAllowed extends Exception {
        private static final long serialVersionUID = 1L;
    }

    private JSONObject route(String path, boolean post, JSONObject req, Map<String, String> query)
            throws Exception {
        if (path.equals("/api/user/GetUserDataAr")) {
            if (post) throw new MethodNotAllowed();
            return accountSummary();
        }
        JSONObject reply;
        switch (path) {
            case "/token.php": reply = post ? login(req) : null; break;
            case "/infousersession.php": reply = post ? info(req) : null; break;
            case "/request_new_user.php": reply = post ? requestNewUser(req) : null; break;
            case "/ouragents.php": reply = post ? agents(req) : null; break;
            case "/voit_user.php": reply = post ? vote(req, query) : null; break;
            case "/news.php": reply = post ? news(req) : null; break;
            case "/tickets.php": reply = post ? tickets(req) : null; break;
            case "/ticketitem.php": reply = post ? ticketItem(req, query) : null; break;
            case "/notifications.php": reply = post ? notifications(req) : null; break;
            default: return null;
        }
        if (reply == null) throw new MethodNotAllowed();
        return reply;
    }

    /** Copies the named fields of a data entry into a reply, as they are stored ("" when absent). */
    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String key : keys) {
            to.put(key, from.has(key) ? from.get(key) : "");
        }
        return to;
    }

    // ---------------------------------------------------------------- endpoints

    /** /token.php: {username, password}. */
    private JSONObject login(JSONObject req) throws JSONException {
        String password = req.optString("password");
        JSONObject sub = subscriber(req.optString("username"));
        JSONObject result = new JSONObject();
        if (sub == null || password.isEmpty() || !password.equals(sub.optString("password"))) {
            result.put("message", "اسم المستخدم او كلمة المرور غير صحيحة");
            return new JSONObject().put("value", 2).put("result", result);
        }
        String username = sub.getString("username");
        String token = newToken();
        data.getJSONObject("tokens").put(token, username);
        long expiry = expiry(sub);
        result.put("message", "تم تسجيل الدخول بنجاح، اهلاً " + sub.optString("fullname"));
        result.put("token", token);
        result.put("systemtime", System.currentTimeMillis());
        result.put("newticket", Integer.toString(newTickets(username)));
        result.put("username", username);
        result.put("active", expiry > System.currentTimeMillis() ? 1 : 0);
        result.put("expire_date", format(expiry));
        result.put("time_alert_pay", expiry - NEAR_EXPIRY_DAYS * DAY);
        result.put("ip_address", sub.optString("device_address"));
        result.put("user_device", sub.optString("device_user"));
        result.put("pass_device", sub.optString("device_password"));
        return new JSONObject().put("value", 1).put("result", result);
    }

    /** /infousersession.php?info=1&online=1: {token}. */
    private JSONObject info(JSONObject req) throws JSONException {
        JSONObject sub = user(req);
        if (sub == null) {
            // the app clears its token and opens login, then finds no user to show
            return new JSONObject().put("user_token", tokenStatus(false)).put("user_info", new JSONObject());
        }
        long now = System.currentTimeMillis();
        long expiry = expiry(sub);
        int daysLeft = daysLeft(expiry, now);
        JSONObject plan = plan(sub.optString("plan"));
        JSONObject agent = agent(sub.optInt("agent"));
        int balance = sub.optInt("balance");
        boolean online = sub.optInt("online") == 1 && expiry > now;

        JSONObject u = new JSONObject();
        u.put("username", sub.getString("username"));
        u.put("fullname", sub.optString("fullname"));
        u.put("phone", sub.optString("phone"));
        u.put("pinturn", sub.optInt("pinturn"));
        u.put("status_user", expiry <= now ? "منتهي" : daysLeft <= NEAR_EXPIRY_DAYS ? "فعال - قارب على الانتهاء" : "فعال");
        u.put("expiry_date_string", remainingText(expiry, now));
        u.put("text_online", online ? "متصل" : "غير متصل");
        u.put("color_status_user", expiry <= now ? "red" : daysLeft <= NEAR_EXPIRY_DAYS ? "orange" : "green");
        u.put("color_online", online ? "green" : "red");
        u.put("expiry_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(expiry)));
        u.put("title_brage", sub.optString("bridge"));
        u.put("agentpoint", agent == null ? "" : agent.optString("title"));
        u.put("found_balance", balance == 0 ? 0 : balance < 0 ? 1 : 2);
        u.put("balance", String.format(Locale.ENGLISH, "%,d", balance) + " د.ع");
        copy(plan, u, "type_card", "type_card_en", "devices_card", "speed_card", "price_card");
        u.put("limited", limited(expiry, now) ? 1 : 0);
        u.put("timesystem", now);
        u.put("time_alert_pay", expiry - NEAR_EXPIRY_DAYS * DAY);
        u.put("expiry_date_long", format(expiry));
        u.put("ip_address", sub.optString("device_address"));
        u.put("user_device", sub.optString("device_user"));
        u.put("pass_device", sub.optString("device_password"));
        return new JSONObject().put("user_token", tokenStatus(true)).put("user_info", u);
    }

    /** /request_new_user.php: {token, fullname, phone, site, nearbysite, notes}. */
    private JSONObject requestNewUser(JSONObject req) throws JSONException {
        JSONObject sub = user(req);
        String message;
        int value = 2;
        if (sub == null) {
            message = "يتطلب تسجيل الدخول لارسال الطلب";
        } else if (req.optString("fullname").trim().isEmpty() || req.optString("phone").trim().isEmpty()) {
            message = "الرجاء ادخال الاسم الكامل ورقم الهاتف";
        } else {
            JSONArray requests = data.getJSONArray("requests");
            JSONObject r = new JSONObject();
            r.put("id", requests.length() + 1);
            r.put("by", sub.getString("username"));
            for (String key : new String[] {"fullname", "phone", "site", "nearbysite", "notes"}) {
                r.put(key, req.optString(key).trim());
            }
            r.put("time", System.currentTimeMillis());
            requests.put(r);
            value = 1;
            message = "شكراً لك " + r.getString("fullname") + "، تم استلام طلبك رقم " + r.getInt("id")
                    + " وسيتم الاتصال بك على الرقم " + r.getString("phone") + " قريباً";
        }
        return new JSONObject().put("value", value).put("result", new JSONObject().put("message", message));
    }

    /** /ouragents.php: {token} (empty or "0" for a visitor). */
    private JSONObject agents(JSONObject req) throws JSONException {
        JSONObject sub = user(req);
        double[] at = sub == null ? null : location(sub);
        JSONArray para = new JSONArray();
        JSONArray agents = data.getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject a = agents.getJSONObject(i);
            JSONObject p = new JSONObject();
            p.put("title", a.optString("title"));
            p.put("fullname", a.optString("fullname"));
            p.put("dest", a.optString("dest"));
            p.put("phone", a.optString("phone"));
            p.put("istower", a.optInt("istower"));
            p.put("latitude", a.getDouble("latitude"));
            p.put("longitude", a.getDouble("longitude"));
            p.put("vooften", Math.round(a.optDouble("vooften", 0) * 10) / 10.0);
            int meters = at == null ? 0 : distance(at[0], at[1], a.getDouble("latitude"), a.getDouble("longitude"));
            p.put("distancem", meters);
            p.put("distance_string", at == null ? "المسافة غير معروفة" : distanceText(meters));
            para.put(p);
        }
        JSONObject info = new JSONObject();
        info.put("value", sub == null ? 0 : 1);
        info.put("voited", sub == null ? 0 : sub.optInt("voited"));
        info.put("pinturn", sub == null ? 0L : sub.optLong("pinturn"));
        return new JSONObject().put("para", para).put("userinfo", new JSONArray().put(info));
    }

    /** /voit_user.php?voit=1..5: {token}; rates the subscriber's own agent, once. */
    private JSONObject vote(JSONObject req, Map<String, String> query) throws JSONException {
        JSONObject sub = user(req);
        int voit = toInt(query.get("voit"));
        int ok = 0;
        String message;
        if (sub == null) {
            message = "يتطلب تسجيل الدخول للتقييم";
        } else if (voit < 1 || voit > 5) {
            message = "قيمة التقييم غير صحيحة، اختر من 1 الى 5";
        } else if (sub.optInt("voited") == 1) {
            message = "لقد قمت بتقييم وكيلك مسبقاً";
        } else {
            sub.put("voited", 1);
            sub.put("voit", voit);
            JSONObject agent = agent(sub.optInt("agent"));
            if (agent != null) {
                int votes = agent.optInt("votes");
                agent.put("vooften", (agent.optDouble("vooften", 0) * votes + voit) / (votes + 1));
                agent.put("votes", votes + 1);
            }
            ok = 1;
            message = "شكراً لتقييمك (" + voit + " من 5)";
        }
        JSONObject p = new JSONObject().put("sucess", ok).put("message", message);
        return new JSONObject().put("para", new JSONArray().put(p));
    }

    /** /news.php: {token, listitem, pageresponsed}; open to everyone. */
    private JSONObject news(JSONObject req) throws JSONException {
        JSONArray news = data.getJSONArray("news");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            items.add(copy(n, new JSONObject(), "title", "dest", "undertitle", "url", "texturl", "urlimage"));
        }
        return page(items, req, new JSONObject());
    }

    /** /tickets.php: {token, listitem, pageresponsed}; the subscriber's own tickets, newest first. */
    private JSONObject tickets(JSONObject req) throws JSONException {
        JSONObject sub = user(req);
        JSONObject reply = new JSONObject().put("user_token", tokenStatus(sub != null));
        if (sub == null) {
            // the app clears its token and opens login, then reads an empty page
            return reply.put("para", new JSONArray()).put("totalpage", 0);
        }
        List<JSONObject> own = ticketsOf(sub.getString("username"));
        own.sort((a, b) -> Double.compare(a.optDouble("hours_ago", 0), b.optDouble("hours_ago", 0)));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : own) {
            items.add(new JSONObject()
                    .put("byname", t.optString("byname"))
                    .put("idtik", t.optString("idtik"))
                    .put("dest", t.optString("dest"))
                    .put("time", format(started - (long) (t.optDouble("hours_ago", 0) * HOUR)))
                    .put("state", t.optString("state"))
                    .put("colorstate", t.optString("colorstate"))
                    .put("imageprofile", t.optInt("imageprofile", 1))
                    .put("coreply", replies(t).length()));
        }
        return page(items, req, reply);
    }

    /** /ticketitem.php?idt=ID: {token}; the replies of one of the subscriber's tickets. */
    private JSONObject ticketItem(JSONObject req, Map<String, String> query) throws JSONException {
        JSONObject sub = user(req);
        JSONArray para = new JSONArray();
        if (sub != null) {
            String idt = query.containsKey("idt") ? query.get("idt") : "";
            for (JSONObject t : ticketsOf(sub.getString("username"))) {
                if (!t.optString("idtik").equals(idt)) continue;
                JSONArray replies = replies(t);
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject r = replies.getJSONObject(i);
                    para.put(new JSONObject()
                            .put("text", r.optString("text"))
                            .put("byname", r.optString("byname"))
                            .put("time", format(started - (long) (r.optDouble("hours_ago", 0) * HOUR)))
                            .put("byimage", r.optInt("byimage", 1)));
                }
            }
        }
        return new JSONObject().put("user_token", tokenStatus(sub != null)).put("para", para);
    }

    /**
     * /notifications.php: {token, lasttime, lastsignaldevicerecive, [ssidwifi, keywifi],
     * [longgps, latgps]}. What the app reports is kept under its subscriber.
     */
    private JSONObject notifications(JSONObject req) throws JSONException {
        long now = System.currentTimeMillis();
        stampNotifications(now);
        JSONObject sub = user(req);
        JSONObject reply = new JSONObject().put("user_token", tokenStatus(sub != null));
        JSONArray para = new JSONArray();
        if (sub == null) {
            // a full reply with nothing in it: no user, no tickets, no expiry
            return reply.put("limit", 0).put("newtickets", 0).put("time_system", now)
                    .put("expire_date", "").put("updateapp", updateApp()).put("para", para);
        }
        for (String key : new String[] {"ssidwifi", "keywifi", "longgps", "latgps"}) {
            if (req.has(key)) sub.put(key, req.optString(key));
        }
        if (req.has("lastsignaldevicerecive")) sub.put("lastsignaldevicerecive", req.optInt("lastsignaldevicerecive"));
        sub.put("last_seen", now);

        long lasttime = req.optLong("lasttime", 0);
        List<JSONObject> fresh = new ArrayList<>();
        JSONArray all = data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            String to = n.optString("username");
            if (n.getLong("time") > lasttime && (to.isEmpty() || to.equals(sub.getString("username")))) {
                fresh.add(n);
            }
        }
        fresh.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
        for (JSONObject n : fresh) {
            para.put(copy(n, new JSONObject(), "title", "message", "url", "typeid", "idnotifi", "channeltext",
                    "savenotification"));
        }
        long expiry = expiry(sub);
        return reply.put("limit", limited(expiry, now) ? 1 : 0)
                .put("newtickets", newTickets(sub.getString("username")))
                .put("time_system", now)
                .put("expire_date", format(expiry))
                .put("updateapp", updateApp())
                .put("para", para);
    }

    /** GET /api/user/GetUserDataAr: the account of the subscriber the connection belongs to. */
    private JSONObject accountSummary() throws JSONException {
        JSONObject sub = subscriber(data.optString("connection"));
        if (sub == null) return null;
        long now = System.currentTimeMillis();
        long expiry = expiry(sub);
        boolean expired = expiry <= now;
        int daysLeft = daysLeft(expiry, now);
        return new JSONObject()
                .put("accountStatus", value(expired ? "منتهي" : "فعال"))
                .put("accountExpirationDate", value(format(expiry)))
                .put("serviceStatusColor", value(expired ? "Red" : daysLeft <= NEAR_EXPIRY_DAYS ? "Orange" : "Green"))
                .put("userID", value(sub.getString("username")))
                .put("activeDaysLeft", value(Integer.toString(expired ? 0 : daysLeft)));
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject subscriber(String username) throws JSONException {
        JSONArray subs = data.getJSONArray("subscribers");
        for (int i = 0; i < subs.length(); i++) {
            JSONObject s = subs.getJSONObject(i);
            if (!username.isEmpty() && s.optString("username").equals(username)) return s;
        }
        return null;
    }

    /** The subscriber of the request's token, or null for no, "0" or an unknown token. */
    private JSONObject user(JSONObject req) throws JSONException {
        String token = req.optString("token");
        if (token.isEmpty() || token.equals("0")) return null;
        return subscriber(data.getJSONObject("tokens").optString(token, ""));
    }

    private JSONObject plan(String name) throws JSONException {
        JSONArray plans = data.getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).optString("type_card_en").equals(name)) return plans.getJSONObject(i);
        }
        return new JSONObject();
    }

    private JSONObject agent(int id) throws JSONException {
        JSONArray agents = data.getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).optInt("id") == id) return agents.getJSONObject(i);
        }
        return null;
    }

    private List<JSONObject> ticketsOf(String username) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        JSONArray tickets = data.getJSONArray("tickets");
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject t = tickets.getJSONObject(i);
            if (t.optString("username").equals(username)) own.add(t);
        }
        return own;
    }

    private static JSONArray replies(JSONObject ticket) {
        JSONArray replies = ticket.optJSONArray("replies");
        return replies == null ? new JSONArray() : replies;
    }

    private int newTickets(String username) throws JSONException {
        int count = 0;
        for (JSONObject t : ticketsOf(username)) {
            if (t.optInt("newreply") == 1) count++;
        }
        return count;
    }

    private JSONObject updateApp() throws JSONException {
        JSONObject u = data.optJSONObject("updateapp");
        if (u == null) u = new JSONObject();
        return new JSONObject()
                .put("lastversion", u.optInt("lastversion", 1))
                .put("minversion", u.optInt("minversion", 1))
                .put("urllastversion", u.optString("urllastversion"));
    }

    /** Gives every notification that has no "time" yet one: at - minutes_ago. */
    private void stampNotifications(long at) throws JSONException {
        JSONArray all = data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (!n.has("time")) n.put("time", at - (long) (n.optDouble("minutes_ago", 0) * MINUTE));
        }
    }

    private long expiry(JSONObject sub) {
        if (sub.has("expires_at")) return sub.optLong("expires_at");
        return started + (long) (sub.optDouble("expires_in_hours", 0) * HOUR);
    }

    /** Whole days left, rounded up (36 hours = 2 days); 0 once expired. */
    private static int daysLeft(long expiry, long now) {
        return expiry <= now ? 0 : (int) ((expiry - now + DAY - 1) / DAY);
    }

    private static boolean limited(long expiry, long now) {
        return now - expiry > LIMITED_AFTER;
    }

    private static String remainingText(long expiry, long now) {
        long left = expiry - now;
        if (left > DAY) return "متبقي " + count(daysLeft(expiry, now), "يوم واحد", "يومين", "أيام", "يوم");
        if (left > 0) return "متبقي " + count(Math.max(1, left / HOUR), "ساعة واحدة", "ساعتين", "ساعات", "ساعة");
        long ago = now - expiry;
        if (ago < DAY) return "انتهى منذ " + count(Math.max(1, ago / HOUR), "ساعة واحدة", "ساعتين", "ساعات", "ساعة");
        return "انتهى منذ " + count(ago / DAY, "يوم واحد", "يومين", "أيام", "يوم");
    }

    /** Arabic count: one, two, 3-10 with the plural, more with the singular. */
    private static String count(long n, String one, String two, String few, String many) {
        return n == 1 ? one : n == 2 ? two : n <= 10 ? n + " " + few : n + " " + many;
    }

    /** The subscriber's last reported location {lat, lon}, or null. */
    private static double[] location(JSONObject sub) {
        try {
            double lat = Double.parseDouble(sub.optString("latgps"));
            double lon = Double.parseDouble(sub.optString("longgps"));
            return lat == 0 ? null : new double[] {lat, lon};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static String distanceText(int meters) {
        if (meters < 1000) return meters + " متر";
        return (meters / 1000) + "." + (meters % 1000) / 100 + " كم";
    }

    /** Cuts items into pages of "listitem" (default 5) and returns page "pageresponsed" (1-based). */
    private static JSONObject page(List<JSONObject> items, JSONObject req, JSONObject reply) throws JSONException {
        int size = req.optInt("listitem", 5);
        if (size < 1) size = 5;
        int number = Math.max(1, req.optInt("pageresponsed", 1));
        JSONArray para = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            para.put(items.get(i));
        }
        return reply.put("para", para).put("totalpage", (items.size() + size - 1) / size);
    }

    private static JSONObject tokenStatus(boolean known) throws JSONException {
        return new JSONObject().put("success", known ? 1 : 2);
    }

    private static JSONObject value(String text) throws JSONException {
        return new JSONObject().put("value", text);
    }

    private String format(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(time));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JSONObject parse(String text) {
        try {
            return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return map;
    }
}
