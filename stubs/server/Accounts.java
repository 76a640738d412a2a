package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static server.Server.M;
import static server.Server.Req;
import static server.Server.db;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.on;

/**
 * The stand-in server's accounts (register, log in, SMS codes, password, phone, real name, nickname, avatar,
 * balances), messages, complaints, rebates, invitations and payments (orders that stay unpaid).
 */
class Accounts {

    private static final Random RANDOM = new Random();
    private static final String ACCOUNT = "[A-Za-z0-9]{6,12}";

    static void routes() {
        on("user/login", r -> {
            M u = find(db.l("users"), "username", r.s("username"));
            if (u == null) {
                return fail("账号不存在");
            }
            if (!u.s("password").equals(r.s("password"))) {
                return fail("账号或密码错误");
            }
            u.put("login", Welfare.today());
            return ok("登录成功", u.copy("id", "username", "nicename", "avatar"));
        });
        on("user/oneRegister", r -> {
            String name;
            do {
                name = "gb" + (100000 + RANDOM.nextInt(900000));
            } while (find(db.l("users"), "username", name) != null);
            return new M().with("z", 1).with("b", name);
        });
        on("user/GeneralReg", r -> register(r.s("username"), r.s("password"), "", r.s("inviter")));
        on("user/yzm", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式错误");
            }
            if ("5".equals(r.s("type")) && find(db.l("users"), "phone", phone) == null) {
                return fail("该手机号未绑定账号");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            db.m("codes").put(phone, code);
            // The code only goes to standard output and into db's "codes" map, and no text message
            // is sent, although the reply says it was; to use it, read the code from the console.
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", "");
        });
        on("user/forgetPassword", r -> {
            M u = find(db.l("users"), "phone", r.s("phone"));
            if (u == null) {
                return fail("该手机号未绑定账号");
            }
            if (!code(r.s("phone"), r.s("code"))) {
                return fail("验证码错误");
            }
            if (!r.s("password").matches(ACCOUNT) || !r.s("password").equals(r.s("password2"))) {
                return fail("密码格式错误或两次输入不一致");
            }
            u.put("password", r.s("password"));
            return ok("密码重置成功", "");
        });
        on("user/setPass", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.s("password").equals(r.s("oldpassword"))) {
                return fail("原密码错误");
            }
            if (!r.s("newpassword").matches(ACCOUNT)) {
                return fail("密码只能由6到12位英文或数字组成");
            }
            u.put("password", r.s("newpassword"));
            return ok("密码修改成功", "");
        });
        on("user/setName", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (r.s("nickname").isEmpty()) {
                return fail("昵称不能为空");
            }
            u.put("nicename", r.s("nickname"));
            return ok("昵称修改成功", "");
        });
        on("user/phoneBangState", r -> {
            M u = r.user();
            return u == null ? fail("请先登录") : ok(new M().with("phoneNumber", u.s("phone"))
                    .with("state", u.s("phone").isEmpty() ? 0 : 1).with("check", u.s("realname").isEmpty() ? 0 : 1));
        });
        on("user/phoneBinding", r -> {
            M u = r.user();
            String phone = r.s("phone");
            if (u == null) {
                return fail("请先登录");
            }
            if (!code(phone, r.s("code"))) {
                return fail("验证码错误");
            }
            if (find(db.l("users"), "phone", phone) != null) {
                return fail("该手机号已绑定其他账号");
            }
            u.put("phone", phone);
            return ok("绑定成功", "");
        });
        on("user/jieBinding", r -> {
            M u = r.user();
            if (u == null || u.s("phone").isEmpty()) {
                return fail(u == null ? "请先登录" : "未绑定手机");
            }
            if (!code(u.s("phone"), r.s("code"))) {
                return fail("验证码错误");
            }
            u.put("phone", "");
            return ok("解绑成功", "");
        });
        on("user/is_check", r -> {
            M u = r.user();
            M c = u == null ? new M() : u.copy("realname", "id_card");
            return u != null && !u.s("realname").isEmpty() ? ok(c) : fail("未实名认证").with("c", c);
        });
        on("user/idcheck", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.s("realname").isEmpty()) {
                return fail("您已经实名认证过了");
            }
            if (r.s("realname").isEmpty() || !r.s("id_card").matches("\\d{17}[\\dXx]")) {
                return fail("姓名或身份证号不正确");
            }
            u.put("realname", r.s("realname"));
            u.put("id_card", r.s("id_card"));
            return ok("实名认证成功", u.copy("realname", "id_card"));
        });
        on("file/uploadavart", r -> {
            M u = r.user();
            if (r.files.isEmpty()) {
                return fail("没有收到图片");
            }
            String url = store(r.files.get(0));
            if (u != null && r.fields.containsKey("uid")) {
                u.put("avatar", url);
            }
            return ok("上传成功", url);
        });
        on("user/get_money", r -> {
            M u = r.user();
            return u == null ? fail("请先登录") : ok(u.copy("gold", "money"));
        });

        // messages: the ones for everybody (uid "") and the user's own, read state per user
        on("update/listnews", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<M> rows = new ArrayList<>();
            for (M m : messages(u)) {
                rows.add(m.copy("id", "title", "content", "url", "addtime")
                        .with("status", u.strs("read").contains(m.s("id")) ? "1" : "0"));
            }
            M page = Server.page(rows, r.page());
            return ok(page.get("lists")).with("nowpage", page.get("now_page")).with("allnum", page.get("total_page"));
        });
        on("update/news", r -> {
            M u = r.user();
            if (u == null || find(messages(u), "id", r.s("id")) == null) {
                return fail(u == null ? "请先登录" : "消息不存在");
            }
            if (!u.strs("read").contains(r.s("id"))) {
                u.strs("read").add(r.s("id"));
            }
            return ok("已读", "");
        });
        on("update/weidu", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            int unread = 0;
            for (M m : messages(u)) {
                unread += u.strs("read").contains(m.s("id")) ? 0 : 1;
            }
            return ok(String.valueOf(unread));
        });

        // complaints with their screenshots, and the service's reply
        on("Userexpand/submitproblem", r -> {
            M u = find(db.l("users"), "id", r.s("user"));
            if (u == null) {
                return fail("请先登录");
            }
            if (r.s("gamename").isEmpty() || r.s("description").isEmpty()) {
                return fail("请填写游戏名和问题描述");
            }
            List<String> images = new ArrayList<>();
            r.files.forEach(f -> images.add(store(f)));
            db.l("complaints").add(0, new M().with("id", Server.newId()).with("uid", u.s("id"))
                    .with("gamename", r.s("gamename")).with("description", r.s("description"))
                    .with("question", r.s("question")).with("contact", r.s("contact")).with("device", r.s("device"))
                    .with("images", images).with("addtime", Server.now())
                    .with("remarks", "已收到您的反馈，客服将在1-3个工作日内处理"));
            return ok("提交成功，感谢您的反馈", "");
        });
        on("Userexpand/myquestion", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<M> mine = new ArrayList<>();
            for (M c : db.l("complaints")) {
                if (c.s("uid").equals(u.s("id"))) {
                    mine.add(c.copy("id", "gamename", "description", "remarks", "addtime"));
                }
            }
            return Server.page(mine, r.page()).with("a", "1");
        });

        // rebate applications
        on("gm/applyFanli", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (r.s("zone").isEmpty() || r.s("rolename").isEmpty()) {
                return fail("区服和角色名不能为空");
            }
            M game = find(db.l("games"), "id", r.s("gid"));
            db.l("rebates").add(0, new M().with("id", Server.newId()).with("uid", u.s("id")).with("gid", r.s("gid"))
                    .with("gamename", game == null ? "" : game.s("gamename")).with("username", r.s("username"))
                    .with("time", r.s("time")).with("zone", r.s("zone")).with("roleid", r.s("roleid"))
                    .with("rolename", r.s("rolename")).with("note", r.s("note")).with("addtime", Server.now())
                    .with("status", "0"));
            return ok("返利申请已提交，请等待审核", "");
        });
        on("gm/listFanli", r -> {
            M u = r.user();
            List<M> mine = new ArrayList<>();
            for (M b : db.l("rebates")) {
                if (u != null && b.s("uid").equals(u.s("id")) && (r.s("gid").isEmpty() || b.s("gid").equals(r.s("gid")))) {
                    mine.add(b);
                }
            }
            M game = find(db.l("games"), "id", r.s("gid"));
            return u == null ? fail("请先登录") : ok(Server.page(mine, r.page())
                    .with("gamename", game == null ? "" : game.s("gamename")).with("fanli", game == null ? "" : game.s("fanli")));
        });

        // invitations
        on("Invited/getlist", r -> {
            M u = r.user();
            int number = 0;
            for (M other : db.l("users")) {
                number += u != null && other.s("inviter").equals(u.s("id")) ? 1 : 0;
            }
            M invite = db.m("invite");
            return ok(new M().with("number", number).with("money", number * invite.i("reward"))
                    .with("bigword", invite.s("bigword")));
        });
        on("welcome/about", r -> db.m("invite").s("title").isEmpty() ? fail("平台未填写邀请信息")
                : ok(db.m("invite").copy("title", "excerpt", "img")));

        // payments: VIP packages, orders that nothing marks paid, records (platform-coin and VIP orders, game orders)
        on("vippay/buy_lists", r -> db.l("vip"));
        on("Vippay/wxpay Vippay/alipay xxpay/wxpay xxpay/alipay", r -> {
            M u = r.user();
            if (u == null) {
                return new M().with("code", "0").with("msg", "请先登录");
            }
            boolean wx = r.path.contains("wx");
            boolean game = r.path.startsWith("xxpay");
            String order = r.s("orderid").isEmpty() ? "yx" + System.currentTimeMillis() : r.s("orderid");
            // Each order is stored as 未支付, and no route in this file changes that state, so no
            // payment made here ever completes.
            db.l("orders").add(0, new M().with("orderid", order).with("uid", u.s("id")).with("money", r.s("price"))
                    .with("other", wx ? "微信" : "支付宝").with("state", "未支付").with("time", Server.now())
                    .with("kind", game ? "game" : "ptb"));
            if ("1".equals(db.s("webpay"))) {
                return new M().with("code", "1").with("type", "2").with("msg", "订单已创建")
                        .with("data", Server.API + "Vippay/page?orderid=" + order);
            }
            // The payment parameters carry an empty appid and sign and a fixed partnerid, and the
            // other reply string has no signature at all, so neither is an order that a real
            // payment service would accept.
            String data = wx ? Server.toJson(new M().with("appid", "").with("partnerid", "stand-in")
                    .with("prepayid", order).with("noncestr", order).with("package", "Sign=WXPay").with("sign", "")
                    .with("timestamp", String.valueOf(System.currentTimeMillis() / 1000)))
                    : "out_trade_no=" + order + "&total_amount=" + r.s("price") + "&subject=VIP";
            return new M().with("code", "1").with("type", "1").with("msg", "订单已创建").with("data", data);
        });
        on("Vippay/page", r -> {
            M o = find(db.l("orders"), "orderid", r.s("orderid"));
            return new Server.Html("充值", o == null ? "订单不存在" : "订单" + o.s("orderid") + "：" + o.s("money") + "元，" + o.s("state"));
        });
        on("Pay/ptbRecord Pay/gameRecord", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<M> rows = new ArrayList<>();
            for (M o : db.l("orders")) {
                if (o.s("uid").equals(u.s("id")) && o.s("kind").equals(r.path.endsWith("ptbrecord") ? "ptb" : "game")) {
                    rows.add(o.copy("money", "other", "state", "time"));
                }
            }
            return ok(null).with("data", Server.page(rows, r.page()));
        });
    }

    /** inviter: the id of the user whose invitation page the new user registered from, if any. */
    private static M register(String username, String password, String phone, String inviter) {
        if (!username.matches(ACCOUNT) || !password.matches(ACCOUNT)) {
            return fail("账号和密码只能由6到12位英文或数字组成");
        }
        if (find(db.l("users"), "username", username) != null) {
            return fail("该账号已被注册");
        }
        M u = new M().with("id", Server.newId()).with("username", username).with("password", password)
                .with("nicename", username).with("avatar", "").with("phone", phone).with("realname", "")
                .with("id_card", "").with("gold", "0").with("money", "0").with("vip", "0").with("inviter", inviter);
        db.l("users").add(u);
        db.l("messages").add(new M().with("id", Server.newId()).with("uid", u.s("id")).with("title", "注册成功")
                .with("content", "欢迎你，" + username + "！").with("url", Server.API + "welcome/index")
                .with("addtime", Server.now()));
        return ok("注册成功", u.copy("id", "username"));
    }

    /** True when code is the last one sent to phone; a code is used once. */
    private static boolean code(String phone, String code) {
        boolean match = !code.isEmpty() && code.equals(db.m("codes").s(phone));
        if (match) {
            db.m("codes").remove(phone);
        }
        return match;
    }

    private static List<M> messages(M u) {
        List<M> list = new ArrayList<>();
        for (M m : db.l("messages")) {
            if (m.s("uid").isEmpty() || m.s("uid").equals(u.s("id"))) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** Keeps an uploaded file and returns its URL. */
    static String store(Server.Upload f) {
        String path = "/upload/" + Server.newId() + (f.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        Server.uploads.put(path, f.bytes);
        return "http://sdk.example" + path;
    }
}
