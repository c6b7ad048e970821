// Stand-in for the app's server (not the real one): my page, profile edits, follows, fans, works, comments, orders (/my/*).
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class My {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store();
        Map<String, String> areas = areas();
        s.route("/my/myinfo", r -> myInfo(st, r));
        s.route("/my/myInformation", r -> information(st, areas, r));
        s.route("/my/modify", r -> modify(st, areas, r));
        s.route("/my/updatePhone", r -> updatePhone(st, r));
        s.route("/userupload/getAvatar", r -> avatar(st, r));
        s.route("/my/follow", r -> follow(st, r));
        s.route("/my/fans", r -> fans(st, r));
        s.route("/my/daily", r -> daily(st, r));
        s.route("/my/comment", r -> comment(st, r));
        s.route("/my/order", r -> order(st, r));
        s.route("/my/followActivity", r -> followActivity(st, r));
        s.route("/my/quite", r -> quit(st, r));
    }

    /** "province/city/district" id paths → name, from the app's own assets/city.json. */
    private static Map<String, String> areas() {
        Map<String, String> m = new HashMap<>();
        File f = new File(StubServer.stubDir(), "../../src/main/assets/city.json");
        try (Reader rd = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(rd).getAsJsonArray()) {
                JsonObject po = p.getAsJsonObject();
                m.put(Store.str(po, "areaId"), Store.str(po, "areaName"));
                for (JsonElement c : po.getAsJsonArray("cities")) {
                    JsonObject co = c.getAsJsonObject();
                    String cp = Store.str(po, "areaId") + "/" + Store.str(co, "areaId");
                    m.put(cp, Store.str(co, "areaName"));
                    for (JsonElement d : co.getAsJsonArray("counties")) {
                        m.put(cp + "/" + Store.str(d.getAsJsonObject(), "areaId"), Store.str(d.getAsJsonObject(), "areaName"));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no city.json at " + f, e);
        }
        return m;
    }

    private static Object myInfo(Store st, Req r) {
        int uid = r.num("uid");
        JsonObject u = st.user(uid);
        JsonObject data = Store.pick(u, "avatar", "nickname", "uid", "user_desc");
        data.addProperty("follow_count", String.valueOf(st.where("follows", "fans_uid", String.valueOf(uid)).size()));
        data.addProperty("fans_count", String.valueOf(st.where("follows", "uid", String.valueOf(uid)).size()));
        data.addProperty("daily_count", String.valueOf(st.where("videos", "uid", String.valueOf(uid)).size()));
        JsonObject o = StubServer.ok("ok");
        o.add("data", data);
        return o;
    }

    private static Object information(Store st, Map<String, String> areas, Req r) {
        JsonObject u = st.user(r.num("uid"));
        JsonObject list = Store.pick(u, "nickname", "gender", "avatar", "phone", "borth", "height", "weight", "bust", "waist", "hip", "school", "talent");
        String p = Store.str(u, "province_id"), c = p + "/" + Store.str(u, "city_id"), d = c + "/" + Store.str(u, "district_id");
        list.addProperty("place", areas.containsKey(d) ? areas.get(p) + "\t" + areas.get(c) + "\t" + areas.get(d) : "");
        JsonObject o = StubServer.ok("ok");
        o.add("list", list);
        return o;
    }

    /** Checks every field sent first, then stores them all; a refusal changes nothing. */
    private static Object modify(Store st, Map<String, String> areas, Req r) {
        JsonObject u = st.user(r.num("uid"));
        Map<String, String> set = new HashMap<>();
        for (String k : new String[]{"nickname", "school", "talent", "user_desc"}) {
            if (!r.params.containsKey(k)) continue;
            String v = r.params.get(k).trim();
            if (v.isEmpty()) throw new Refusal(400, "user_desc".equals(k) ? "请输入个性签名" : "nickname".equals(k) ? "请输入昵称"
                    : "school".equals(k) ? "请输入学校" : "请输入才艺");
            set.put(k, v);
        }
        if (r.params.containsKey("gender")) {
            String g = r.params.get("gender");
            if (!"1".equals(g) && !"2".equals(g)) throw new Refusal(400, "性别不正确");
            set.put("gender", g);
        }
        if (r.params.containsKey("province_id") || r.params.containsKey("city_id") || r.params.containsKey("district_id")) {
            String p = r.opt("province_id", ""), c = r.opt("city_id", ""), d = r.opt("district_id", "");
            if (!areas.containsKey(p + "/" + c + "/" + d)) throw new Refusal(400, "所在地区不正确");
            set.put("province_id", p);
            set.put("city_id", c);
            set.put("district_id", d);
        }
        if (r.params.containsKey("time")) {
            int[] ymd = ints(r.params.get("time"), "出生日期不正确");
            try {
                if (ymd.length != 3 || LocalDate.of(ymd[0], ymd[1], ymd[2]).isAfter(LocalDate.now())) throw new Refusal(400, "出生日期不正确");
            } catch (DateTimeException e) {
                throw new Refusal(400, "出生日期不正确");
            }
            set.put("borth", r.params.get("time").trim());
        }
        if (r.params.containsKey("height")) set.put("height", inRange(r.params.get("height"), 80, 250, "身高不正确"));
        if (r.params.containsKey("weight")) set.put("weight", inRange(r.params.get("weight"), 5, 150, "体重不正确"));
        if (r.params.containsKey("threeCircles")) {
            String[] b = r.params.get("threeCircles").split("-", -1);
            if (b.length != 3) throw new Refusal(400, "三围不正确");
            set.put("bust", inRange(b[0], 30, 230, "三围不正确"));
            set.put("waist", inRange(b[1], 30, 200, "三围不正确"));
            set.put("hip", inRange(b[2], 30, 220, "三围不正确"));
        }
        if (set.isEmpty()) throw new Refusal(400, "没有要修改的内容");
        set.forEach(u::addProperty);
        return StubServer.ok("修改成功");
    }

    private static int[] ints(String s, String msg) {
        String[] parts = s.trim().split("-", -1);
        int[] out = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) out[i] = Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, msg);
        }
        return out;
    }

    private static String inRange(String s, int min, int max, String msg) {
        int[] v = ints(s, msg);
        if (v.length != 1 || v[0] < min || v[0] > max) throw new Refusal(400, msg);
        return String.valueOf(v[0]);
    }

    /** The code must be the one /sms/sendcode sent to the new phone (used once). */
    private static Object updatePhone(Store st, Req r) {
        JsonObject u = st.user(r.num("uid"));
        String phone = Sms.phone(r);
        String code = r.opt("code", "").trim();
        if (code.isEmpty()) throw new Refusal(400, "请输入验证码");
        if (phone.equals(Store.str(u, "phone"))) throw new Refusal(400, "新手机号与原手机号相同");
        if (st.find("users", "phone", phone) != null) throw new Refusal(409, "该手机号已被其他用户使用");
        if (!code.equals(st.codes.get(phone))) throw new Refusal(401, "验证码错误");
        st.codes.remove(phone);
        u.addProperty("phone", phone);
        return StubServer.ok("手机号修改成功");
    }

    /** new_avatar is an object key this user uploaded (Oss); the avatar becomes its server path. */
    private static Object avatar(Store st, Req r) {
        int uid = r.num("uid");
        JsonObject u = st.user(uid);
        JsonObject obj = st.find("oss_objects", "key", r.str("new_avatar"));
        if (obj == null) throw new Refusal(404, "头像文件不存在");
        if (!String.valueOf(uid).equals(Store.str(obj, "uid"))) throw new Refusal(403, "不能使用他人上传的文件");
        u.addProperty("avatar", Store.str(obj, "bucket") + "/" + Store.str(obj, "key"));
        return StubServer.ok("头像修改成功");
    }

    static int page(Req r) {
        int page = r.num("page");
        if (page < 1) throw new Refusal(400, "页码不正确");
        return page;
    }

    /** {"code":200,"msg":"ok","data":{"pagecount":n,"data":[the page's items]}}. */
    static JsonObject paged(List<JsonObject> items, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) data.add(items.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("pagecount", Store.pages(items.size(), PAGE_SIZE));
        d.add("data", data);
        JsonObject o = StubServer.ok("ok");
        o.add("data", d);
        return o;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static long time(JsonObject o) {
        String t = Store.str(o, "createtime");
        return t.isEmpty() ? 0 : Long.parseLong(t);
    }

    /** A user row as the follow and fan lists show it; is_follow "1" when me follows them. */
    static JsonObject person(Store st, String uid, String me) {
        JsonObject u = st.find("users", "uid", uid);
        JsonObject o = u == null ? new JsonObject() : Store.pick(u, "avatar", "nickname", "user_desc");
        o.addProperty("uid", uid);
        boolean follows = false;
        for (JsonObject f : st.where("follows", "uid", uid)) follows |= me.equals(Store.str(f, "fans_uid"));
        o.addProperty("is_follow", follows ? "1" : "0");
        return o;
    }

    private static Object follow(Store st, Req r) {
        String uid = String.valueOf(r.num("uid"));
        st.user(Integer.parseInt(uid));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newest(st.where("follows", "fans_uid", uid))) items.add(person(st, Store.str(f, "uid"), uid));
        return paged(items, page(r));
    }

    /** uid's fans, newest first (also /news/fans). */
    static Object fans(Store st, Req r) {
        String uid = String.valueOf(r.num("uid"));
        st.user(Integer.parseInt(uid));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newest(st.where("follows", "uid", uid))) items.add(person(st, Store.str(f, "fans_uid"), uid));
        return paged(items, page(r));
    }

    /** is_creation 0: all of uid's works (pending ones too), 1: contest works only. */
    private static Object daily(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        int creation = r.num("is_creation");
        if (creation != 0 && creation != 1) throw new Refusal(400, "is_creation 只能是 0 或 1");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : newest(st.where("videos", "uid", String.valueOf(uid)))) {
            if (creation == 1 && !"1".equals(Store.str(v, "is_creation"))) continue;
            JsonObject o = Store.pick(v, "did", "uid", "status", "is_creation");
            o.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
            o.addProperty("like_count", String.valueOf(Home.likeCount(st, Store.str(v, "did"), "0")));
            o.addProperty("is_like", Home.liked(st, uid, Store.str(v, "did"), "0") != null ? 1 : 0);
            items.add(o);
        }
        return paged(items, page(r));
    }

    /** type 1: uid's video comments ("comments"), 2: uid's topic comments ("topic_comments"). */
    private static Object comment(Store st, Req r) {
        int uid = r.num("uid");
        JsonObject me = st.user(uid);
        int type = r.num("type");
        if (type != 1 && type != 2) throw new Refusal(400, "type 只能是 1 或 2");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : newest(st.where(type == 1 ? "comments" : "topic_comments", "uid", String.valueOf(uid)))) {
            JsonObject o = Store.pick(me, "avatar", "nickname");
            o.addProperty("createtime", Store.str(c, "createtime"));
            o.addProperty("content", Store.str(c, "content"));
            JsonArray reply = new JsonArray();
            JsonObject to = st.find("users", "uid", Store.str(c, "reply_uid"));
            if (to != null) reply.add(Store.pick(to, "uid", "nickname"));
            o.add("reply", reply);
            o.addProperty("reply_nickname", to == null ? "" : Store.str(to, "nickname"));
            if (type == 1) {
                JsonObject v = st.find("videos", "did", Store.str(c, "did"));
                if (v == null) continue;
                o.addProperty("image_src", Videos.url(r, Store.str(v, "image_src")));
                o.addProperty("video_info", Store.str(v, "video_info"));
                o.addProperty("like_count", String.valueOf(Home.likeCount(st, Store.str(v, "did"), "0")));
                o.addProperty("did", Store.str(v, "did"));
                o.addProperty("uid", Store.str(v, "uid"));
            } else {
                JsonObject t = st.find("topics", "topic_id", Store.str(c, "topic_id"));
                if (t == null) continue;
                o.addProperty("topic_icon", Store.str(t, "topic_icon"));
                o.addProperty("topic_desc", Store.str(t, "topic_desc"));
                int likes = 0;
                for (JsonObject l : st.where("topic_likes", "topic_id", Store.str(t, "topic_id"))) if ("0".equals(Store.str(l, "comment_id"))) likes++;
                o.addProperty("like_count", String.valueOf(likes));
                o.addProperty("topic_id", Store.str(t, "topic_id"));
            }
            items.add(o);
        }
        return paged(items, page(r));
    }

    private static final String[] FEE_NAMES = {"", "报名费", "试训费", "决赛费"};

    /** uid's orders of fee kind feetype (1 enrolment, 2 audition, 3 finals; 0 all); the row's feetype is "2" paid, "1" unpaid;
     * an order without organ_id shows the organ of uid's enrolment in that activity. */
    private static Object order(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        int fee = r.num("feetype");
        if (fee < 0 || fee >= FEE_NAMES.length) throw new Refusal(400, "费用类型不正确");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ord : newest(st.where("orders", "uid", String.valueOf(uid)))) {
            String kind = Store.str(ord, "feetype");
            if (fee != 0 && !String.valueOf(fee).equals(kind)) continue;
            JsonObject o = Store.pick(ord, "paytype", "price", "ordersn", "createtime");
            o.addProperty("feename", kind.matches("[123]") ? FEE_NAMES[Integer.parseInt(kind)] : "");
            o.addProperty("feetype", "1".equals(Store.str(ord, "status")) ? "2" : "1");
            JsonObject a = st.find("activities", "activity_id", Store.str(ord, "activity_id"));
            JsonObject crew = a == null ? null : st.find("crews", "crew_id", Store.str(a, "crew_id"));
            String organId = Store.str(ord, "organ_id");
            for (JsonObject en : st.where("enrolments", "uid", String.valueOf(uid))) {
                if ("0".equals(organId) && Store.str(en, "activity_id").equals(Store.str(ord, "activity_id"))) organId = Store.str(en, "organ_id");
            }
            JsonObject organ = st.find("organs", "id", organId);
            o.addProperty("title", a == null ? "" : Store.str(a, "activity_title"));
            o.addProperty("activity_stage", a == null ? "" : Store.str(a, "activity_stage"));
            o.addProperty("activity_picurl", a == null ? "" : Store.str(a, "activity_picurl"));
            o.addProperty("crew_type", crew == null ? "" : Store.str(crew, "crew_type"));
            o.addProperty("organ_name", organ == null ? "" : Store.str(organ, "organ_name"));
            o.addProperty("address", organ == null ? "" : Store.str(organ, "address"));
            items.add(o);
        }
        return paged(items, page(r));
    }

    /** The activities uid follows ("activity_follows" rows with fans_uid = uid), newest follow first. */
    private static Object followActivity(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newest(st.where("activity_follows", "fans_uid", String.valueOf(uid)))) {
            JsonObject a = st.find("activities", "activity_id", Store.str(f, "activity_id"));
            if (a == null) continue;
            JsonObject o = Store.pick(a, "activity_id", "activity_title", "activity_picurl", "begintime", "endtime");
            JsonObject crew = st.find("crews", "crew_id", Store.str(a, "crew_id"));
            o.addProperty("crew_type", crew == null ? "" : Store.str(crew, "crew_type"));
            o.addProperty("crew_bootime", crew == null ? "" : Store.str(crew, "crew_bootime"));
            items.add(o);
        }
        return paged(items, page(r));
    }

    /** Logout: the user's token is cleared, so /sms/checkToken refuses it from now on. */
    private static Object quit(Store st, Req r) {
        JsonObject u = st.user(r.num("uid"));
        u.addProperty("user_token", "");
        return StubServer.ok("已退出登录");
    }
}
