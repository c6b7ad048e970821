// Stand-in for the app's server (not the real one): share links (/userupload/shareUrl) and the pages they name (/share/*).
package xdstub;

import com.google.gson.JsonObject;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Shares {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/userupload/shareUrl", r -> shareUrl(st, r));
        s.route("/share/video", r -> videoPage(st, r));
        s.route("/share/activity", r -> activityPage(st, r));
        s.route("/share/topic", r -> topicPage(st, r));
    }

    /** The share page of the one target named: did, activity_id or topic_id. */
    private static Object shareUrl(Store st, Req r) {
        st.user(r.num("uid"));
        String path;
        if (r.params.containsKey("did")) {
            path = "/share/video?did=" + Store.str(Videos.find(st, r.num("did")), "did");
        } else if (r.params.containsKey("activity_id")) {
            path = "/share/activity?activity_id=" + Store.str(Protocols.activity(st, r.num("activity_id")), "activity_id");
        } else if (r.params.containsKey("topic_id")) {
            path = "/share/topic?topic_id=" + Store.str(Topics.find(st, r.num("topic_id")), "topic_id");
        } else {
            throw new Refusal(400, "缺少分享的内容");
        }
        JsonObject o = StubServer.ok("ok");
        o.addProperty("data", r.abs(path));
        return o;
    }

    private static Object videoPage(Store st, Req r) {
        JsonObject v = Videos.find(st, r.num("did"));
        JsonObject author = st.find("users", "uid", Store.str(v, "uid"));
        return Protocols.html(Store.str(v, "video_info"), (author == null ? "" : Store.str(author, "nickname")) + " 在喜豆发布的作品\n"
                + "点赞 " + Home.likeCount(st, Store.str(v, "did"), "0") + " · 评论 " + st.where("comments", "did", Store.str(v, "did")).size());
    }

    private static Object activityPage(Store st, Req r) {
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        return Protocols.html(Store.str(a, "activity_title"), "快来喜豆报名参加《" + Store.str(a, "activity_title") + "》吧！");
    }

    private static Object topicPage(Store st, Req r) {
        JsonObject t = Topics.find(st, r.num("topic_id"));
        return Protocols.html(Store.str(t, "topic_name"), Store.str(t, "topic_desc") + "\n"
                + "讨论 " + st.where("topic_comments", "topic_id", Store.str(t, "topic_id")).size());
    }
}
