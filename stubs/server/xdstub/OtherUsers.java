// Stand-in for the app's server (not the real one): following, and another user's page, works, follows and fans.
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/** A "follows" row: fans_uid follows uid. */
final class OtherUsers {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/relation/followuser", r -> follow(st, r));
        s.route("/my/other", r -> other(st, r));
        s.route("/my/otherDaily", r -> works(st, r));
        s.route("/my/otherFollow", r -> people(st, r, true));
        s.route("/my/otherFans", r -> people(st, r, false));
    }

    static JsonObject follow(Store st, String fan, String uid) {
        for (JsonObject f : st.where("follows", "uid", uid)) if (fan.equals(Store.str(f, "fans_uid"))) return f;
        return null;
    }

    static boolean follows(Store st, String fan, String uid) {
        return follow(st, fan, uid) != null;
    }

    /** The user's approved videos, newest first. */
    private static List<JsonObject> videos(Store st, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : st.where("videos", "uid", uid)) if ("1".equals(Store.str(v, "status"))) rows.add(v);
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createtime")), Long.parseLong(Store.str(a, "createtime"))));
        return rows;
    }

    /** fans_uid follows (sub_type 1) or unfollows (0) uid. */
    private static Object follow(Store st, Req r) {
        int uid = r.num("uid");
        int fan = r.num("fans_uid");
        st.user(uid);
        st.user(fan);
        if (uid == fan) throw new Refusal(400, "不能关注自己");
        int type = r.num("sub_type");
        if (type != 0 && type != 1) throw new Refusal(400, "sub_type 只能是 0 或 1");
        JsonObject f = follow(st, String.valueOf(fan), String.valueOf(uid));
        if (type == 1) {
            if (f != null) return StubServer.ok("已经关注过了");
            f = new JsonObject();
            f.addProperty("uid", String.valueOf(uid));
            f.addProperty("fans_uid", String.valueOf(fan));
            f.addProperty("createtime", Store.now());
            st.list("follows").add(f);
            return StubServer.ok("关注成功");
        }
        if (f == null) return StubServer.ok("还没有关注");
        st.list("follows").remove(f);
        return StubServer.ok("已取消关注");
    }

    /** User uid as fansid sees it. */
    private static Object other(Store st, Req r) {
        JsonObject u = st.user(r.num("uid"));
        int viewer = r.num("fansid");
        st.user(viewer);
        String uid = Store.str(u, "uid");
        JsonObject data = Store.pick(u, "avatar", "nickname", "uid", "user_desc");
        data.addProperty("follow_count", String.valueOf(st.where("follows", "fans_uid", uid).size()));
        data.addProperty("fans_count", String.valueOf(st.where("follows", "uid", uid).size()));
        data.addProperty("daily_count", String.valueOf(videos(st, uid).size()));
        data.addProperty("is_follow", follows(st, String.valueOf(viewer), uid) ? 1 : 0);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** A page of uid's approved works: is_creation 0 all, 1 contest works. No viewer is sent, so is_like is 0. */
    private static Object works(Store st, Req r) {
        String uid = Store.str(st.user(r.num("uid")), "uid");
        int creation = r.num("is_creation");
        if (creation != 0 && creation != 1) throw new Refusal(400, "is_creation 只能是 0 或 1");
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : videos(st, uid)) if (creation == 0 || "1".equals(Store.str(v, "is_creation"))) rows.add(v);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * Home.PAGE_SIZE; i < Math.min(rows.size(), page * Home.PAGE_SIZE); i++) {
            JsonObject v = rows.get(i);
            JsonObject item = Store.pick(v, "did", "uid", "status", "is_creation");
            item.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
            item.addProperty("like_count", String.valueOf(Home.likeCount(st, Store.str(v, "did"), "0")));
            item.addProperty("is_like", 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pagecount", Store.pages(rows.size(), Home.PAGE_SIZE));
        data.add("data", list);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** A page of the users uid follows (or its fans), newest first, with whether fans_uid follows each. */
    private static Object people(Store st, Req r, boolean following) {
        String uid = Store.str(st.user(r.num("uid")), "uid");
        int viewer = r.num("fans_uid");
        st.user(viewer);
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> rows = My.newest(st.where("follows", following ? "fans_uid" : "uid", uid));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(My.person(st, Store.str(rows.get(i), following ? "uid" : "fans_uid"), String.valueOf(viewer)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pagecount", Store.pages(rows.size(), PAGE_SIZE));
        data.add("data", list);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }
}
