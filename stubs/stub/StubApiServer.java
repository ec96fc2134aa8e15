/*
 * Every request goes through handle, which tries the path patterns in a fixed order and uses the
 * first one that matches. section returns null as soon as any level of a lookup chain is missing,
 * whether brand, section or key, and that null becomes the 404 body. A known brand with no
 * matching store instead gets 200 and an empty array. The data is read once in the constructor and
 * stores are deep-copied before hours are added, so answers change only with the clock: server
 * time and today's hours.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.AppConfig;

/**
 * A small working replacement of the app's API server, which cannot be had here. It loads a JSON
 * data file and serves, over HTTP on 127.0.0.1, the API_command endpoints that the app's jobs call,
 * at the paths API_command declares (its base URL is the host root, so relative and leading-slash
 * paths meet). Unknown brands, users, sections or paths answer 404 {"message": ...}.
 *
 * Data file (stubs/api-data.json):
 * {"brands": {"<brandId>": {
 *     "versions": {"<os, e.g. android>": {"latest": "3.11.51", "minimum": "3.0.0"}},
 *     "stores": [{"id": "<storeId>", ...a q8.StoreInfo without "hours"...,
 *         "daySlots": {"slots": [{"day": "MONDAY".."SUNDAY", "open": {"hour", "minute"}, "close": {...}}]}}],
 *     "overtimePayments": {"<countingPasscardAccessLogId>": [...w8.OvertimePaymentInfo...]},
 *     "storeNotice": {...y8.StoreNoticeResponse...},
 *     "users": {"<userId>": {
 *         "passcards": {...w8.PasscardListResponse...},
 *         "passcardsInUse": {...w8.PasscardUsageResponse...},
 *         "courseAccess": [...w8.CourseItem...],
 *         "bookings": {"bookings": [{"date": "yyyy-MM-dd", ...}]}}}}}}
 *
 * Endpoints (all GET):
 * - api/v2/app/brands/{brandId}/checkVersion?os=&version= : {"latest": version >= latest,
 *   "forceUpdate": version < minimum} (versions compare by their numbers, part by part);
 * - api/v3/app/brands/{brandId}/public/stores?storeId= : the stores, only the one with that id if not empty,
 *   each with "hours" (today's hours) built from its "daySlots" slot for today's weekday ({} without one);
 * - api/v3/common/server-time : {"serverTime": "yyyy-MM-dd HH:mm:ss"}, from this machine's clock;
 * - api/v3/app/brands/{brandId}/access-gate/{userId}/token : {"token": a new random token};
 * - the user's "passcards" (/api/v3/app/brands/{brandId}/users/{userId}/passcards/list),
 *   "passcardsInUse" (/api/v3/app/brands/{brandId}/users/{userId}/exit/passcards),
 *   "courseAccess" (api/v3/app/brands/{brandId}/access-gate/users/{userId}/schedules) and
 *   "bookings" (api/v3/app/brands/{brandId}/users/{userId}/bookings, only those dated within the
 *   optional startDate..endDate), and the brand's
 *   "overtimePayments" of an access log
 *   (api/v3/app/brands/{brandId}/counting-passcard/access-log/{id}/overdue/payable-info), and its
 *   "storeNotice" (api/v2/app/brands/{brandId}/capacity/admission), as stored.
 *
 * Start by hand: main(dataFile, port), see the README. Tests: StubApiServer.startShared() starts one
 * shared server (stubs/api-data.json, an ephemeral port) per class loader, points
 * AppConfig.apiBaseUrl at it and returns its base URL; new StubApiServer(file, 0) starts another.
 */
public class StubApiServer {
    public static final String DATA_FILE = "stubs/api-data.json";
    private static final String BRAND = "/api/v3/app/brands/([^/]+)/";
    private static String sharedUrl;

    private final JsonObject data;
    private final HttpServer server;

