// Stand-in for the app's server (not the real one): upload credentials and the object storage the Aliyun OSS SDK talks to.
package xdstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/**
 * The app's OSSAuthCredentialsProvider reads GET /userupload/getImageInfo?uid=N; with the endpoint set to this
 * server's http://IP:port the SDK puts objects path-style at PUT /xd-oss/KEY, served back by GET at the same path
 * (and at /KEY for "avatar/..." keys, which MyInfoActivity loads right after the upload). Objects are rows of
 * "oss_objects" (bytes in base64), credentials rows of "oss_tokens".
 */
final class Oss {

    static final String BUCKET = "xd-oss";

    static void register(StubServer s, HttpServer http) {
        Store st = s.store();
        s.route("/userupload/getImageInfo", r -> credentials(st, r));
        http.createContext("/" + BUCKET + "/", ex -> object(st, ex, ex.getRequestURI().getPath().substring(BUCKET.length() + 2)));
        http.createContext("/avatar/", ex -> object(st, ex, ex.getRequestURI().getPath().substring(1)));
    }

    /** STS-style credentials for uid, valid one hour, in the JSON OSSAuthCredentialsProvider reads. */
    private static Object credentials(Store st, Req r) {
        JsonObject o = new JsonObject();
        int uid;
        try {
            uid = r.num("uid");
            st.user(uid);
        } catch (Refusal e) {
            o.addProperty("StatusCode", e.code);
            o.addProperty("ErrorCode", "InvalidUser");
            o.addProperty("ErrorMessage", e.getMessage());
            return o;
        }
        Instant exp = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        JsonObject t = new JsonObject();
        t.addProperty("uid", String.valueOf(uid));
        t.addProperty("key_id", "STS." + st.token());
        t.addProperty("secret", st.token());
        t.addProperty("token", st.token());
        t.addProperty("expiration", String.valueOf(exp.getEpochSecond()));
        st.list("oss_tokens").add(t);
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", Store.str(t, "key_id"));
        o.addProperty("AccessKeySecret", Store.str(t, "secret"));
        o.addProperty("SecurityToken", Store.str(t, "token"));
        o.addProperty("Expiration", exp.toString()); // yyyy-MM-ddTHH:mm:ssZ
        return o;
    }

    /** PUT (with a live token from /userupload/getImageInfo) stores the object; GET serves it. */
    private static void object(Store st, HttpExchange ex, String key) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                synchronized (st) {
                    JsonObject t = token == null ? null : st.find("oss_tokens", "token", token);
                    // Only the key id before the colon is compared, and the signature after it is
                    // never checked; real OSS recomputes the HMAC-SHA1 signature and refuses a
                    // mismatch with SignatureDoesNotMatch.
                    if (t == null || auth == null || !auth.startsWith("OSS " + Store.str(t, "key_id") + ":")
                            || Long.parseLong(Store.str(t, "expiration")) < Instant.now().getEpochSecond()) {
                        error(st, ex, 403, "AccessDenied", "无效或过期的上传凭证");
                        return;
                    }
                    if (key.isEmpty()) {
                        error(st, ex, 400, "InvalidObjectName", "缺少对象名");
                        return;
                    }
                    JsonObject old = st.find("oss_objects", "key", key);
                    if (old != null) st.list("oss_objects").remove(old);
                    JsonObject o = new JsonObject();
                    o.addProperty("bucket", BUCKET);
                    o.addProperty("key", key);
                    o.addProperty("uid", Store.str(t, "uid"));
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    o.addProperty("type", type == null ? "application/octet-stream" : type);
                    o.addProperty("etag", md5(body));
                    o.addProperty("data", Base64.getEncoder().encodeToString(body));
                    o.addProperty("createtime", Store.now());
                    st.list("oss_objects").add(o);
                    ex.getResponseHeaders().set("ETag", "\"" + Store.str(o, "etag") + "\"");
                    ex.getResponseHeaders().set("x-oss-request-id", st.token());
                }
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method)) {
                // GET needs no credentials in this stub, while real OSS serves an unsigned request
                // only for a public-read object.
                JsonObject o;
                synchronized (st) {
                    o = st.find("oss_objects", "key", key);
                    if (o == null) {
                        error(st, ex, 404, "NoSuchKey", "对象不存在");
                        return;
                    }
                }
                byte[] data = Base64.getDecoder().decode(Store.str(o, "data"));
                ex.getResponseHeaders().set("Content-Type", Store.str(o, "type"));
                ex.getResponseHeaders().set("ETag", "\"" + Store.str(o, "etag") + "\"");
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            } else {
                // HEAD, DELETE and every other method end here with 405, whereas real OSS supports
                // HeadObject and DeleteObject.
                error(st, ex, 405, "MethodNotAllowed", "不支持的请求方式");
            }
        } finally {
            ex.close();
        }
    }

    /** An OSS-style XML error, which the SDK turns into a ServiceException. */
    private static void error(Store st, HttpExchange ex, int status, String code, String msg) throws IOException {
        String rid = st.token();
        byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + rid + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.getResponseHeaders().set("x-oss-request-id", rid);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02X", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
