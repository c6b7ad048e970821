// Stand-in for the app's server (not the real one): activities, their crews, the stage timeline and follows (/activity/*).
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/**
 * Each handler reads parameters from Req and rows from the shared Store, then returns an object
 * built from StubServer.ok or throws Refusal with a status and message; ids from requests go
 * through String.valueOf because row fields are compared as strings.
 */
final class Activities {

    /**
     * Page size for /activity/list: page 2 covers indexes 3 to 5 of the newest-first list.
     */
    static final int PAGE_SIZE = 3;

    /** Stage names by activity_stage 1..13 (the stage_time keys of the list bean, between "not started" and "ended"). */
    static final String[] STAGES = {"", "活动开始", "报名", "海选缴费", "海选培训", "海选作品上传", "海选投票", "海选结果公布",
            "决赛缴费", "决赛培训", "电视展播", "网络展播", "决赛结果公布", "活动结束"};

    /** crewdetail: the fields of a crew member by type 1 star, 2 creator, 3 role. */
    private static final String[][] DETAIL = {{}, {"avatar", "name", "experiment", "information"},
            {"title", "avatar", "name", "experiment", "information"},
            {"avatar", "name", "gender", "position", "character", "information"}};
    /**
     * Indexed by crewdetail type like DETAIL; index 0 is never read, since crewDetail rejects
     * types outside 1..3 first.
     */
    private static final String[] MISSING = {"", "明星不存在", "主创不存在", "角色不存在"};

    /**
     * The Store is fetched once here, so every handler works on the same store object.
     */
    static void register(StubServer s) {
        Store st = s.store();
        s.route("/activity/list", r -> list(st, r));
        s.route("/activity/mlist", r -> mine(st, r));
        s.route("/activity/getActivity", r -> detail(st, r));
        s.route("/activity/getCrew", r -> crewInfo(st, r));
        s.route("/activity/crewdetail", r -> crewDetail(st, r));
        s.route("/activity/followActivity", r -> follow(st, r));
        s.route("/activity/finalsResult", r -> finalsResult(st, r));
        s.route("/activity/notice", r -> notice(st, r));
    }

    /**
     * activity_stage is stored as a string and parsed here; a non-numeric value throws
     * NumberFormatException.
     */
    static int stage(JsonObject a) {
        return Integer.parseInt(Store.str(a, "activity_stage"));
    }

    /**
     * True when any celebrities row of the activity has this uid; detail sends it as is_celebrity
     * 1 or 0.
     */
    static boolean celebrity(Store st, String aid, int uid) {
        for (JsonObject c : st.where("celebrities", "activity_id", aid)) if (String.valueOf(uid).equals(Store.str(c, "uid"))) return true;
        return false;
    }

    /** uid's order of fee kind (1 registration, 2 audition, 3 final) for the activity with that status ("1" paid, "0" unpaid), or null. */
    static JsonObject order(Store st, int uid, String aid, int fee, String status) {
        // Scans only this user's orders and returns the first that matches activity, fee kind and
        // status; all comparisons are string equality, so a stored "01" would not match fee 1.
        for (JsonObject o : st.where("orders", "uid", String.valueOf(uid))) {
            if (aid.equals(Store.str(o, "activity_id")) && String.valueOf(fee).equals(Store.str(o, "feetype"))
                    && status.equals(Store.str(o, "status"))) return o;
        }
        return null;
    }

    /**
     * Whether any row of the given table with this activity_id has uid equal to the user.
     */
    private static boolean has(Store st, String table, String aid, int uid) {
        for (JsonObject o : st.where(table, "activity_id", aid)) if (String.valueOf(uid).equals(Store.str(o, "uid"))) return true;
        return false;
    }

    /** A work of uid for the activity: a videos row with that activity_id. */
    private static boolean hasWork(Store st, String aid, int uid) {
        // Any video of the user tied to this activity counts, whatever its status; works() by
        // contrast keeps status "1" only.
        return has(st, "videos", aid, uid);
    }

