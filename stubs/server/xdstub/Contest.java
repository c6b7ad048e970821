// Stand-in for the app's server (not the real one): an activity's questions, works, audition results and shows.
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/**
 * Questions are rows of "questions", TV and web shows rows of "shows" (base_type "2", "3"); both take their
 * base_id from one id space (plays count on either). Works are rows of "videos" with activity_id and base_id
 * (the question); one work per user and activity.
 */
final class Contest {

    static final int SHOW_PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/activity/baseList", r -> baseList(st, r));
        s.route("/activity/playCount", r -> playCount(st, r));
        s.route("/userupload/getVideo", r -> publish(st, r));
        s.route("/activity/creationInfo", r -> myWork(st, r));
        s.route("/activity/creationList", r -> works(st, r));
        s.route("/activity/auditionsResult", r -> results(st, r));
        s.route("/activity/show", r -> shows(st, r));
    }

    /** The activity's questions, by base_id. */
    static List<JsonObject> questions(Store st, String activityId) {
        List<JsonObject> rows = st.where("questions", "activity_id", activityId);
        rows.sort(Comparator.comparingLong(b -> Long.parseLong(Store.str(b, "base_id"))));
        return rows;
    }

    /** The activity_id parameter of an existing activity, or a refusal. */
    private static String activity(Store st, Req r) {
        String id = String.valueOf(r.num("activity_id"));
        if (st.find("activities", "activity_id", id) == null) throw new Refusal(404, "活动不存在");
        return id;
    }

    /** The user's work in the activity, or null. */
    private static JsonObject work(Store st, String activityId, int uid) {
        for (JsonObject v : st.where("videos", "activity_id", activityId)) if (String.valueOf(uid).equals(Store.str(v, "uid"))) return v;
        return null;
    }

    private static int plays(JsonObject base) {
        String n = Store.str(base, "played_count");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    private static long time(JsonObject row) {
        return Long.parseLong(Store.str(row, "createtime"));
    }

    /** The activity's questions, each with whether uid uploaded for it; is_uploaded on top: any work of uid in the activity. */
    private static Object baseList(Store st, Req r) {
        String aid = activity(st, r);
        int uid = r.num("uid");
        st.user(uid);
        JsonObject mine = work(st, aid, uid);
        JsonArray list = new JsonArray();
        for (JsonObject b : questions(st, aid)) {
            JsonObject o = Store.pick(b, "base_id", "base_key", "base_title", "base_rule", "video_src");
            o.addProperty("is_uploaded", mine != null && Store.str(mine, "base_id").equals(Store.str(b, "base_id")) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_uploaded", mine != null ? 1 : 0);
        data.add("data", list);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** One more play of a question or show video (the show list's id, the detail's base_id). */
    private static Object playCount(Store st, Req r) {
        String id = String.valueOf(r.num("base_id"));
        JsonObject b = st.find("shows", "base_id", id);
        if (b == null) b = st.find("questions", "base_id", id);
        if (b == null) throw new Refusal(404, "视频不存在");
        b.addProperty("played_count", String.valueOf(plays(b) + 1));
        return StubServer.ok("ok");
    }

    /**
     * Publishes a video uid uploaded through the VOD stand-in (videoId): a work for a question of the
     * activity, or (activity_id 0) a plain video.
     */
    private static Object publish(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        String videoId = r.str("videoId");
        JsonObject up = st.find("vod_uploads", "videoId", videoId);
        if (up == null || !String.valueOf(uid).equals(Store.str(up, "uid"))) throw new Refusal(404, "视频不存在");
        if (!Store.str(up, "did").isEmpty()) throw new Refusal(400, "该视频已发布");
        String info = r.opt("video_info", "").trim();
        if (info.isEmpty()) throw new Refusal(400, "请填写作品简介");
        int creation = r.num("is_creation");
        if (creation != 0 && creation != 1) throw new Refusal(400, "is_creation 只能是 0 或 1");
        String aid = null;
        String baseId = null;
        if (r.num("activity_id") != 0) {
            aid = activity(st, r);
            baseId = String.valueOf(r.num("base_id"));
            JsonObject b = st.find("questions", "base_id", baseId);
            if (b == null || !aid.equals(Store.str(b, "activity_id"))) throw new Refusal(404, "题目不存在");
            if (work(st, aid, uid) != null) throw new Refusal(400, "你已经上传过作品");
        }
        JsonObject v = new JsonObject();
        v.addProperty("did", st.nextId("videos", "did"));
        v.addProperty("uid", String.valueOf(uid));
        v.addProperty("image_src", Store.str(up, "image_src"));
        v.addProperty("video_src", Store.str(up, "video_src"));
        v.addProperty("video_info", info);
        v.addProperty("is_creation", String.valueOf(creation));
        v.addProperty("status", "1");
        v.addProperty("createtime", Store.now());
        if (aid != null) {
            v.addProperty("activity_id", aid);
            v.addProperty("base_id", baseId);
        }
        st.list("videos").add(v);
        up.addProperty("did", Store.str(v, "did"));
        return StubServer.ok("上传成功");
    }

    /** The user's work in the activity (one object). */
    private static Object myWork(Store st, Req r) {
        String aid = activity(st, r);
        int uid = r.num("uid");
        st.user(uid);
        JsonObject w = work(st, aid, uid);
        if (w == null) throw new Refusal(404, "你还没有上传作品");
        JsonObject data = Store.pick(w, "did", "video_info");
        data.addProperty("image_src", Videos.url(r, Store.str(w, "image_src")));
        data.addProperty("like_count", String.valueOf(Home.likeCount(st, Store.str(w, "did"), "0")));
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** The activity's questions and a page of the published works of one (base_id 0: the first), newest first. */
    private static Object works(Store st, Req r) {
        String aid = activity(st, r);
        int uid = r.num("uid");
        st.user(uid);
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> questions = questions(st, aid);
        String baseId = String.valueOf(r.num("base_id"));
        if ("0".equals(baseId)) {
            baseId = questions.isEmpty() ? "" : Store.str(questions.get(0), "base_id");
        } else {
            JsonObject b = st.find("questions", "base_id", baseId);
            if (b == null || !questions.contains(b)) throw new Refusal(404, "题目不存在");
        }
        JsonArray baseData = new JsonArray();
        for (JsonObject b : questions) baseData.add(Store.pick(b, "video_src", "base_key", "base_title", "base_id"));
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject v : st.where("videos", "base_id", baseId)) {
            if (!baseId.isEmpty() && "1".equals(Store.str(v, "status"))) works.add(v);
        }
        works.sort((a, b) -> Long.compare(time(b), time(a)));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * Home.PAGE_SIZE; i < Math.min(works.size(), page * Home.PAGE_SIZE); i++) {
            JsonObject o = Home.videoItem(st, r, works.get(i), uid);
            o.addProperty("base_id", baseId);
            o.addProperty("avatar", Videos.url(r, Store.str(o, "avatar")));
            data.add(o);
        }
        JsonObject baseList = new JsonObject();
        baseList.add("data", baseData);
        JsonObject creationList = new JsonObject();
        creationList.addProperty("pagecount", Store.pages(works.size(), Home.PAGE_SIZE));
        creationList.add("data", data);
        JsonObject o = StubServer.ok("ok");
        o.add("baseList", baseList);
        o.add("creationList", creationList);
        return o;
    }

    /** Contestants of the activity by votes (likes of their published works), most first. */
    private static Object results(Store st, Req r) {
        String aid = activity(st, r);
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (JsonObject v : st.where("videos", "activity_id", aid)) {
            if ("1".equals(Store.str(v, "status"))) votes.merge(Store.str(v, "uid"), Home.likeCount(st, Store.str(v, "did"), "0"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(votes.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : ranked) {
            JsonObject u = st.find("users", "uid", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
            o.addProperty("vote_count", String.valueOf(e.getValue()));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** A page of the activity's TV (base_type 2) or web (3) shows; is_zui 1 newest first, 2 most played first. */
    private static Object shows(Store st, Req r) {
        String aid = activity(st, r);
        int type = r.num("base_type");
        if (type != 2 && type != 3) throw new Refusal(400, "base_type 只能是 2 或 3");
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        int zui = r.num("is_zui");
        if (zui != 1 && zui != 2) throw new Refusal(400, "is_zui 只能是 1 或 2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : st.where("shows", "activity_id", aid)) if (String.valueOf(type).equals(Store.str(b, "base_type"))) rows.add(b);
        Comparator<JsonObject> newest = (a, b) -> Long.compare(time(b), time(a));
        rows.sort(zui == 1 ? newest : Comparator.comparingInt((JsonObject b) -> -plays(b)).thenComparing(newest));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * SHOW_PAGE_SIZE; i < Math.min(rows.size(), page * SHOW_PAGE_SIZE); i++) {
            JsonObject b = rows.get(i);
            JsonObject o = Store.pick(b, "video_src", "base_title");
            o.addProperty("played_count", String.valueOf(plays(b)));
            o.addProperty("id", Store.str(b, "base_id"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        JsonObject o = StubServer.ok("ok");
        o.addProperty("pagecount", String.valueOf(Store.pages(rows.size(), SHOW_PAGE_SIZE)));
        o.add("data", data);
        return o;
    }
}
