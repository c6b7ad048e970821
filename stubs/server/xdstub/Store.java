// Stand-in for the app's server (not the real one): the in-memory state, seeded from seed.json.
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every table of seed.json is a list of JSON objects with string values ("users", "videos", "likes"...),
 * kept and changed in memory. Routes run one at a time (StubServer locks the store).
 */
public final class Store {

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** Codes that may still log in, by phone. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The SMS inbox: the last code sent to each phone. */
    final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    Store(File seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject(); // lenient: the leading // comment is allowed
        }
    }

    /** The table of that name (an empty one is created when the seed has none). */
    public JsonArray list(String table) {
        if (!data.has(table)) data.add(table, new JsonArray());
        return data.getAsJsonArray(table);
    }

    /** The rows of the table whose key equals value. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key))) rows.add(o);
        }
        return rows;
    }

    /** The first row whose key equals value, or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** One above the largest numeric key in the table, as a string. */
    public String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : list(table)) max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    /** The user with this uid, or a refusal (code 404). */
    public JsonObject user(int uid) {
        JsonObject u = find("users", "uid", String.valueOf(uid));
        if (u == null) throw new StubServer.Refusal(404, "用户不存在");
        return u;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of the row with only the given keys. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, str(o, k));
        return r;
    }

    /** How many pages of the given size the rows fill; an empty list still has one page. */
    public static int pages(int rows, int size) {
        return Math.max(1, (rows + size - 1) / size);
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String smsCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }
}