    /**
     * The furthest step uid reached: 5 final fee paid, 4 finalist, 3 work uploaded, 2 audition fee paid,
     * 1 enrolled (an enrolment, or a paid registration fee), 0 none.
     */
    static int userStage(Store st, JsonObject a, int uid) {
        String aid = Store.str(a, "activity_id");
        // The checks run from the furthest step down, so a finalist scores 4 or 5 even with no
        // work or paid fees; a finalist without a paid final fee order (kind 3, status "1") gets
        // 4.
        if (has(st, "finalists", aid, uid)) return order(st, uid, aid, 3, "1") != null ? 5 : 4;
        if (hasWork(st, aid, uid)) return 3;
        if (order(st, uid, aid, 2, "1") != null) return 2;
        // Either an enrolments row or a paid registration fee order alone is enough for 1.
        return has(st, "enrolments", aid, uid) || order(st, uid, aid, 1, "1") != null ? 1 : 0;
    }

    /**
     * Returns the follow row itself rather than a flag, so follow() can remove that row.
     */
    private static JsonObject follows(Store st, String aid, int uid) {
        for (JsonObject f : st.where("activity_follows", "activity_id", aid)) {
            if (String.valueOf(uid).equals(Store.str(f, "fans_uid"))) return f;
        }
        return null;
    }

