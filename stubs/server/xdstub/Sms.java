// Stand-in for the app's server (not the real one): SMS codes, login and the token check (/sms/*).
package xdstub;

import com.google.gson.JsonObject;

import xdstub.StubServer.Refusal;
import xdstub.StubServer.Req;

final class Sms {

    static void register(StubServer s) {
        Store st = s.store();
        s.route("/sms/sendcode", r -> sendCode(st, r));
        s.route("/sms/login", r -> login(st, r));
        s.route("/sms/checkToken", r -> checkToken(st, r));
    }

    static String phone(Req r) {
        String phone = r.opt("phone", "").trim();
        if (phone.isEmpty()) throw new Refusal(400, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Refusal(400, "手机号格式不正确");
        return phone;
    }

    private static Object sendCode(Store st, Req r) {
        String phone = phone(r);
        String code = st.smsCode();
        st.codes.put(phone, code);
        st.sentCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return StubServer.ok("验证码已发送");
    }

    private static Object login(Store st, Req r) {
        String phone = phone(r);
        String code = r.opt("code", "").trim();
        if (code.isEmpty()) throw new Refusal(400, "请输入验证码");
        if (!code.equals(st.codes.get(phone))) throw new Refusal(401, "验证码错误");
        st.codes.remove(phone);
        JsonObject u = st.find("users", "phone", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", st.nextId("users", "uid"));
            u.addProperty("phone", phone);
            u.addProperty("nickname", "用户" + phone.substring(7));
            u.addProperty("avatar", "media/avatar_default.png");
            u.addProperty("gender", "1");
            u.addProperty("user_desc", "");
            u.addProperty("createtime", Store.now());
            st.list("users").add(u);
        }
        u.addProperty("registration_id", r.opt("registration_id", ""));
        String invite = r.opt("internetRed", "").trim();
        if (!invite.isEmpty()) u.addProperty("internetRed", invite);
        u.addProperty("user_token", st.token());
        JsonObject o = StubServer.ok("登录成功");
        o.add("data", Store.pick(u, "user_token", "uid"));
        return o;
    }

    private static Object checkToken(Store st, Req r) {
        int uid = r.num("uid");
        String token = r.str("user_token");
        JsonObject u = st.find("users", "uid", String.valueOf(uid));
        if (u == null || !token.equals(Store.str(u, "user_token"))) throw new Refusal(401, "登录已失效，请重新登录");
        u.addProperty("user_token", st.token());
        JsonObject o = StubServer.ok("ok");
        o.add("data", Store.pick(u, "user_token"));
        return o;
    }
}
