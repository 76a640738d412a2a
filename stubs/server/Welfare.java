package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.Server.M;
import static server.Server.db;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.on;
import static server.Server.page;

/**
 * The stand-in server's welfare: gift codes (one per user, stock lowered), coupons (claimed once), gold that
 * done tasks give and that coupon exchanges, mall goods, lucky draws and treasure entries spend.
 */
class Welfare {

    private static final Random RANDOM = new Random();

    static void routes() {
        // gifts
        on("Game/gamegiftlists", r -> {
            M u = r.user();
            List<M> rows = new ArrayList<>();
            for (M gift : db.l("gifts")) {
                M g = find(db.l("games"), "id", gift.s("gid"));
                if (g.s("gamename").contains(r.s("gamename")) && r.h5() == "1".equals(g.s("h5")) && claimed(u, gift) == null) {
                    rows.add(gift(gift, u).with("gamename", g.s("gamename")).with("pic1", g.s("pic1")));
                }
            }
            return ok(page(rows, r.page()));
        });
        on("gameindex/getgamegiftlists", r -> {
            M u = r.user();
            List<M> rows = new ArrayList<>();
            for (M gift : db.l("gifts")) {
                if (gift.s("gid").equals(r.s("gid"))) {
                    rows.add(gift(gift, u));
                }
            }
            return page(rows, r.page()).with("a", "1");
        });
        on("gift/getCode", r -> {
            M u = r.user();
            M gift = find(db.l("gifts"), "id", r.s("id"));
            if (gift != null && r.h5() != "1".equals(find(db.l("games"), "id", gift.s("gid")).s("h5"))) {
                gift = null; // an H5 game's gifts are claimed with h5=1, a client game's with h5=0
            }
            if (u == null || gift == null) {
                return fail(u == null ? "请先登录" : "礼包不存在");
            }
            if (claimed(u, gift) != null) {
                return fail("您已经领取过该礼包了");
            }
            if (gift.strs("codes").isEmpty()) {
                return fail("礼包已经领完了");
            }
            String code = gift.strs("codes").remove(0);
            u.l("gifts").add(new M().with("id", gift.s("id")).with("code", code).with("time", Server.now()));
            return ok("领取成功", new M().with("code", code));
        });
        on("user/mygift", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<M> rows = new ArrayList<>();
            for (M c : u.l("gifts")) {
                M gift = find(db.l("gifts"), "id", c.s("id"));
                rows.add(0, new M().with("card_info", c.s("code")).with("time", c.s("time")).with("name", gift.s("name"))
                        .with("card_image", gift.s("card_image"))
                        .with("gamename", find(db.l("games"), "id", gift.s("gid")).s("gamename")));
            }
            return ok(page(rows, r.page()));
        });

        on("gameindex/gamedetailsfuli", r -> {
            M u = r.user();
            M g = find(db.l("games"), "id", r.s("gid"));
            if (g == null) {
                return fail("游戏不存在");
            }
            List<M> free = new ArrayList<>();
            List<M> paid = new ArrayList<>();
            for (M gift : db.l("gifts")) {
                if (gift.s("gid").equals(g.s("id"))) {
                    ("1".equals(gift.s("pay")) ? paid : free).add(gift(gift, u));
                }
            }
            List<M> coupons = new ArrayList<>();
            for (M c : db.l("coupons")) {
                if (c.s("gid").equals(g.s("id"))) {
                    coupons.add(coupon(c, u));
                }
            }
            List<M> events = new ArrayList<>();
            for (M n : db.l("news")) {
                if (n.s("gid").equals(g.s("id")) && "activitys".equals(n.s("kind"))) {
                    events.add(Games.news(n));
                }
            }
            return ok(g.copy("fanli", "box_content").with("card", free).with("cardpay", paid)
                    .with("coupons", coupons).with("lists", events));
        });

