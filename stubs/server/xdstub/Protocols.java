// Stand-in for the app's server (not the real one): protocol page URLs (/my/set) and the web pages they name.
package xdstub;

import com.google.gson.JsonObject;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Protocols {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/my/set", r -> protocolUrl(st, r));
        s.route("/h5/page", r -> page(st, r));
        s.route("/h5/notice", r -> notice(st, r));
    }

    /** id 2, 3, 4 with type 0: a page of seed "pages"; type 1 / 2: activity id's enrolment / payment protocol. */
    private static Object protocolUrl(Store st, Req r) {
        int id = r.num("id");
        int type = r.num("type");
        String path;
        if (type == 0) {
            if (st.find("pages", "id", String.valueOf(id)) == null) throw new Refusal(404, "没有这个协议");
            path = "/h5/page?id=" + id;
        } else if (type == 1 || type == 2) {
            activity(st, id);
            path = "/h5/notice?activity_id=" + id + "&type=" + type;
        } else {
            throw new Refusal(400, "协议类型不正确");
        }
        JsonObject o = StubServer.ok("ok");
        o.addProperty("data", r.abs(path));
        return o;
    }

    static JsonObject activity(Store st, int id) {
        JsonObject a = st.find("activities", "activity_id", String.valueOf(id));
        if (a == null) throw new Refusal(404, "活动不存在");
        return a;
    }

    private static Object page(Store st, Req r) {
        JsonObject p = st.find("pages", "id", String.valueOf(r.num("id")));
        if (p == null) throw new Refusal(404, "页面不存在");
        return html(Store.str(p, "title"), Store.str(p, "body"));
    }

    private static Object notice(Store st, Req r) {
        JsonObject a = activity(st, r.num("activity_id"));
        int type = r.num("type");
        if (type != 1 && type != 2) throw new Refusal(400, "协议类型不正确");
        String title = Store.str(a, "activity_title") + (type == 1 ? " 报名协议" : " 支付协议");
        String body = type == 1
                ? "报名参加《" + Store.str(a, "activity_title") + "》即表示同意活动规则，报名费 " + Store.str(a, "registration_fee") + " 元。"
                : "海选费 " + Store.str(a, "auditions_fee") + " 元，决赛费 " + Store.str(a, "final_fee") + " 元，支付后不予退还。";
        return html(title, body);
    }

    static String html(String title, String body) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>");
        for (String line : body.split("\n")) h.append("<p>").append(esc(line)).append("</p>");
        return h.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
