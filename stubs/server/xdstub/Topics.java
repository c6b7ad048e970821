// Stand-in for the app's server (not the real one): topics, their likes and comments (/topic/*, /Topic/comment).
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Topics {

    static final int PAGE_SIZE = 5;

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/topic/list", r -> list(st, r));
        s.route("/topic/click", r -> click(st, r));
        s.route("/topic/getTopic", r -> topic(st, r));
        s.route("/Topic/comment", r -> Comments.publish(st, r, Comments.TOPIC, Store.str(find(st, r.num("topic_id")), "topic_id")));
    }

    static JsonObject find(Store st, int id) {
        JsonObject t = st.find("topics", "topic_id", String.valueOf(id));
        if (t == null) throw new Refusal(404, "话题不存在");
        return t;
    }

    /** A topic with its comment and like counts and whether uid likes it. */
    private static JsonObject item(Store st, JsonObject t, int uid) {
        String id = Store.str(t, "topic_id");
        JsonObject o = Store.pick(t, "topic_id", "topic_name", "topic_desc", "topic_icon");
        o.addProperty("discuss_count", String.valueOf(st.where("topic_comments", "topic_id", id).size()));
        o.addProperty("like_count", String.valueOf(Comments.likes(st, Comments.TOPIC, id, "0").size()));
        o.addProperty("is_like", Comments.liked(st, Comments.TOPIC, id, "0", uid) != null ? 1 : 0);
        return o;
    }

    /** A page of the topics, newest first; pagecount and data are at the top level. */
    private static Object list(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : st.list("topics")) topics.add(e.getAsJsonObject());
        topics.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createtime")), Long.parseLong(Store.str(a, "createtime"))));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(topics.size(), page * PAGE_SIZE); i++) data.add(item(st, topics.get(i), uid));
        JsonObject o = StubServer.ok("ok");
        o.addProperty("pagecount", Store.pages(topics.size(), PAGE_SIZE));
        o.add("data", data);
        return o;
    }

    /** The topic's like (comment_id 0) or one of its comments' likes, by click_type 1 / 0. */
    private static Object click(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        String id = Store.str(find(st, r.num("topic_id")), "topic_id");
        int type = r.num("click_type");
        String commentId = String.valueOf(r.params.containsKey("comment_id") ? r.num("comment_id") : 0);
        if (!"0".equals(commentId)) Comments.comment(st, Comments.TOPIC, id, commentId);
        return Comments.toggle(st, Comments.TOPIC, id, commentId, uid, type);
    }

    /** The topic as uid sees it and that page of its comments. */
    private static Object topic(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject t = find(st, r.num("topic_id"));
        JsonObject info = item(st, t, uid);
        info.remove("topic_id");
        JsonObject o = StubServer.ok("ok");
        Comments.page(st, Comments.TOPIC, Store.str(t, "topic_id"), uid, r.num("page"), o);
        o.add("topicinfo", info);
        return o;
    }
}
