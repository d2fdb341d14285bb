// Stand-in for the app's servers (not part of the app): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the paths the app calls (calendar, update check, feedback)
// from the records of a data folder, chosen by each request's parameters. See stubs/server/README.md.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    /** A request: its path, "http://<host the client named>", its query and form parameters and its Range header. */
    record Request(String path, String base, Map<String, List<String>> params, String range) {
        String get(String name) {
            List<String> values = params.get(name);
            return values == null ? "" : values.get(0);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, List.of());
        }

        /** A required parameter; a missing one answers errno 1. */
        String need(String name) {
            if (get(name).isEmpty()) {
                throw new Failure(1, name + " missing");
            }
            return get(name);
        }
    }

    /** An answer; range is its Content-Range, or null. */
    record Answer(int status, String type, byte[] body, String range) {
        Answer(int status, String type, byte[] body) {
            this(status, type, body, null);
        }
    }

    /** Ends a request with a non-zero errno: 1 for a missing parameter, 2 for an unknown record. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;

        Failure(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private static final int EVENT_PAGE = 20;

    private final HttpServer server;
    private final FrontDoor door;
    private final ExecutorService executor;
    private final Records records;
    private final Feedback feedback;
    /** Subscribed item ids per push user "ch_uid/ch_cid"; reported push users get an entry too. */
    private final Map<String, Set<String>> users = new ConcurrentHashMap<String, Set<String>>();

    private StandInServer(int port, File dataDir) throws IOException {
        records = new Records(dataDir);
        feedback = new Feedback(records);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        door = new FrontDoor(port, server.getAddress().getPort(), executor);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) answering from the data folder. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public int port() {
        return door.port();
    }

    public void stop() throws IOException {
        door.close();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java standin.StandInServer <port> <data folder>");
            System.exit(2);
        }
        StandInServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + ", records from " + args[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = route(parse(exchange));
        } catch (Failure f) {
            answer = error(f.errno, f.getMessage());
        } catch (Exception e) {
            answer = json(500, Json.obj("errno", 500, "error", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        if (answer.range() != null) {
            exchange.getResponseHeaders().set("Content-Range", answer.range());
        }
        exchange.sendResponseHeaders(answer.status(), answer.body().length == 0 ? -1 : answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // Through a proxy the request line holds the absolute URI; otherwise the Host header names it.
        String host = uri.getHost() != null ? uri.getRawAuthority() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String query : new String[] {uri.getRawQuery(), type == null || type.contains("form") ? body : null}) {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.computeIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                            k -> new ArrayList<String>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return new Request(uri.getPath(), "http://" + (host == null ? "calendar.example" : host), params,
                exchange.getRequestHeaders().getFirst("Range"));
    }

    private Answer route(Request r) throws IOException {
        String path = r.path();
        if (path.equals("/") && !r.get("a").isEmpty()) {
            return feedback.handle(r);
        }
        if (path.startsWith("/static/") || path.startsWith("/update/download/")) {
            return file(path.substring(path.lastIndexOf('/') + 1), r.range());
        }
        switch (path) {
            case "/calendar/remind/list": return list(r);
            case "/calendar/remind/search": return search(r);
            case "/calendar/remind/recommend": return recommend(r);
            case "/calendar/remind/category": return categories(r);
            case "/calendar/remind/flags": return flags(r);
            case "/calendar/remind/info": return events(r);
            case "/calendar/weather/period": return weather(r);
            case "/calendar/life/astrology": return astrology(r);
            case "/calendar/life/cover": return covers(r);
            case "/calendar/conf/all": return config(r);
            case "/calendar/life/sound_resource": return sound(r);
            case "/calendar/user/subscription": return subscribe(r, true);
            case "/calendar/user/unsubscription": return subscribe(r, false);
            case "/calendar/reportinfo": return report(r);
            case "/update/check": return update(r);
            case "/calendar/remind/page": return itemPage(r);
            case "/calendar/video/hotmovies": return moviesPage(r);
            case "/calendar/weather/detail": return weatherPage(r);
            case "/calendar/life/astrology/detail": return astrologyPage(r);
            case "/calendar/life/zgjm": return dreamPage(r);
            case "/calendar/life/dayoff": return dayoffPage(r);
            case "/calendar/life/festival": return festivalPage(r);
            default: return json(404, Json.obj("errno", 404, "error", "unknown path " + path));
        }
    }

    /** The row of a kind whose column holds the value; an unknown value answers errno 2. */
    private Map<String, String> known(String kind, String column, String value) throws IOException {
        Map<String, String> row = records.find(kind, column, value);
        if (row == null) {
            throw new Failure(2, "unknown " + column + " " + value);
        }
        return row;
    }

    // ---- item lists: /calendar/remind/list, search, recommend ----

    /** The items of a channel (all items for ""); a channel without items or a channels row is unknown. */
    private List<Map<String, String>> items(String channel) throws IOException {
        List<Map<String, String>> rows = records.read("items");
        rows.removeIf(row -> !channel.isEmpty() && !channel.equals(c(row, "channel_id")));
        if (rows.isEmpty() && !channel.isEmpty()) {
            known("channels", "channel_id", channel);
        }
        return rows;
    }

    private Answer list(Request r) throws IOException {
        List<Map<String, String>> rows = items(r.need("channel_id"));
        for (String category : r.all("categories[]")) {
            String[] f = category.split("\\|", 3);
            if (f.length < 3) {
                throw new Failure(1, "categories[] needs key|name|id: " + category);
            }
            if (!f[1].equals("全部")) {
                rows.removeIf(row -> !Arrays.asList(c(row, "categories").split(",")).contains(f[0] + ":" + f[2]));
            }
        }
        sort(rows, r.get("order"));
        return page(r, rows, 10);
    }

    private Answer search(Request r) throws IOException {
        String key = r.need("key").toLowerCase();
        List<Map<String, String>> rows = items(r.get("channel_id"));
        rows.removeIf(row -> !c(row, "name").toLowerCase().contains(key));
        return page(r, rows, Math.max(1, rows.size()));
    }

    private Answer recommend(Request r) throws IOException {
        List<Map<String, String>> rows = items(r.get("channel_id"));
        sort(rows, "hot");
        return page(r, rows, 10);
    }

    /** order=hot: by the order column; order=new: newest date first; otherwise file order. */
    private static void sort(List<Map<String, String>> rows, String order) {
        if (order.equals("hot")) {
            rows.sort(Comparator.comparingInt(row -> num(c(row, "order"), Integer.MAX_VALUE)));
        } else if (order.equals("new")) {
            rows.sort(Comparator.comparing((Map<String, String> row) -> c(row, "date").isEmpty()
                    ? LocalDate.MIN : Records.day(c(row, "date"))).reversed());
        }
    }

    /** pn is the offset of the first item; the answer's pn is the offset of the next page. */
    private Answer page(Request r, List<Map<String, String>> rows, int defaultSize) {
        int size = num(r.get("size"), defaultSize);
        int from = Math.min(Math.max(0, num(r.get("pn"), 0)), rows.size());
        int to = Math.min(from + (size > 0 ? size : defaultSize), rows.size());
        List<Object> items = new ArrayList<Object>();
        for (Map<String, String> row : rows.subList(from, to)) {
            Map<String, Object> item = Json.obj("id", c(row, "id"), "channel_id", num(c(row, "channel_id"), 0),
                    "name", c(row, "name"), "title", c(row, "title"), "img_url", url(r, c(row, "img")),
                    "detail_url", detailUrl(r, row), "order", c(row, "order"), "is_finish", num(c(row, "is_finish"), 0),
                    "is_market", num(c(row, "is_market"), 0), "is_discount", num(c(row, "is_discount"), 0));
            if (!c(row, "remind_time").isEmpty()) {
                item.putAll(Json.obj("need_update", 0, "remind_time", c(row, "remind_time"), "msg", c(row, "msg")));
            }
            items.add(item);
        }
        return ok(Json.obj("has_more", to < rows.size(), "pn", to, "total", rows.size(), "items", items));
    }

    private static String detailUrl(Request r, Map<String, String> row) {
        return c(row, "detail_url").isEmpty() ? r.base() + "/calendar/remind/page?id=" + enc(c(row, "id"))
                : url(r, c(row, "detail_url"));
    }

    // ---- filters, data-version flags, events ----

    @SuppressWarnings("unchecked")
    private Answer categories(Request r) throws IOException {
        String channel = r.need("channel_id");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, String> row : records.read("categories")) {
            if (!channel.equals(c(row, "channel_id"))) {
                continue;
            }
            Map<String, Object> child = Json.obj("name", c(row, "name"), "id", c(row, "id"));
            if (!c(row, "sub_key").isEmpty()) {
                List<Object> subs = new ArrayList<Object>();
                for (String pair : c(row, "sub_children").split(",")) {
                    String[] kv = pair.split(":", 2);
                    if (!pair.isEmpty()) {
                        subs.add(Json.obj("id", kv[0], "name", kv[kv.length - 1]));
                    }
                }
                child.put("subcategory", List.of(Json.obj("key", c(row, "sub_key"), "name", c(row, "sub_name"),
                        "children", subs)));
            }
            ((List<Object>) groups.computeIfAbsent(c(row, "group_key"), k -> Json.obj("name", c(row, "group_name"),
                    "key", k, "children", new ArrayList<Object>())).get("children")).add(child);
        }
        if (groups.isEmpty()) {
            throw new Failure(2, "no categories for channel " + channel);
        }
        return ok(new ArrayList<Object>(groups.values()));
    }

    /** idvers[]=<id>|<data version>: which known items have a version other than the one sent. */
    private Answer flags(Request r) throws IOException {
        r.need("idvers[]");
        List<Object> data = new ArrayList<Object>();
        for (String idver : r.all("idvers[]")) {
            String[] f = idver.split("\\|", 2);
            Map<String, String> item = records.find("items", "id", f[0]);
            if (item != null) {
                data.add(Json.obj("id", f[0], "channel_id", num(c(item, "channel_id"), 0),
                        "modified", !c(item, "dataver").equals(f.length > 1 ? f[1] : "")));
            }
        }
        return ok(data);
    }

    private Answer events(Request r) throws IOException {
        String id = r.need("id");
        Map<String, String> item = known("items", "id", id);
        String dataver = c(item, "dataver");
        String next = r.get("next_eventid");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // The same data version and no continuation: the client is up to date, so no events.
        if (!dataver.equals(r.get("dataver")) || !next.isEmpty()) {
            rows = records.read("events");
            rows.removeIf(row -> !id.equals(c(row, "interest_id")));
            rows.sort(Comparator.comparingLong(row -> time(c(row, "time"))));
        }
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            from = c(rows.get(i), "id").equals(next) ? i : from;
        }
        int to = Math.min(from + EVENT_PAGE, rows.size());
        List<Object> events = new ArrayList<Object>();
        for (Map<String, String> row : rows.subList(from, to)) {
            events.add(Json.obj("id", c(row, "id"), "type", num(c(row, "type"), 1),
                    "title", c(row, "title"), "content", c(row, "content").replace("{base}", r.base()),
                    "datetime", c(row, "time").isEmpty() ? null : time(c(row, "time")),
                    "end_time", c(row, "end_time").isEmpty() ? null : time(c(row, "end_time")),
                    // Left out when empty: the app then takes the item's own name, image and page.
                    "message", orNull(c(row, "message")), "img_url", orNull(url(r, c(row, "img"))),
                    "detail_url", orNull(url(r, c(row, "detail_url")))));
        }
        Map<String, Object> data = Json.obj("id", id, "title", c(item, "title"), "img_url", url(r, c(item, "img")),
                "detail_url", detailUrl(r, item), "is_finish", num(c(item, "is_finish"), 0),
                "next_eventid", to < rows.size() ? c(rows.get(to), "id") : "", "events", events);
        return json(200, Json.obj("errno", 0, "fingerprint", "dataver=" + dataver + ";timestamp=" + now(),
                "data", List.of(data)));
    }

    // ---- life: weather, constellations, covers, sounds; config ----

    /** The days from today on of a city named by name or code; an unknown city answers errno 2. */
    private List<Map<String, String>> weatherDays(String city) throws IOException {
        List<Map<String, String>> days = records.read("weather");
        days.removeIf(d -> !(city.equals(c(d, "city")) || city.equals(c(d, "code")))
                || Records.day(c(d, "day")).isBefore(LocalDate.now()));
        days.sort(Comparator.comparing(d -> Records.day(c(d, "day"))));
        if (days.isEmpty()) {
            throw new Failure(2, "unknown city " + city);
        }
        return days;
    }

    private Answer weather(Request r) throws IOException {
        String city = r.need("city");
        List<Map<String, String>> days = weatherDays(city);
        if (r.get("pm25").equals("true")) {
            Map<String, String> today = days.get(0);
            boolean known = Records.day(c(today, "day")).equals(LocalDate.now()) && !c(today, "pm").isEmpty();
            return json(200, Json.obj("errno", 0, "fingerprint", "timestamp=" + now(),
                    "data", Json.obj("pm25", known ? num(c(today, "pm"), -1) : null)));
        }
        List<Object> items = new ArrayList<Object>();
        for (Map<String, String> d : days) {
            items.add(Json.obj("date", Records.dayStart(Records.day(c(d, "day"))), "weather", c(d, "weather"),
                    "temp", c(d, "temp"), "wind", c(d, "wind"), "img_url", url(r, c(d, "icon")),
                    "pm", c(d, "pm").isEmpty() ? null : num(c(d, "pm"), -1)));
        }
        return ok(Json.obj("detail_url", r.base() + "/calendar/weather/detail?city=" + enc(city), "items", items));
    }

    /** The reading of a sign for a day: the row with that date, else the sign's row dated "*". */
    private Map<String, String> reading(String sign, LocalDate day) throws IOException {
        Map<String, String> any = null;
        for (Map<String, String> row : records.read("astrology")) {
            boolean anyDay = c(row, "date").isEmpty() || c(row, "date").equals("*");
            if (sign.equals(c(row, "signid")) && !anyDay && Records.day(c(row, "date")).equals(day)) {
                return row;
            }
            any = any == null && anyDay && sign.equals(c(row, "signid")) ? row : any;
        }
        return any;
    }

    private Answer astrology(Request r) throws IOException {
        r.need("signid[]");
        LocalDate day = r.get("date").isEmpty() ? LocalDate.now() : Records.day(r.get("date"));
        List<Object> items = new ArrayList<Object>();
        for (String sign : r.all("signid[]")) {
            Map<String, String> row = reading(sign, day);
            if (row != null) {
                items.add(Json.obj("signid", sign, "name", c(row, "name"), "url", r.base()
                        + "/calendar/life/astrology/detail?signid=" + enc(sign) + "&date=" + day,
                        "fortune", List.of(Json.obj("date", Records.dayStart(day), "desc", c(row, "desc"),
                                "fields", pairs(c(row, "fields"), true), "texts", pairs(c(row, "texts"), false)))));
            }
        }
        if (items.isEmpty()) {
            throw new Failure(2, "unknown signid[] " + r.all("signid[]"));
        }
        return ok(Json.obj("items", items));
    }

    /** "key=value;key=value" as [{key, val}], padded to the four entries the app reads. */
    private static List<Object> pairs(String cell, boolean numbers) {
        List<Object> out = new ArrayList<Object>();
        for (String pair : (cell + ";;;;").split(";", -1)) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (!pair.isEmpty() || out.size() < 4) {
                out.add(Json.obj("key", kv[0], "val", numbers ? (Object) num(value, 0) : value));
            }
        }
        return out;
    }

    /** type=list: covers already begun (the cover story page); type=conf: covers not yet ended. */
    private Answer covers(Request r) throws IOException {
        String type = r.need("type");
        if (!type.equals("list") && !type.equals("conf")) {
            throw new Failure(2, "type must be list or conf");
        }
        String version = records.version("covers");
        List<Object> data = new ArrayList<Object>();
        List<Map<String, String>> rows = type.equals("conf") && version.equals(r.get("dataver"))
                ? new ArrayList<Map<String, String>>() : records.read("covers");
        rows.sort(Comparator.comparing(row -> Records.day(c(row, "start"))));
        for (Map<String, String> row : rows) {
            LocalDate start = Records.day(c(row, "start"));
            LocalDate end = Records.day(c(row, "end"));
            if (type.equals("list") ? !start.isAfter(LocalDate.now()) : !end.isBefore(LocalDate.now())) {
                data.add(Json.obj("order", num(c(row, "order"), 0), "title", c(row, "title"),
                        "subtitle", c(row, "subtitle"), "city", c(row, "city"), "img_url", url(r, c(row, "img")),
                        "source", c(row, "source"), "source_url", url(r, c(row, "source_url")),
                        "share_url", url(r, c(row, "share_url")), "start_time", Records.dayStart(start),
                        "end_time", Records.dayStart(end.plusDays(1)) - 1));
            }
        }
        return json(200, Json.obj("errno", 0, "fingerprint", "dataver=" + version, "data", data));
    }

    private Answer sound(Request r) throws IOException {
        Map<String, String> row = known("sounds", "id", r.need("id"));
        return ok(List.of(Json.obj("id", num(r.get("id"), 0), "title", c(row, "title"),
                "mp3_url", url(r, c(row, "file")))));
    }

    /** Channels, holidays and weather-name mappings; nothing new when dataver is the current one. */
    private Answer config(Request r) throws IOException {
        String version = records.version("channels", "dayoff", "weather_convert");
        Map<String, Object> answer = Json.obj("errno", 0, "fingerprint", "dataver=" + version + ";timestamp=" + now());
        if (version.equals(r.get("dataver"))) {
            return json(200, answer);
        }
        List<Object> channels = new ArrayList<Object>();
        for (Map<String, String> row : records.read("channels")) {
            String remind = c(row, "extra_data");
            channels.add(Json.obj("channel_id", num(c(row, "channel_id"), 0), "name", c(row, "name"),
                    "can_subscribled", num(c(row, "can_subscribled"), 0), "more_url", url(r, c(row, "more_url")),
                    "extra_url", url(r, c(row, "extra_url")), "empty_url", url(r, c(row, "empty_url")),
                    "extra_data", remind.startsWith("/") ? r.base() + remind : remind, "subtitle", c(row, "subtitle")));
        }
        List<Object> dayoffs = new ArrayList<Object>();
        for (Map<String, String> row : records.read("dayoff")) {
            List<Object> days = new ArrayList<Object>();
            for (String d : c(row, "days").isEmpty() ? new String[0] : c(row, "days").split(",")) {
                days.add(Records.dayStart(Records.day(d)));
            }
            dayoffs.add(Json.obj("id", num(c(row, "id"), 0), "name", c(row, "name"),
                    "start_time", Records.dayStart(Records.day(c(row, "start"))),
                    "end_time", Records.dayStart(Records.day(c(row, "end"))), "days", days));
        }
        List<Object> mappings = new ArrayList<Object>();
        for (Map<String, String> row : records.read("weather_convert")) {
            mappings.add(Json.obj("id", num(c(row, "id"), -1), "enabled", num(c(row, "enabled"), 0),
                    "source_weather", c(row, "source_weather"), "target_weather", c(row, "target_weather")));
        }
        answer.put("data", Json.obj("calendar_channels", channels, "calendar_dayoff", dayoffs,
                "calendar_weather_convert", mappings));
        return json(200, answer);
    }

    // ---- users: subscriptions, push ids; update check; files ----

    private Answer subscribe(Request r, boolean on) throws IOException {
        String id = c(known("items", "id", r.need("id")), "id");
        Set<String> ids = users.computeIfAbsent(r.get("ch_uid") + "/" + r.get("ch_cid"),
                k -> ConcurrentHashMap.newKeySet());
        if (on) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        return ok(Json.obj("id", id, "subscribed", on, "count", ids.size()));
    }

    private Answer report(Request r) {
        String user = r.need("ch_uid") + "/" + r.need("ch_cid");
        boolean added = users.putIfAbsent(user, ConcurrentHashMap.newKeySet()) == null;
        return ok(Json.obj("ch_uid", r.get("ch_uid"), "ch_cid", r.get("ch_cid"), "new_user", added));
    }

    /** Offers the newest version of the package above versioncode, unless it is the ignored one. */
    private Answer update(Request r) throws IOException {
        int current = num(r.get("versioncode"), -1);
        if (r.get("package").isEmpty() || current < 0) {
            return json(200, Json.obj("status", "0", "errno", 1, "error", "package and versioncode required"));
        }
        Map<String, String> newest = null;
        for (Map<String, String> row : records.read("update")) {
            int code = num(c(row, "vercode"), 0);
            if (r.get("package").equals(c(row, "package")) && code > current
                    && (newest == null || code > num(c(newest, "vercode"), 0))) {
                newest = row;
            }
        }
        if (newest == null || c(newest, "vercode").equals(r.get("ignore"))) {
            return json(200, Json.obj("status", "0"));
        }
        File file = new File(new File(records.dir, "files"), c(newest, "file"));
        return json(200, Json.obj("status", "1", "vercode", c(newest, "vercode"), "vername", c(newest, "vername"),
                "changelog", c(newest, "changelog"), "downurl", r.base() + "/update/download/" + c(newest, "file"),
                "size", String.valueOf(file.length()), "sname", c(newest, "sname")));
    }

    /** A file; a Range "bytes=first-[last]" gets that part (206), a last past the end ending at the file's end. */
    private Answer file(String name, String range) throws IOException {
        File file = new File(new File(records.dir, "files"), name);
        if (name.isEmpty() || name.startsWith(".") || name.contains("\\") || !file.isFile()) {
            return json(404, Json.obj("errno", 404, "error", "no file " + name));
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.matches()) {
            return new Answer(200, type, bytes);
        }
        int first = Integer.parseInt(m.group(1));
        int last = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
        return new Answer(206, type, Arrays.copyOfRange(bytes, first, last + 1),
                "bytes " + first + "-" + last + "/" + bytes.length);
    }

    // ---- pages the in-app browser opens ----

    private Answer itemPage(Request r) throws IOException {
        Map<String, String> item = records.find("items", "id", r.get("id"));
        if (item == null) {
            return page(404, "未找到", h(r.get("id")));
        }
        StringBuilder body = new StringBuilder("<p>" + h(c(item, "title")) + "</p><img src=\""
                + h(url(r, c(item, "img"))) + "\" width=\"120\"><ul>");
        for (Map<String, String> row : records.read("events")) {
            if (c(item, "id").equals(c(row, "interest_id"))) {
                body.append("<li>").append(c(row, "time").isEmpty() ? "" : format(time(c(row, "time")))).append(' ')
                        .append(h(c(row, "title"))).append(' ').append(h(c(row, "message"))).append("</li>");
            }
        }
        return page(200, c(item, "name"), body.append("</ul>").toString());
    }

    private Answer moviesPage(Request r) throws IOException {
        List<Map<String, String>> rows = items("2");
        sort(rows, r.get("order").isEmpty() ? "hot" : r.get("order"));
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, String> row : rows) {
            body.append("<li><a href=\"").append(h(detailUrl(r, row))).append("\">").append(h(c(row, "name")))
                    .append("</a> ").append(h(c(row, "title"))).append("</li>");
        }
        return page(200, r.get("order").equals("new") ? "即将上映" : "正在热映", body.append("</ul>").toString());
    }

    private Answer weatherPage(Request r) throws IOException {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, String> d : weatherDays(r.need("city"))) {
            body.append("<li>").append(Records.day(c(d, "day"))).append(' ').append(h(c(d, "weather"))).append(' ')
                    .append(h(c(d, "temp"))).append(' ').append(h(c(d, "wind")))
                    .append(c(d, "pm").isEmpty() ? "" : " PM2.5 " + h(c(d, "pm"))).append("</li>");
        }
        return page(200, r.get("city") + " 天气", body.append("</ul>").toString());
    }

    private Answer astrologyPage(Request r) throws IOException {
        LocalDate day = r.get("date").isEmpty() ? LocalDate.now() : Records.day(r.get("date"));
        Map<String, String> row = reading(r.get("signid"), day);
        if (row == null) {
            return page(404, "未找到", h(r.get("signid")));
        }
        StringBuilder body = new StringBuilder("<p>" + day + "</p><p>" + h(c(row, "desc")) + "</p><ul>");
        for (String pair : (c(row, "fields") + ";" + c(row, "texts")).split(";")) {
            body.append(pair.isEmpty() ? "" : "<li>" + h(pair.replace("=", "：")) + "</li>");
        }
        return page(200, c(row, "name"), body.append("</ul>").toString());
    }

    /** wd: the word to look up; without it every record is listed. */
    private Answer dreamPage(Request r) throws IOException {
        StringBuilder body = new StringBuilder("<form><input name=\"wd\" value=\"" + h(r.get("wd"))
                + "\"><input type=\"submit\" value=\"解梦\"></form><dl>");
        for (Map<String, String> row : records.read("dreams")) {
            if (c(row, "keyword").contains(r.get("wd"))) {
                body.append("<dt>").append(h(c(row, "keyword"))).append("</dt><dd>")
                        .append(h(c(row, "explanation"))).append("</dd>");
            }
        }
        return page(200, "周公解梦", body.append("</dl>").toString());
    }

    private Answer dayoffPage(Request r) throws IOException {
        StringBuilder body = new StringBuilder("<p>" + h(r.get("city")) + "</p><ul>");
        for (Map<String, String> row : records.read("dayoff")) {
            body.append("<li>").append(h(c(row, "name"))).append("：").append(Records.day(c(row, "start")))
                    .append(" 至 ").append(Records.day(c(row, "end")))
                    .append(c(row, "days").isEmpty() ? "" : "，调休上班 " + h(c(row, "days"))).append("</li>");
        }
        return page(200, "放假安排", body.append("</ul>").toString());
    }

    /** name: a festival of the app's holiday.dat. */
    private Answer festivalPage(Request r) throws IOException {
        Map<String, String> row = records.find("festivals", "name", r.get("name"));
        if (row == null) {
            return page(404, "未找到", h(r.get("name")));
        }
        return page(200, c(row, "name"), "<p>" + h(c(row, "date")) + "</p><p>" + h(c(row, "desc")) + "</p>");
    }

    // ---- helpers ----

    static Answer json(int status, Object value) {
        return new Answer(status, "application/json; charset=utf-8", Json.write(value).getBytes(UTF_8));
    }

    static Answer ok(Object data) {
        return json(200, Json.obj("errno", 0, "data", data));
    }

    static Answer error(int errno, String message) {
        return json(200, Json.obj("errno", errno, "error", message));
    }

    private static Answer page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + h(title) + "</title></head><body><h3>" + h(title)
                + "</h3>" + body + "</body></html>";
        return new Answer(status, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** A cell of a row, "" when absent. */
    static String c(Map<String, String> row, String column) {
        String value = row.get(column);
        return value == null ? "" : value;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A link cell: kept when absolute, "/path" on the requested host, a bare name from files/. */
    private static String url(Request r, String cell) {
        return cell.isEmpty() || cell.contains("://") ? cell
                : r.base() + (cell.startsWith("/") ? cell : "/static/" + cell);
    }

    private static String orNull(String s) {
        return s.isEmpty() ? null : s;
    }

    private static long time(String cell) {
        return cell.isEmpty() ? 0 : Records.seconds(cell);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(
                Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    private static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
