// Stand-in for the app's server (not the real one): the message index (/news/newsIndex).
package xdstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import xdstub.StubServer.Req;

final class News {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/news/newsIndex", r -> index(st, r));
    }

    /** Counts for uid: system messages (its own and those to all, uid "0"), likes, comments and fans from others. */
    private static Object index(Store st, Req r) {
        String uid = String.valueOf(r.num("uid"));
        st.user(Integer.parseInt(uid));
        int system = st.where("messages", "uid", uid).size() + st.where("messages", "uid", "0").size();
        int likes = 0;
        for (JsonElement e : st.list("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (!uid.equals(Store.str(l, "uid")) && uid.equals(likedOwner(st, l))) likes++;
        }
        int comments = 0;
        for (JsonElement e : st.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (uid.equals(Store.str(c, "uid"))) continue;
            JsonObject v = st.find("videos", "did", Store.str(c, "did"));
            if (uid.equals(Store.str(c, "reply_uid")) || v != null && uid.equals(Store.str(v, "uid"))) comments++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("system_count", String.valueOf(system));
        data.addProperty("like_count", String.valueOf(likes));
        data.addProperty("comment_count", String.valueOf(comments));
        data.addProperty("fans_count", String.valueOf(st.where("follows", "uid", uid).size()));
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** The uid whose video (comment_id "0") or comment the like is on. */
    private static String likedOwner(Store st, JsonObject like) {
        String cid = Store.str(like, "comment_id");
        JsonObject target = "0".equals(cid) ? st.find("videos", "did", Store.str(like, "did")) : st.find("comments", "comment_id", cid);
        return target == null ? "" : Store.str(target, "uid");
    }
}