    public StubApiServer(String dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized String startShared() throws IOException {
        if (sharedUrl == null) {
            sharedUrl = new StubApiServer(DATA_FILE, 0).baseUrl();
        }
        AppConfig.apiBaseUrl = sharedUrl;
        return sharedUrl;
    }

    public static void main(String[] args) throws IOException {
        StubApiServer server = new StubApiServer(args.length > 0 ? args[0] : DATA_FILE,
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stub API server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body;
        Matcher m;
        if ((m = match("/api/v2/app/brands/([^/]+)/checkVersion", path)) != null) {
            body = checkVersion(m.group(1), query.get("os"), query.get("version"));
        } else if ((m = match(BRAND + "public/stores", path)) != null) {
            body = stores(m.group(1), query.get("storeId"));
        } else if (match("/api/v3/common/server-time", path) != null) {
            JsonObject time = new JsonObject();
            time.addProperty("serverTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            body = time;
        } else if ((m = match(BRAND + "access-gate/([^/]+)/token", path)) != null && user(m.group(1), m.group(2)) != null) {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            body = token;
        } else if ((m = match(BRAND + "users/([^/]+)/passcards/list", path)) != null) {
            body = userSection(m.group(1), m.group(2), "passcards");
        } else if ((m = match(BRAND + "users/([^/]+)/exit/passcards", path)) != null) {
            body = userSection(m.group(1), m.group(2), "passcardsInUse");
        } else if ((m = match(BRAND + "access-gate/users/([^/]+)/schedules", path)) != null) {
            body = userSection(m.group(1), m.group(2), "courseAccess");
        } else if ((m = match(BRAND + "users/([^/]+)/bookings", path)) != null) {
            body = bookings(userSection(m.group(1), m.group(2), "bookings"), query.get("startDate"), query.get("endDate"));
        } else if ((m = match("/api/v2/app/brands/([^/]+)/capacity/admission", path)) != null) {
            body = section(brand(m.group(1)), "storeNotice");
        } else if ((m = match(BRAND + "counting-passcard/access-log/([^/]+)/overdue/payable-info", path)) != null) {
            body = section(section(brand(m.group(1)), "overtimePayments"), m.group(2));
        } else {
            body = null;
        }
        if (body == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Not found: " + path);
            send(exchange, 404, error);
        } else {
            send(exchange, 200, body);
        }
    }

    private JsonElement checkVersion(String brandId, String os, String version) {
        JsonElement versions = section(section(brand(brandId), "versions"), os);
        if (versions == null || version == null) {
            return null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("latest", compare(version, versions.getAsJsonObject().get("latest").getAsString()) >= 0);
        result.addProperty("forceUpdate", compare(version, versions.getAsJsonObject().get("minimum").getAsString()) < 0);
        return result;
    }

    private JsonElement stores(String brandId, String storeId) {
        JsonElement stores = section(brand(brandId), "stores");
        if (stores == null) {
            return null;
        }
        JsonArray found = new JsonArray();
        for (JsonElement store : stores.getAsJsonArray()) {
            if (storeId == null || storeId.isEmpty() || storeId.equals(store.getAsJsonObject().get("id").getAsString())) {
                JsonObject copy = store.getAsJsonObject().deepCopy();
                copy.add("hours", hoursToday(copy));
                found.add(copy);
            }
        }
        return found;
    }

    /** A store's today's hours: the open and close of its daySlots slot for today's weekday, or {} without one. */
    private static JsonObject hoursToday(JsonObject store) {
        JsonObject hours = new JsonObject();
        JsonElement slots = section(section(store, "daySlots"), "slots");
        for (JsonElement slot : slots == null ? new JsonArray() : slots.getAsJsonArray()) {
            if (LocalDate.now().getDayOfWeek().name().equals(slot.getAsJsonObject().get("day").getAsString())) {
                hours.add("open", slot.getAsJsonObject().get("open"));
                hours.add("close", slot.getAsJsonObject().get("close"));
            }
        }
        return hours;
    }

    /** The stored bookings whose "date" (yyyy-MM-dd) lies within startDate..endDate, each optional. */
    private static JsonElement bookings(JsonElement stored, String startDate, String endDate) {
        if (stored == null) {
            return null;
        }
        JsonArray found = new JsonArray();
        for (JsonElement booking : stored.getAsJsonObject().getAsJsonArray("bookings")) {
            String date = booking.getAsJsonObject().get("date").getAsString();
            if ((startDate == null || date.compareTo(startDate) >= 0) && (endDate == null || date.compareTo(endDate) <= 0)) {
                found.add(booking);
            }
        }
        JsonObject result = new JsonObject();
        result.add("bookings", found);
        return result;
    }

    private JsonElement brand(String brandId) {
        return section(data.get("brands"), brandId);
    }

    private JsonElement user(String brandId, String userId) {
        return section(section(brand(brandId), "users"), userId);
    }

    private JsonElement userSection(String brandId, String userId, String name) {
        return section(user(brandId, userId), name);
    }

    private static JsonElement section(JsonElement parent, String name) {
        return parent == null || name == null ? null : parent.getAsJsonObject().get(name);
    }

    /** Compares dotted versions by their numbers, part by part ("3.9" is before "3.10"). */
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = number(pa, i) - number(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
