// Stand-in for the app's server (not the real one): HTTP front, routing, parameters and static media.
package xdstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Answers the app's API paths on 127.0.0.1 from the state in {@link Store}. */
public final class StubServer {

    /** One API path: computes the answer (a JSON-able object, or a String of HTML) from the request. */
    public interface Route {
        Object answer(Req req);
    }

    /** A request: its merged query and form parameters and the base URL the client used. */
    public static final class Req {
        public final Map<String, String> params;
        public final String base;

        Req(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        /** The parameter, or a refusal (code 400) when it is missing or empty. */
        public String str(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Refusal(400, "缺少参数 " + name);
            return v;
        }

        /** The parameter as an int, or a refusal (code 400). */
        public int num(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "参数 " + name + " 不是数字");
            }
        }

        public String opt(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        /** A server path made absolute with the host the client reached ("/h5/page?id=3" → "http://…/h5/page?id=3"). */
        public String abs(String path) {
            return path.startsWith("/") ? base + path : path;
        }
    }

    /** Thrown by a route to answer {"code":code,"msg":msg}. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** {"code":200,"msg":msg}, the base of every answer. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final File media;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(HttpServer http, File dir) throws IOException {
        this.http = http;
        this.store = new Store(new File(dir, "seed.json"));
        this.media = new File(dir, "media");
        Sms.register(this);
        Protocols.register(this);
        Home.register(this);
        News.register(this);
        Videos.register(this);
        Topics.register(this);
        OtherUsers.register(this);
        Shares.register(this);
        My.register(this);
        Inbox.register(this);
        Search.register(this);
        Oss.register(this, http);
        Contest.register(this);
        Activities.register(this);
        Enrolment.register(this);
        Vod.register(this, http);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer s = new StubServer(http, stubDir());
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** The stand-in's SMS inbox: the last code sent to this phone, or null. */
    public String sentCode(String phone) {
        return store.sentCodes.get(phone);
    }

    /** Adds an API path (exact match), and returns the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.url());
    }

    /** The stubs/server folder: system property xd.stub.dir, else stubs/server in the working dir or a parent. */
    static File stubDir() {
        String p = System.getProperty("xd.stub.dir");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "seed.json").isFile()) return f;
        }
        return new File("stubs/server");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = ex.getRequestBody()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer;
            synchronized (store) {
                try {
                    answer = route.answer(new Req(params, host != null ? "http://" + host : url()));
                } catch (Refusal r) {
                    JsonObject o = new JsonObject();
                    o.addProperty("code", r.code);
                    o.addProperty("msg", r.getMessage());
                    answer = o;
                }
            }
            if (answer instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET /media/NAME answers the file stubs/server/media/NAME; anything else is 404. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        File f = path.startsWith("/media/") && !path.contains("..") ? new File(media, path.substring(7)) : null;
        if (f == null || !f.isFile() || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