    /**
     * Sorts a new list, so the stored table keeps its order; createtime is parsed as a long and
     * sorted descending, so 1700 comes before 1600.
     */
    private static List<JsonObject> newest(Store st) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("activities")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createtime")), Long.parseLong(Store.str(a, "createtime"))));
        return all;
    }

    /**
     * The fields that one row of a list page carries.
     */
    private static JsonObject item(JsonObject a) {
        return Store.pick(a, "activity_id", "activity_title", "activity_picurl", "show_stage");
    }

    /** All activities, newest first, PAGE_SIZE a page. */
    private static Object list(Store st, Req r) {
        st.user(r.num("uid"));
        int page = r.num("page");
        // Pages start at 1; a page past the last still passes this check and gives an empty data
        // array: with 7 activities, page 4 runs i from 9 while i < min(7, 12) = 7, so no rows.
        if (page < 1) throw new Refusal(400, "页码不正确");
        List<JsonObject> all = newest(st);
        JsonArray data = new JsonArray();
        // With 7 activities, page 3 runs i from 6 while i < min(7, 9) = 7, giving one row.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) data.add(item(all.get(i)));
        JsonObject list = new JsonObject();
        // pagecount is computed from the count of all activities, not of this page.
        list.addProperty("pagecount", Store.pages(all.size(), PAGE_SIZE));
        list.add("data", data);
        JsonObject o = StubServer.ok("ok");
        o.add("list", list);
        return o;
    }

    /** The activities uid has enrolled in or follows, newest first. */
    private static Object mine(Store st, Req r) {
        // No paging: every matching activity comes back in one mlist.data array.
        int uid = r.num("uid");
        st.user(uid);
        JsonArray data = new JsonArray();
        for (JsonObject a : newest(st)) {
            // An activity is listed when the user has reached any step (userStage above 0) or
            // follows it.
            if (userStage(st, a, uid) > 0 || follows(st, Store.str(a, "activity_id"), uid) != null) data.add(item(a));
        }
        JsonObject mlist = new JsonObject();
        mlist.add("data", data);
        JsonObject o = StubServer.ok("ok");
        o.add("mlist", mlist);
        return o;
    }

    /**
     * Shared by detail, crewInfo and crewDetail; a missing crew ends the request with 404 instead
     * of returning null.
     */
    static JsonObject crew(Store st, String crewId) {
        JsonObject c = st.find("crews", "crew_id", crewId);
        if (c == null) throw new Refusal(404, "剧组不存在");
        return c;
    }

    /** The crew's members of one type (1 star, 2 creator, 3 role) as {id, avatar, name}, in seed order. */
    private static JsonArray members(Store st, String crewId, String type) {
        // type is compared as a string, so callers pass "1", "2" or "3" as stored.
        JsonArray out = new JsonArray();
        for (JsonObject m : st.where("crew_members", "crew_id", crewId)) {
            if (type.equals(Store.str(m, "type"))) out.add(Store.pick(m, "id", "avatar", "name"));
        }
        return out;
    }

    /**
     * Builds the detail answer in three parts: the activity with its crew info and member lists,
     * the user's follow and stage flags, and the stage timeline under current_stage.
     */
    private static Object detail(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        // The id used below is read back from the row as a string, the form the other tables are
        // matched on.
        String aid = Store.str(a, "activity_id");
        String crewId = Store.str(a, "crew_id");
        // crew() throws 404 when the activity's crew_id names no crew, so the whole detail fails
        // rather than coming back partly filled.
        JsonObject info = Store.pick(crew(st, crewId), "crew_id", "crew_name", "crew_type", "crew_bootime", "begintime", "endtime", "introduction");
        info.add("actorlist", members(st, crewId, "1"));
        info.add("creatorlist", members(st, crewId, "2"));
        info.add("castlist", members(st, crewId, "3"));
        JsonArray album = new JsonArray();
        for (JsonObject p : st.where("crew_album", "crew_id", crewId)) album.add(Store.pick(p, "photo"));
        info.add("crew_album", album);
        JsonObject activity = Store.pick(a, "activity_picurl", "activity_title", "is_registration_fee", "registration_fee", "auditions_fee", "final_fee");
        activity.addProperty("is_follow", follows(st, aid, uid) != null ? 1 : 0);
        // The user's step from userStage, 0 to 5, sent as a string, while is_follow is sent as a
        // number.
        activity.addProperty("user_stage", String.valueOf(userStage(st, a, uid)));
        activity.add("crewinfo", info);
        JsonObject current = new JsonObject();
        current.addProperty("activity_stage", String.valueOf(stage(a)));
        // The timeline sits at current_stage.current_stage, next to activity_stage as a string.
        current.add("current_stage", timeline(st, r, a, uid));
        JsonObject o = StubServer.ok("ok");
        o.addProperty("is_celebrity", celebrity(st, aid, uid) ? 1 : 0);
        o.add("activity", activity);
        o.add("current_stage", current);
        return o;
    }

    /**
     * The current stage first, then the passed ones back to the start; the passed final fee and final training
     * steps (8, 9) leave the timeline. This gives each position the row type FlexibleDetailAdapter expects.
     */
    private static JsonArray timeline(Store st, Req r, JsonObject a, int uid) {
        // Walks from the current stage down to 1: stage 10 gives rows 10, 7, 6, 5, 4, 3, 2, 1,
        // while stage 9 gives 9, 7, ..., 1, because only passed 8 and 9 are dropped and the
        // current one stays.
        int s = stage(a);
        JsonArray rows = new JsonArray();
        for (int k = s; k >= 1; k--) {
            if (k < s && (k == 8 || k == 9)) continue;
            rows.add(stageRow(st, r, a, k, uid));
        }
        return rows;
    }

    /** Stages 2..12 share the activity's time evenly; stage 1 is its start, 13 its end. */
    private static JsonObject stageRow(Store st, Req r, JsonObject a, int k, int uid) {
        String aid = Store.str(a, "activity_id");
        long begin = Long.parseLong(Store.str(a, "begintime"));
        long end = Long.parseLong(Store.str(a, "endtime"));
        // Eleven equal spans for stages 2 to 12; integer division drops the remainder, which stage
        // 12 absorbs because its end is pinned to endtime. With begin 0 and end 1100 the span is
        // 100, so stage 5 runs 300 to 400 and stage 12 from 1000 to 1100.
        long span = (end - begin) / 11;
        JsonObject row = new JsonObject();
        row.addProperty("desc", STAGES[k]);
        // Stage 1 is an instant at begintime and stage 13 an instant at endtime.
        row.addProperty("begintime", String.valueOf(k <= 1 ? begin : k >= 13 ? end : begin + (k - 2) * span));
        row.addProperty("endtime", String.valueOf(k <= 1 ? begin : k >= 12 ? end : begin + (k - 1) * span));
        // is_uploaded depends only on user and activity, so it is the same on every row.
        row.addProperty("is_uploaded", hasWork(st, aid, uid) ? 1 : 0);
        // Only some stages carry extra data: 5 the activity's questions rows, 6 and 7 the top
        // works, 10 and 11 the TV or web show; other rows have only desc, times and is_uploaded.
        if (k == 5) {
            JsonArray questions = new JsonArray();
            for (JsonObject q : st.where("questions", "activity_id", aid)) questions.add(Store.pick(q, "video_src", "base_title"));
            row.add("baseList", wrap(questions));
        } else if (k == 6 || k == 7) {
            row.add("daily", wrap(works(st, r, aid)));
        } else if (k == 10 || k == 11) {
            JsonObject show = show(st, aid, k == 10 ? "2" : "3");
            // A missing show leaves the key out of the row rather than sending null.
            if (show != null) row.add(k == 10 ? "tv_show" : "net_show", show);
        }
        return row;
    }

    /**
     * Wraps an array as an object with a single data member.
     */
    private static JsonObject wrap(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The activity's approved works (videos rows with its activity_id, covers as full addresses), most liked first, at most 6. */
    private static JsonArray works(Store st, Req r, String aid) {
        List<JsonObject> works = new ArrayList<>();
        // Only rows with status "1" count; the rest are dropped before sorting.
        for (JsonObject v : st.where("videos", "activity_id", aid)) if ("1".equals(Store.str(v, "status"))) works.add(v);
        // Sorted by Home.likeCount descending (y compared to x); the count is fetched anew for
        // every comparison.
        works.sort((x, y) -> Integer.compare(Home.likeCount(st, Store.str(y, "did"), "0"), Home.likeCount(st, Store.str(x, "did"), "0")));
        JsonArray out = new JsonArray();
        // With 4 approved works all 4 are sent; with none the array is empty.
        for (JsonObject v : works.subList(0, Math.min(6, works.size()))) {
            JsonObject o = Store.pick(v, "did", "uid");
            o.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
            out.add(o);
        }
        return out;
    }

    /** The activity's first show of base_type "2" (TV) or "3" (web) from the "shows" table, or null. */
    private static JsonObject show(Store st, String aid, String type) {
        // The first match wins, in the order the shows rows come back from st.where.
        for (JsonObject s : st.where("shows", "activity_id", aid)) {
            if (type.equals(Store.str(s, "base_type"))) return Store.pick(s, "video_src", "base_title", "base_id");
        }
        return null;
    }

    private static Object crewInfo(Store st, Req r) {
        // The numeric crew_id is turned back into a string for the lookup; an unknown id gives 404
        // from crew().
        JsonObject c = crew(st, String.valueOf(r.num("crew_id")));
        JsonObject o = StubServer.ok("ok");
        o.add("crewinfo", Store.pick(c, "crew_id", "crew_name", "crew_type", "crew_director", "crew_period", "crew_picurl",
                "crew_producer", "crew_investor", "crew_position", "crew_bootime", "introduction"));
        return o;
    }

    /** type 1 a star, 2 a creator, 3 a role of the crew. */
    private static Object crewDetail(Store st, Req r) {
        // The crew is checked first, so an unknown crew gives the crew 404 before type or member
        // are looked at.
        String crewId = Store.str(crew(st, String.valueOf(r.num("crew_id"))), "crew_id");
        int type = r.num("type");
        // Bounds type before it indexes MISSING and DETAIL.
        if (type < 1 || type > 3) throw new Refusal(400, "type 只能是 1、2 或 3");
        JsonObject m = st.find("crew_members", "id", String.valueOf(r.num("id")));
        // One 404 covers three cases: no member with that id, a member of another crew, or a
        // member of another type; the message depends only on type.
        if (m == null || !crewId.equals(Store.str(m, "crew_id")) || !String.valueOf(type).equals(Store.str(m, "type"))) {
            throw new Refusal(404, MISSING[type]);
        }
        JsonObject o = StubServer.ok("ok");
        // The fields come from DETAIL by type, so a role (3) reports gender, position and
        // character, and a creator (2) adds title.
        o.add("detail", Store.pick(m, DETAIL[type]));
        return o;
    }

    /** sub_type 1 follows, 2 unfollows the activity for fans_uid; a second follow changes nothing. */
    private static Object follow(Store st, Req r) {
        // The user comes from fans_uid here, not from uid as in the other routes.
        int uid = r.num("fans_uid");
        st.user(uid);
        String aid = Store.str(Protocols.activity(st, r.num("activity_id")), "activity_id");
        int type = r.num("sub_type");
        // sub_type is checked before any change, so a bad value leaves the follows untouched.
        if (type != 1 && type != 2) throw new Refusal(400, "sub_type 只能是 1 或 2");
        JsonObject f = follows(st, aid, uid);
        if (type == 1) {
            // Following twice is answered ok without a second row, so this route never adds a
            // second follow row for the same user and activity.
            if (f != null) return StubServer.ok("已经关注过了");
            f = new JsonObject();
            f.addProperty("fans_uid", String.valueOf(uid));
            f.addProperty("activity_id", aid);
            f.addProperty("createtime", Store.now());
            st.list("activity_follows").add(f);
            return StubServer.ok("关注成功");
        }
        // Unfollowing when not following is also answered ok, with its own message, and changes
        // nothing.
        if (f == null) return StubServer.ok("还没有关注");
        st.list("activity_follows").remove(f);
        return StubServer.ok("已取消关注");
    }

    /** From the final stage on: the finalists by rank, each cast in the crew's next role. */
    private static Object finalsResult(Store st, Req r) {
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        // Results are refused with 403 before stage 8.
        if (stage(a) < 8) throw new Refusal(403, "决赛角色尚未公布");
        List<JsonObject> finalists = st.where("finalists", "activity_id", Store.str(a, "activity_id"));
        // rank is parsed as an int and sorted ascending, so rank 1 comes first; a non-numeric rank
        // throws NumberFormatException.
        finalists.sort((x, y) -> Integer.compare(Integer.parseInt(Store.str(x, "rank")), Integer.parseInt(Store.str(y, "rank"))));
        JsonArray roles = members(st, Store.str(a, "crew_id"), "3");
        JsonArray data = new JsonArray();
        // Pairs the i-th finalist with the i-th role in seed order; entries past the shorter list
        // are dropped, so 5 finalists and 3 roles give 3 rows.
        for (int i = 0; i < Math.min(finalists.size(), roles.size()); i++) {
            JsonObject u = st.find("users", "uid", Store.str(finalists.get(i), "uid"));
            JsonObject row = new JsonObject();
            // A finalist with no users row still gets a row, with an empty nickname.
            row.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
            row.addProperty("name", Store.str(roles.get(i).getAsJsonObject(), "name"));
            data.add(row);
        }
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    /** The enrolment (type 1) or payment (type 2) notice of the activity, as the msg. */
    private static Object notice(Store st, Req r) {
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        int type = r.num("type");
        String title = "《" + Store.str(a, "activity_title") + "》";
        if (type == 1) {
            // The fee sentence is used only when is_registration_fee is exactly "1"; any other
            // value gives the fee-free sentence.
            return StubServer.ok(title + "报名须知：报名须完成实名认证并选择培训机构；"
                    + ("1".equals(Store.str(a, "is_registration_fee")) ? "特邀选手报名费 " + Store.str(a, "registration_fee") + " 元。" : "报名免费。"));
        }
        if (type == 2) {
            // Both fees are inserted as stored strings, without formatting.
            return StubServer.ok(title + "缴费须知：海选费 " + Store.str(a, "auditions_fee") + " 元，决赛费 " + Store.str(a, "final_fee") + " 元，支付后不予退还。");
        }
        // Any type other than 1 or 2 ends here with 400.
        throw new Refusal(400, "type 只能是 1 或 2");
    }
}
