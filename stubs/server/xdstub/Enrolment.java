// Stand-in for the app's server (not the real one): identity check, organisations, enrolment and fee orders.
package xdstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

/**
 * Orders ("orders": feetype 1 registration, 2 audition, 3 final; status "0" unpaid, "1" paid) are only made here:
 * payment is a billing service that always answers unpaid, so no path marks an order paid.
 */
final class Enrolment {

    private static final String[] FEES = {"", "registration_fee", "auditions_fee", "final_fee"};
    private static final String[] FEE_NAMES = {"", "报名费", "海选费", "决赛费"};
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/activity/isInformation", r -> isVerified(st, r));
        s.route("/my/authenticat", r -> verify(st, r));
        s.route("/activity/signup", r -> signup(st, r));
        s.route("/activity/submit", r -> submit(st, r));
        s.route("/pay/acdorsPay", r -> pay(st, r));
        s.route("/pay/notice", r -> notice(st, r));
        s.route("/pay/finalsOrder", r -> finalsOrder(st, r));
    }

    private static boolean verified(Store st, int uid) {
        return st.find("identities", "uid", String.valueOf(uid)) != null;
    }

    /** 200 when uid has a verified identity, 201 when not. */
    private static Object isVerified(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        if (!verified(st, uid)) throw new Refusal(201, "尚未实名认证");
        return StubServer.ok("已实名认证");
    }

    /** 15 digits, or 17 digits and a check character (GB 11643). */
    static boolean idNumber(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    private static Object verify(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        String name = r.opt("realname", "").trim();
        if (name.isEmpty()) throw new Refusal(400, "请输入真实姓名");
        if (name.length() > 20 || !name.matches("[\\p{IsHan}A-Za-z·• ]+")) throw new Refusal(400, "姓名格式不正确");
        String id = r.opt("id_number", "").trim().toUpperCase();
        if (id.isEmpty()) throw new Refusal(400, "请输入身份证号");
        if (!idNumber(id)) throw new Refusal(400, "身份证号格式不正确");
        JsonObject other = st.find("identities", "id_number", id);
        if (other != null && !String.valueOf(uid).equals(Store.str(other, "uid"))) throw new Refusal(403, "该身份证号已被其他账号认证");
        JsonObject row = st.find("identities", "uid", String.valueOf(uid));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", String.valueOf(uid));
            st.list("identities").add(row);
        }
        row.addProperty("realname", name);
        row.addProperty("id_number", id);
        row.addProperty("createtime", Store.now());
        return StubServer.ok("实名认证成功");
    }

    /** type 1: the organisation with organ_code (is_choice 1 when there is none); type 0: those of province_id. */
    private static Object signup(Store st, Req r) {
        st.user(r.num("uid"));
        Protocols.activity(st, r.num("activity_id"));
        int type = r.num("type");
        if (type == 1) {
            String code = r.opt("organ_code", "").trim();
            if (code.isEmpty()) throw new Refusal(400, "请输入机构码");
            JsonObject organ = null;
            for (JsonElement e : st.list("organs")) {
                if (code.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "organ_code"))) organ = e.getAsJsonObject();
            }
            JsonObject o = StubServer.ok(organ == null ? "未找到该机构，请选择机构所在地区" : "ok");
            o.addProperty("is_choice", organ == null ? 1 : 0);
            if (organ != null) o.add("organinfo", Store.pick(organ, "id", "province", "city", "district", "organ_name", "address"));
            return o;
        }
        if (type != 0) throw new Refusal(400, "type 只能是 0 或 1");
        JsonArray organs = new JsonArray();
        for (JsonObject organ : st.where("organs", "province_id", String.valueOf(r.num("province_id")))) {
            organs.add(Store.pick(organ, "id", "organ_name", "address"));
        }
        JsonObject o = StubServer.ok(organs.size() == 0 ? "该地区暂无机构" : "ok");
        o.add("organinfos", organs);
        return o;
    }

    private static JsonObject organ(Store st, Req r) {
        JsonObject organ = st.find("organs", "id", String.valueOf(r.num("organ_id")));
        if (organ == null) throw new Refusal(404, "机构不存在");
        return organ;
    }

    /** The registration fee is due from the activity's invited contestants ("celebrities") when its fee flag is "1". */
    private static boolean feeDue(Store st, JsonObject a, int uid) {
        return "1".equals(Store.str(a, "is_registration_fee")) && Activities.celebrity(st, Store.str(a, "activity_id"), uid);
    }

    /** Checks shared by free enrolment and the registration fee. */
    private static void canEnrol(Store st, JsonObject a, int uid) {
        if (Activities.stage(a) != 2) throw new Refusal(403, "活动当前不在报名阶段");
        if (!verified(st, uid)) throw new Refusal(403, "请先完成实名认证");
        if (Activities.userStage(st, a, uid) > 0) throw new Refusal(403, "你已报名该活动");
    }

    /** Free enrolment with an organisation: the user's stage for the activity becomes 1. */
    private static Object submit(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        canEnrol(st, a, uid);
        if (feeDue(st, a, uid)) throw new Refusal(403, "请先支付报名费");
        JsonObject organ = organ(st, r);
        JsonObject row = new JsonObject();
        row.addProperty("uid", String.valueOf(uid));
        row.addProperty("activity_id", Store.str(a, "activity_id"));
        row.addProperty("organ_id", Store.str(organ, "id"));
        row.addProperty("organ_code", r.opt("organ_code", "").trim());
        row.addProperty("createtime", Store.now());
        st.list("enrolments").add(row);
        return StubServer.ok("报名成功");
    }

    /** uid's unpaid order of that fee for the activity (made when there is none), set to paytype and organ. */
    private static JsonObject order(Store st, int uid, JsonObject a, int fee, int paytype, String organ) {
        String aid = Store.str(a, "activity_id");
        JsonObject o = Activities.order(st, uid, aid, fee, "0");
        if (o == null) {
            o = new JsonObject();
            o.addProperty("ordersn", "XD" + Store.now() + String.format("%05d", st.list("orders").size() + 1));
            o.addProperty("uid", String.valueOf(uid));
            o.addProperty("activity_id", aid);
            o.addProperty("feetype", String.valueOf(fee));
            o.addProperty("status", "0");
            o.addProperty("createtime", Store.now());
            st.list("orders").add(o);
        }
        o.addProperty("paytype", String.valueOf(paytype));
        o.addProperty("price", Store.str(a, FEES[fee]));
        o.addProperty("organ_id", organ);
        return o;
    }

    /** An order for the registration (feetype 1) or audition (2) fee; paytype 2 WeChat pay data, 1 an Alipay order string. */
    private static Object pay(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        String aid = Store.str(a, "activity_id");
        int paytype = r.num("paytype");
        if (paytype != 1 && paytype != 2) throw new Refusal(400, "支付方式不正确");
        int fee = r.num("feetype");
        if (fee != 1 && fee != 2) throw new Refusal(400, "费用类型不正确");
        if (Activities.order(st, uid, aid, fee, "1") != null) throw new Refusal(202, FEE_NAMES[fee] + "已支付");
        String organ = "0";
        if (fee == 1) {
            canEnrol(st, a, uid);
            if (!feeDue(st, a, uid)) throw new Refusal(403, "该活动报名免费，无需支付");
            organ = Store.str(organ(st, r), "id");
        } else {
            if (Activities.stage(a) != 3) throw new Refusal(403, "活动当前不在海选缴费阶段");
            if (Activities.userStage(st, a, uid) < 1) throw new Refusal(403, "请先报名该活动");
            if (Activities.celebrity(st, aid, uid)) throw new Refusal(403, "特邀选手无需缴纳海选费");
        }
        JsonObject order = order(st, uid, a, fee, paytype, organ);
        JsonObject o = StubServer.ok("订单已生成");
        if (paytype == 2) o.add("data", wechat(st, order));
        else o.addProperty("data", alipay(order, Store.str(a, "activity_title") + FEE_NAMES[fee]));
        return o;
    }

    /** WeChat's app pay fields for the order, signed as WeChat's MD5 signature over the sorted fields. */
    private static JsonObject wechat(Store st, JsonObject order) {
        String sn = Store.str(order, "ordersn");
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wx5d1c0f3a8b2e4d61");
        d.addProperty("noncestr", st.token());
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("partnerid", "1900000109");
        d.addProperty("prepayid", "wx" + sn);
        d.addProperty("timestamp", Store.now());
        StringBuilder s = new StringBuilder();
        for (String k : d.keySet()) s.append(k).append('=').append(Store.str(d, k)).append('&');
        d.addProperty("sign", hex(digest("MD5", s.append("key=xdstub").toString())).toUpperCase());
        d.addProperty("ordersn", sn);
        return d;
    }

    /** Alipay's app pay order string for the order (the signature is a stand-in digest). */
    private static String alipay(JsonObject order, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Store.str(order, "ordersn"));
        biz.addProperty("total_amount", Store.str(order, "price") + ".00");
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=2019000000000001&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        // Alipay checks sign as an RSA2 signature (SHA256withRSA, made with the merchant's private
        // key) over the sorted parameters. This value is only a Base64 SHA-256 hash of the
        // unsigned string, so Alipay's check would not accept it.
        return unsigned + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", unsigned)));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Whether the order is paid: 200 paid, 402 not (yet). */
    private static Object notice(Store st, Req r) {
        JsonObject o = st.find("orders", "ordersn", r.str("ordersn"));
        if (o == null) throw new Refusal(404, "订单不存在");
        if (!"1".equals(Store.str(o, "status"))) throw new Refusal(402, "订单未支付");
        return StubServer.ok("支付成功");
    }

    /** The final fee order (paytype 3, feetype 3) of a finalist at the final stage. */
    private static Object finalsOrder(Store st, Req r) {
        int uid = r.num("uid");
        st.user(uid);
        JsonObject a = Protocols.activity(st, r.num("activity_id"));
        if (r.num("paytype") != 3 || r.num("feetype") != 3) throw new Refusal(400, "决赛订单的 paytype 和 feetype 应为 3");
        String aid = Store.str(a, "activity_id");
        if (Activities.order(st, uid, aid, 3, "1") != null) throw new Refusal(202, "决赛费已支付");
        if (Activities.stage(a) != 8) throw new Refusal(403, "活动当前不在决赛缴费阶段");
        if (Activities.userStage(st, a, uid) < 4) throw new Refusal(403, "您未通过初赛，无法参加决赛");
        if (Activities.celebrity(st, aid, uid)) throw new Refusal(403, "特邀选手无需缴纳决赛费");
        order(st, uid, a, 3, 3, "0");
        return StubServer.ok("决赛订单已生成");
    }
}
