// Stand-in for the app's server (not the real one): a video with its comments, commenting and deleting (/xidou/*, /my/delDaily).
package xdstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Videos {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/xidou/getVideo", r -> video(st, r));
        s.route("/xidou/getCommentList", r -> commentList(st, r));
        s.route("/xidou/comment", r -> Comments.publish(st, r, Comments.VIDEO, Store.str(find(st, r.num("did")), "did")));
        s.route("/my/delDaily", r -> delete(st, r));
    }

    static JsonObject find(Store st, int did) {
        JsonObject v = st.find("videos", "did", String.valueOf(did));
        if (v == null) throw new Refusal(404, "视频不存在");
        return v;
    }

    /** A stored media path ("media/x.png") as a full URL, for the screens that load it as it is (video view, share bitmap, covers). */
    static String url(Req r, String path) {
        return path.isEmpty() || path.contains("://") ? path : r.abs("/" + path);
    }

    /** videoinfo as uid sees it, and that page of the video's comments. */
    private static Object video(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject v = find(st, r.num("did"));
        String did = Store.str(v, "did");
        JsonObject info = Store.pick(v, "uid", "did", "video_info");
        JsonObject author = st.find("users", "uid", Store.str(v, "uid"));
        info.addProperty("avatar", author == null ? "" : Store.str(author, "avatar"));
        info.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
        info.addProperty("like_count", String.valueOf(Home.likeCount(st, did, "0")));
        info.addProperty("is_follow", OtherUsers.follows(st, String.valueOf(uid), Store.str(v, "uid")) ? 1 : 0);
        info.addProperty("is_like", Home.liked(st, uid, did, "0") != null ? 1 : 0);
        info.addProperty("video_src", url(r, Store.str(v, "video_src")));
        info.addProperty("image_src", url(r, Store.str(v, "image_src")));
        info.addProperty("discuss_count", String.valueOf(st.where("comments", "did", did).size()));
        JsonObject o = StubServer.ok("ok");
        Comments.page(st, Comments.VIDEO, did, uid, r.num("page"), o);
        o.add("videoinfo", info);
        return o;
    }

    /** CommentBean reads only code and msg; the page is the same as in /xidou/getVideo. */
    private static Object commentList(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject o = StubServer.ok("ok");
        Comments.page(st, Comments.VIDEO, Store.str(find(st, r.num("did")), "did"), uid, r.num("page"), o);
        return o;
    }

    /** Only the uploader deletes a video; its comments and likes go with it. */
    private static Object delete(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject v = find(st, r.num("did"));
        if (!String.valueOf(uid).equals(Store.str(v, "uid"))) throw new Refusal(403, "只能删除自己的作品");
        String did = Store.str(v, "did");
        st.list("videos").remove(v);
        for (JsonElement e : st.where("comments", "did", did)) st.list("comments").remove(e);
        for (JsonElement e : st.where("likes", "did", did)) st.list("likes").remove(e);
        return StubServer.ok("删除成功");
    }
}
