// Stand-in for the app's server (not the real one): likes, comments and fans others gave me (/news/like, /news/comment, /news/fans).
package xdstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Req;

final class Inbox {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/news/like", r -> likes(st, r));
        s.route("/news/comment", r -> comments(st, r));
        s.route("/news/fans", r -> My.fans(st, r));
    }

    /** Likes by others on uid's videos or on uid's comments (the rows /news/newsIndex counts), newest first. */
    private static Object likes(Store st, Req r) {
        String uid = String.valueOf(r.num("uid"));
        st.user(Integer.parseInt(uid));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("likes")) {
            JsonObject l = e.getAsJsonObject();
            String cid = Store.str(l, "comment_id");
            JsonObject target = "0".equals(cid) ? st.find("videos", "did", Store.str(l, "did")) : st.find("comments", "comment_id", cid);
            if (!uid.equals(Store.str(l, "uid")) && target != null && uid.equals(Store.str(target, "uid"))) rows.add(l);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : My.newest(rows)) {
            JsonObject o = from(st, r, l);
            if (o != null) items.add(o);
        }
        return My.paged(items, My.page(r));
    }

    /** Comments by others on uid's videos or replying to uid, newest first; task_id is the comment itself, which a reply answers. */
    private static Object comments(Store st, Req r) {
        String uid = String.valueOf(r.num("uid"));
        st.user(Integer.parseInt(uid));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (uid.equals(Store.str(c, "uid"))) continue;
            JsonObject v = st.find("videos", "did", Store.str(c, "did"));
            if (uid.equals(Store.str(c, "reply_uid")) || v != null && uid.equals(Store.str(v, "uid"))) rows.add(c);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : My.newest(rows)) {
            JsonObject o = from(st, r, c);
            if (o == null) continue;
            o.addProperty("content", Store.str(c, "content"));
            o.addProperty("task_id", Store.str(c, "comment_id"));
            items.add(o);
        }
        return My.paged(items, My.page(r));
    }

    /** The row's author (uid, avatar, nickname), its time and its video (did, absolute image_src); null when the video is gone. */
    private static JsonObject from(Store st, Req r, JsonObject row) {
        JsonObject v = st.find("videos", "did", Store.str(row, "did"));
        if (v == null) return null;
        JsonObject u = st.find("users", "uid", Store.str(row, "uid"));
        JsonObject o = u == null ? new JsonObject() : Store.pick(u, "avatar", "nickname");
        o.addProperty("uid", Store.str(row, "uid"));
        o.addProperty("createtime", Store.str(row, "createtime"));
        o.addProperty("did", Store.str(v, "did"));
        o.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
        return o;
    }
}
