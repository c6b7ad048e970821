// Stand-in for the app's server (not the real one): comment threads and likes, shared by videos and topics.
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/**
 * A comment row names its video or topic by the area's key; task_id "0" makes it top-level, else it replies to
 * that comment (a top-level one or a reply) and reply_uid is the user replied to.
 */
final class Comments {

    static final int PAGE_SIZE = 5;

    /** Where an area keeps its comments and likes, and the key naming its video or topic. */
    static final class Area {
        final String comments;
        final String likes;
        final String key;

        Area(String comments, String likes, String key) {
            this.comments = comments;
            this.likes = likes;
            this.key = key;
        }
    }

    static final Area VIDEO = new Area("comments", "likes", "did");
    static final Area TOPIC = new Area("topic_comments", "topic_likes", "topic_id");

    /** Likes of the video or topic id (commentId "0") or of one of its comments. */
    static List<JsonObject> likes(Store st, Area a, String id, String commentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.where(a.likes, a.key, id)) if (commentId.equals(Store.str(l, "comment_id"))) rows.add(l);
        return rows;
    }

    static JsonObject liked(Store st, Area a, String id, String commentId, int uid) {
        for (JsonObject l : likes(st, a, id, commentId)) if (String.valueOf(uid).equals(Store.str(l, "uid"))) return l;
        return null;
    }

    /** click_type 1 likes, 0 unlikes; a second like changes nothing. The target is checked by the caller. */
    static Object toggle(Store st, Area a, String id, String commentId, int uid, int type) {
        if (type != 0 && type != 1) throw new Refusal(400, "click_type 只能是 0 或 1");
        JsonObject like = liked(st, a, id, commentId, uid);
        if (type == 1) {
            if (like != null) return StubServer.ok("已经赞过了");
            like = new JsonObject();
            like.addProperty("uid", String.valueOf(uid));
            like.addProperty(a.key, id);
            like.addProperty("comment_id", commentId);
            like.addProperty("createtime", Store.now());
            st.list(a.likes).add(like);
            return StubServer.ok("点赞成功");
        }
        if (like == null) return StubServer.ok("还没有点赞");
        st.list(a.likes).remove(like);
        return StubServer.ok("已取消点赞");
    }

    /** The comment commentId of the video or topic id, or a refusal. */
    static JsonObject comment(Store st, Area a, String id, String commentId) {
        JsonObject c = st.find(a.comments, "comment_id", commentId);
        if (c == null || !id.equals(Store.str(c, a.key))) throw new Refusal(404, "评论不存在");
        return c;
    }

    /** The top-level comment a reply belongs to. */
    static JsonObject root(Store st, Area a, JsonObject c) {
        JsonObject parent;
        while (!"0".equals(Store.str(c, "task_id")) && (parent = st.find(a.comments, "comment_id", Store.str(c, "task_id"))) != null) c = parent;
        return c;
    }

    /** Puts "pagecount" and "data" into o: that page of the top-level comments, newest first, each with its replies. */
    static void page(Store st, Area a, String id, int uid, int page, JsonObject o) {
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> all = st.where(a.comments, a.key, id);
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject c : all) if ("0".equals(Store.str(c, "task_id"))) tops.add(c);
        tops.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "createtime")), Long.parseLong(Store.str(x, "createtime"))));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(tops.size(), page * PAGE_SIZE); i++) {
            JsonObject c = tops.get(i);
            String cid = Store.str(c, "comment_id");
            JsonObject author = st.find("users", "uid", Store.str(c, "uid"));
            JsonObject item = Store.pick(c, "comment_id", "uid", "createtime", "content");
            item.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
            item.addProperty("avatar", author == null ? "" : Store.str(author, "avatar"));
            item.addProperty("is_like", liked(st, a, id, cid, uid) != null ? 1 : 0);
            item.addProperty("like_count", String.valueOf(likes(st, a, id, cid).size()));
            JsonArray reply = new JsonArray();
            for (JsonObject rc : all) {
                if (rc == c || root(st, a, rc) != c) continue;
                JsonObject from = st.find("users", "uid", Store.str(rc, "uid"));
                JsonObject to = st.find("users", "uid", Store.str(rc, "reply_uid"));
                JsonObject r = new JsonObject();
                r.addProperty("c_nickname", from == null ? "" : Store.str(from, "nickname"));
                r.addProperty("c_uid", Store.str(rc, "uid"));
                r.addProperty("reply_content", Store.str(rc, "content"));
                r.addProperty("reply_name", to == null ? "" : Store.str(to, "nickname"));
                r.addProperty("comment_id", Store.str(rc, "comment_id"));
                reply.add(r);
            }
            if (reply.size() > 0) item.add("reply", reply); // none: no "reply", as the reply adapters expect
            data.add(item);
        }
        o.addProperty("pagecount", Store.pages(tops.size(), PAGE_SIZE));
        o.add("data", data);
    }

    /**
     * Stores the comment (task_id 0) or the reply to comment task_id, to user reply_uid (its author when 0), and
     * echoes it in "params" with the position the app sent.
     */
    static Object publish(Store st, Req r, Area a, String id) {
        int uid = r.num("uid");
        JsonObject me = st.user(uid);
        String content = r.opt("content", "").trim();
        if (content.isEmpty()) throw new Refusal(400, "评论内容不能为空");
        int taskId = r.num("task_id");
        int position = r.num("position");
        String replyUid = "0";
        String replyNickname = "";
        if (taskId != 0) {
            JsonObject target = st.find(a.comments, "comment_id", String.valueOf(taskId));
            if (target == null || !id.equals(Store.str(target, a.key))) throw new Refusal(404, "回复的评论不存在");
            int to = r.num("reply_uid");
            JsonObject u = st.user(to == 0 ? Integer.parseInt(Store.str(target, "uid")) : to);
            replyUid = Store.str(u, "uid");
            replyNickname = Store.str(u, "nickname");
        }
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", st.nextId(a.comments, "comment_id"));
        c.addProperty(a.key, id);
        c.addProperty("uid", String.valueOf(uid));
        c.addProperty("reply_uid", replyUid);
        c.addProperty("task_id", String.valueOf(taskId));
        c.addProperty("content", content);
        c.addProperty("createtime", Store.now());
        st.list(a.comments).add(c);
        JsonObject p = Store.pick(c, "task_id", "createtime", "content", "comment_id", "uid");
        p.addProperty("position", String.valueOf(position));
        p.addProperty("nickname", Store.str(me, "nickname"));
        p.addProperty("avatar", Store.str(me, "avatar"));
        p.addProperty("reply_nickname", replyNickname);
        JsonObject o = StubServer.ok(taskId == 0 ? "评论成功" : "回复成功");
        o.add("params", p);
        return o;
    }
}