        // coupons
        on("coupon/center", r -> {
            List<M> rows = new ArrayList<>();
            for (M c : db.l("coupons")) {
                rows.add(coupon(c, r.user()));
            }
            return ok(page(rows, r.page()));
        });
        on("gameindex/couponlistsnew", r -> {
            List<M> rows = new ArrayList<>();
            for (M c : db.l("coupons")) {
                if (c.s("gid").equals(r.s("gid"))) {
                    rows.add(coupon(c, r.user()));
                }
            }
            return ok(page(rows, r.page()));
        });
        on("Coupon/getcoupon", r -> {
            M u = r.user();
            M c = find(db.l("coupons"), "id", r.s("id"));
            if (u == null || c == null) {
                return fail(u == null ? "请先登录" : "抵扣券不存在");
            }
            if (find(u.l("coupons"), "cid", c.s("id")) != null) {
                return fail("您已经领取过该抵扣券了");
            }
            if (c.i("used") >= c.i("total_number")) {
                return fail("抵扣券已经领完了");
            }
            c.put("used", String.valueOf(c.i("used") + 1));
            giveCoupon(u, c.s("id"), c.s("gid"), c.s("name"), c.s("coupon_money"), c.s("pay_money"), c.s("time"));
            return ok("领取成功", "");
        });
        on("coupon/mycoupons", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            boolean usable = r.i("type", 1) == 1;
            List<M> rows = new ArrayList<>();
            for (M c : u.l("coupons")) {
                if (usable == (!"1".equals(c.s("used")) && c.s("time").compareTo(today) >= 0)) {
                    rows.add(0, c);
                }
            }
            return page(rows, r.page()).with("a", "1");
        });

        // gold: balances, coupons for gold, mall goods, tasks
        on("GoldCoin/getcoin", r -> {
            M u = r.user();
            return u == null ? fail("请先登录") : ok(u.copy("gold", "money"));
        });
        on("GoldCoin/gamelist", r -> {
            List<M> rows = new ArrayList<>();
            for (M g : Games.games(g -> !"1".equals(g.s("yuyue")))) {
                rows.add(g.copy("id", "gamename"));
            }
            return ok(rows);
        });
        on("GoldCoin/exchangedjq", r -> {
            M u = r.user();
            M g = find(db.l("games"), "id", r.s("gid"));
            int number = r.i("number", 0);
            if (u == null || g == null || number < 1) {
                return fail(u == null ? "请先登录" : g == null ? "请选择游戏" : "请输入兑换数量");
            }
            if (!spend(u, number * 10)) {
                return fail("金币不足");
            }
            giveCoupon(u, "gold", g.s("id"), "金币兑换" + number + "元券", String.valueOf(number), "0", "2099-12-31");
            return ok("兑换成功，已发放" + number + "元抵扣券", "");
        });
        on("Shop/listgift", r -> ok(page(db.l("goods"), r.page())));
        on("Shop/gift", r -> {
            M goods = find(db.l("goods"), "gid", r.s("id"));
            return goods == null ? fail("商品不存在") : ok(java.util.Collections.singletonList(goods));
        });
        on("Shop/dogift", r -> {
            M u = r.user();
            M goods = find(db.l("goods"), "gid", r.s("id"));
            if (u == null || goods == null) {
                return fail(u == null ? "请先登录" : "商品不存在");
            }
            if (goods.i("quantity") < 1) {
                return fail("库存不足");
            }
            if (!spend(u, goods.i("price"))) {
                return fail("金币不足");
            }
            goods.put("quantity", String.valueOf(goods.i("quantity") - 1));
            u.l("exchanges").add(0, goods.copy("gid", "name", "image", "price").with("quantity", "1"));
            return ok("兑换成功", "");
        });
        on("Shop/score", r -> {
            M u = r.user();
            return u == null ? fail("请先登录") : ok(u.l("exchanges"));
        });
        on("pay/djqRemain", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<M> rows = new ArrayList<>();
            for (M c : u.l("coupons")) {
                if ("gold".equals(c.s("cid"))) {
                    rows.add(0, c);
                }
            }
            return page(rows, r.page()).with("a", "1");
        });
        on("Task/Junior Task/daily Task/medal", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            String kind = r.path.substring(r.path.indexOf('/') + 1);
            List<M> rows = new ArrayList<>();
            for (M t : db.l("tasks")) {
                if (kind.equals(t.s("kind"))) {
                    rows.add(t.copy("id", "title", "gold", "kind").with("status", taskState(u, t)));
                }
            }
            return ok(rows);
        });
        on("Task/achieve", r -> {
            M u = r.user();
            M t = find(db.l("tasks"), "id", r.s("id"));
            if (u == null || t == null) {
                return fail(u == null ? "请先登录" : "任务不存在");
            }
            int state = taskState(u, t);
            if (state != 1) {
                return fail(state == 2 ? "奖励已经领取过了" : "任务还没有完成");
            }
            u.strs("tasks").add(t.s("id") + ("daily".equals(t.s("kind")) ? "@" + today() : ""));
            u.put("gold", String.valueOf(u.i("gold") + t.i("gold")));
            return ok("领取成功，获得" + t.s("gold") + "金币", u.copy("gold"));
        });

        // the lucky draw
        on("lottery/lottery", r -> {
            M l = db.m("lottery");
            List<M> log = new ArrayList<>();
            for (M u : db.l("users")) {
                for (M p : u.l("prizes")) {
                    log.add(new M().with("username", u.s("nicename")).with("lottery_log_cont", p.s("lottery_log_cont")));
                }
            }
            return l.copy("title", "description", "icon", "url", "roulette", "post_content").with("a", "1")
                    .with("times", drawsLeft(r.user())).with("lists", log);
        });
        on("Lottery/roulette", r -> ok(db.l("prizes")));
        on("Lottery/doLottery", r -> {
            M u = r.user();
            M l = db.m("lottery");
            if (u == null) {
                return fail("请先登录");
            }
            if (drawsLeft(u) < 1) {
                return fail("今天的抽奖次数已经用完了");
            }
            if (!spend(u, l.i("cost"))) {
                return fail("金币不足，每次抽奖需要" + l.s("cost") + "金币");
            }
            M prize = db.l("prizes").get(RANDOM.nextInt(db.l("prizes").size()));
            u.put("gold", String.valueOf(u.i("gold") + prize.i("gold")));
            M c = find(db.l("coupons"), "id", prize.s("coupon"));
            if (c != null) {
                giveCoupon(u, c.s("id"), c.s("gid"), c.s("name"), c.s("coupon_money"), c.s("pay_money"), c.s("time"));
            }
            u.l("prizes").add(0, new M().with("pic1", prize.s("pic1")).with("lottery_log_cont", prize.s("title"))
                    .with("time", Server.now()).with("day", today()));
            return ok("抽奖成功", prize.copy("position", "title"));
        });
        on("Lottery/myLotteryLog", r -> {
            M u = r.user();
            return u == null ? fail("请先登录") : ok(page(u.l("prizes"), r.page()));
        });

        // treasure hunts: gold buys entry codes; a full round draws a winning code
        on("Treasure/index Treasure/hotindex Treasure/completeindex", r -> {
            List<M> rows = new ArrayList<>();
            for (M t : db.l("treasures")) {
                rows.add(treasure(t));
            }
            return ok(page(rows, r.page()));
        });
        on("Treasure/get_treasure", r -> {
            M u = r.user();
            M t = find(db.l("treasures"), "id", r.s("id"));
            int number = Math.max(1, r.i("number", 1));
            if (u == null || t == null) {
                return fail(u == null ? "请先登录" : "夺宝不存在");
            }
            if (t.l("entries").size() + number > t.i("total")) {
                return fail("剩余份数不足");
            }
            if (!spend(u, number * t.i("price"))) {
                return fail("金币不足");
            }
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < number; i++) {
                String code = String.valueOf(10000001 + t.l("entries").size());
                t.l("entries").add(new M().with("uid", u.s("id")).with("code", code).with("time", Server.now()));
                codes.add(code);
            }
            if (t.l("entries").size() == t.i("total")) {
                t.put("winner", t.l("entries").get(RANDOM.nextInt(t.i("total"))).s("code"));
            }
            return ok("参与成功", new M().with("title", t.s("title")).with("qihao", t.s("qihao"))
                    .with("codelists", codes).with("countcodelists", codes.size()));
        });
        on("Treasure/user_logs", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            int type = r.i("type", 0);
            List<M> rows = new ArrayList<>();
            for (M t : db.l("treasures")) {
                List<String> mine = new ArrayList<>();
                for (M e : t.l("entries")) {
                    if (e.s("uid").equals(u.s("id"))) {
                        mine.add(e.s("code"));
                    }
                }
                int state = t.s("winner").isEmpty() ? 1 : mine.contains(t.s("winner")) ? 2 : 3;
                if (!mine.isEmpty() && (type == 0 || type == state)) {
                    rows.add(treasure(t).with("codelists", mine).with("countcodelists", mine.size()).with("state", state));
                }
            }
            return ok(page(rows, r.page()));
        });
    }

    /** A gift as the lists show it; card is the user's code, status "1" when claimed. */
    private static M gift(M gift, M u) {
        M mine = claimed(u, gift);
        return gift.copy("id", "gid", "name", "card_context", "excerpt", "card_image", "end_time", "everyday")
                .with("remain_num", String.valueOf(gift.strs("codes").size()))
                .with("card", mine == null ? "" : mine.s("code")).with("status", mine == null ? "0" : "1");
    }

    private static M claimed(M u, M gift) {
        return u == null ? null : find(u.l("gifts"), "id", gift.s("id"));
    }

    /** A coupon as the lists show it; status "1" when the user holds it. */
    static M coupon(M c, M u) {
        M g = find(db.l("games"), "id", c.s("gid"));
        return c.copy("id", "gid", "name", "coupon_money", "pay_money", "total_number", "first_charge", "time")
                .with("used", String.valueOf(c.i("used"))).with("gamename", g == null ? "" : g.s("gamename"))
                .with("status", u != null && find(u.l("coupons"), "cid", c.s("id")) != null ? "1" : "0");
    }

    private static void giveCoupon(M u, String cid, String gid, String name, String money, String pay, String time) {
        M g = find(db.l("games"), "id", gid);
        u.l("coupons").add(new M().with("cid", cid).with("gid", gid).with("gamename", g == null ? "" : g.s("gamename"))
                .with("coupon_name", name).with("coupon_money", money).with("pay_money", pay).with("time", time)
                .with("used", "0"));
    }

    /** Takes gold from the user; false (and nothing taken) when there is not enough. */
    private static boolean spend(M u, int gold) {
        if (u.i("gold") < gold) {
            return false;
        }
        u.put("gold", String.valueOf(u.i("gold") - gold));
        return true;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int drawsLeft(M u) {
        int left = db.m("lottery").i("times");
        for (M p : u == null ? new ArrayList<M>() : u.l("prizes")) {
            left -= today().equals(p.s("day")) ? 1 : 0;
        }
        return Math.max(0, left);
    }

    /** 0 not done, 1 done and reward waiting, 2 reward taken. */
    private static int taskState(M u, M t) {
        String key = t.s("id") + ("daily".equals(t.s("kind")) ? "@" + today() : "");
        if (u.strs("tasks").contains(key)) {
            return 2;
        }
        String check = t.s("check");
        boolean done = "phone".equals(check) ? !u.s("phone").isEmpty()
                : "realname".equals(check) ? !u.s("realname").isEmpty()
                : "gift".equals(check) ? !u.l("gifts").isEmpty()
                : "login".equals(check) && today().equals(u.s("login"));
        return done ? 1 : 0;
    }

    private static M treasure(M t) {
        return t.copy("id", "title", "pic1", "price", "total", "qihao", "winner")
                .with("number", t.l("entries").size()).with("remain", t.i("total") - t.l("entries").size());
    }
}
