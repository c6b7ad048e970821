// Stand-in for the app's server (not the real one): the home feed, likes, partners and teachers (/xidou/*).
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Home {

    static final int PAGE_SIZE = 6;

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/xidou/rotationchart", r -> home(st, r));
        s.route("/xidou/click", r -> click(st, r));
        s.route("/xidou/partners", r -> partner(st, r));
        s.route("/xidou/teachers", r -> teacher(st, r));
    }

    private static Object home(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : st.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ("1".equals(Store.str(v, "status"))) videos.add(v);
        }
        videos.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createtime")), Long.parseLong(Store.str(a, "createtime"))));
        JsonArray video = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
            video.add(videoItem(st, r, videos.get(i), uid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pagecount", Store.pages(videos.size(), PAGE_SIZE));
        data.add("video", video);
        data.add("rotationA", banners(st, r, "rotationA"));
        data.add("rotationB", banners(st, r, "rotationB"));
        JsonArray partners = new JsonArray();
        for (JsonElement e : st.list("partners")) partners.add(Store.pick(e.getAsJsonObject(), "id", "partner_src", "partner_title"));
        data.add("partners", partners);
        JsonArray teachers = new JsonArray();
        for (JsonElement e : st.list("teachers")) teachers.add(Store.pick(e.getAsJsonObject(), "id", "avatar", "name"));
        data.add("teachers", teachers);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** A video as the grids show it (cover as a full address): with its author, its like count and whether uid likes it. */
    static JsonObject videoItem(Store st, Req r, JsonObject v, int uid) {
        JsonObject o = Store.pick(v, "did", "uid", "is_creation");
        o.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
        JsonObject author = st.find("users", "uid", Store.str(v, "uid"));
        o.addProperty("avatar", author == null ? "" : Store.str(author, "avatar"));
        o.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
        o.addProperty("like_count", String.valueOf(likeCount(st, Store.str(v, "did"), "0")));
        o.addProperty("is_like", liked(st, uid, Store.str(v, "did"), "0") != null ? 1 : 0);
        return o;
    }

    /** Likes of a video (comment_id "0") or of one of its comments. */
    static int likeCount(Store st, String did, String commentId) {
        return Comments.likes(st, Comments.VIDEO, did, commentId).size();
    }

    static JsonObject liked(Store st, int uid, String did, String commentId) {
        return Comments.liked(st, Comments.VIDEO, did, commentId, uid);
    }

    /**
     * A seed banner names one target: "page_id" (a web page, banner_type "1") or "activity_id", "topic_id",
     * "did" (module "1", "2", "3"). Banners whose target is gone are left out.
     */
    private static JsonArray banners(Store st, Req r, String table) {
        JsonArray out = new JsonArray();
        String[][] targets = {{"activity_id", "activities", "1"}, {"topic_id", "topics", "2"}, {"did", "videos", "3"}};
        for (JsonElement e : st.list(table)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = Store.pick(b, "banner", "title");
            if (b.has("page_id")) {
                if (st.find("pages", "id", Store.str(b, "page_id")) == null) continue;
                o.addProperty("banner_type", "1");
                o.addProperty("url", r.abs("/h5/page?id=" + Store.str(b, "page_id")));
                o.addProperty("module", "");
                o.addProperty("jump_id", "");
                out.add(o);
                continue;
            }
            for (String[] t : targets) {
                if (b.has(t[0]) && st.find(t[1], t[0], Store.str(b, t[0])) != null) {
                    o.addProperty("banner_type", "2");
                    o.addProperty("url", "");
                    o.addProperty("module", t[2]);
                    o.addProperty("jump_id", Store.str(b, t[0]));
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** click_type 1 likes, 0 unlikes the video did (comment_id 0) or its comment; a second like changes nothing. */
    private static Object click(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        String did = String.valueOf(r.num("did"));
        if (st.find("videos", "did", did) == null) throw new Refusal(404, "视频不存在");
        int type = r.num("click_type");
        String commentId = String.valueOf(r.params.containsKey("comment_id") ? r.num("comment_id") : 0);
        if (!"0".equals(commentId)) Comments.comment(st, Comments.VIDEO, did, commentId);
        return Comments.toggle(st, Comments.VIDEO, did, commentId, uid, type);
    }

    private static Object partner(Store st, Req r) {
        JsonObject p = st.find("partners", "id", String.valueOf(r.num("p_id")));
        if (p == null) throw new Refusal(404, "合伙人不存在");
        JsonObject o = StubServer.ok("ok");
        o.add("data", Store.pick(p, "id", "partner_title", "partner_src", "partner_info"));
        return o;
    }

    private static Object teacher(Store st, Req r) {
        JsonObject t = st.find("teachers", "id", String.valueOf(r.num("t_id")));
        if (t == null) throw new Refusal(404, "老师不存在");
        JsonObject o = StubServer.ok("ok");
        o.add("data", Store.pick(t, "id", "avatar", "name", "gender", "profession", "creation", "content"));
        return o;
    }
}
