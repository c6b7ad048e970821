// Stand-in for the app's server (not the real one): search of videos, activities and users (/query/search).
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Search {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/query/search", r -> search(st, r));
    }

    /** Approved videos whose text, activities whose title and users whose nickname contain the keyword (any case). */
    private static Object search(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        String kw = r.opt("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) throw new Refusal(400, "请输入搜索关键字");
        JsonArray videos = new JsonArray();
        for (JsonElement e : st.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ("1".equals(Store.str(v, "status")) && has(v, "video_info", kw)) videos.add(Home.videoItem(st, r, v, uid));
        }
        JsonArray activities = new JsonArray();
        for (JsonElement e : st.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (has(a, "activity_title", kw)) activities.add(Store.pick(a, "activity_id", "activity_title", "activity_picurl", "show_stage"));
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!has(u, "nickname", kw)) continue;
            JsonObject o = Store.pick(u, "avatar", "nickname", "gender");
            o.addProperty("avatar_status", Store.str(u, "user_desc"));
            users.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("video", wrap("videolist", videos));
        data.add("activity", wrap("activitylist", activities));
        data.add("user", wrap("userlist", users));
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    private static boolean has(JsonObject o, String key, String kw) {
        return Store.str(o, key).toLowerCase(Locale.ROOT).contains(kw);
    }

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }
}
