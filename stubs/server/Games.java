package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import static server.Server.M;
import static server.Server.Req;
import static server.Server.db;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.on;
import static server.Server.page;

/**
 * The stand-in server's games: home, lists by type and H5/client, search, details, server openings,
 * trade listings, downloads, bookings, played games, news, comments with likes and replies, questions and answers,
 * topics, start-up slides, update check, customer service, web pages.
 */
class Games {

    static void routes() {
        on("Update/versionCode", r -> ok(db.m("update")));
        on("user/getloading", r -> {
            // the slides, turned by one on each request, so that each start shows the next one
            List<M> slides = db.l("slides");
            List<M> reply = new ArrayList<>(slides);
            slides.add(slides.remove(0));
            return reply;
        });
        on("Server/getkefu2", r -> ok(db.m("kefu")));
        on("gameindex/gameindex", r -> {
            M u = r.user();
            List<M> types = new ArrayList<>();
            for (M t : db.l("types")) {
                boolean h5 = !games(g -> g.strs("types").contains(t.s("name")) && "1".equals(g.s("h5"))).isEmpty();
                types.add(t.copy("name", "color1", "color2").with("h5", h5 ? "1" : "0"));
            }
            List<M> coupons = new ArrayList<>();
            for (M c : db.l("coupons")) {
                coupons.add(Welfare.coupon(c, u));
            }
            return ok(null).with("gamestypesall", types).with("coupons", coupons)
                    .with("jp", featured()).with("day", games(g -> "1".equals(g.s("day"))))
                    .with("newgame", games(g -> "1".equals(g.s("newgame"))))
                    .with("yuyuelist", booked(games(g -> "1".equals(g.s("yuyue"))), u));
        });
        on("game/gamestypesall", r -> {
            boolean h5 = r.h5();
            List<M> types = new ArrayList<>();
            types.add(new M().with("name", "全部游戏"));
            for (M t : db.l("types")) {
                if (!games(g -> g.strs("types").contains(t.s("name")) && h5 == "1".equals(g.s("h5"))).isEmpty()) {
                    types.add(t.copy("name", "color1", "color2"));
                }
            }
            return ok(types);
        });
        on("gameindex/alltypegame", r -> {
            boolean h5 = r.h5();
            String type = r.s("gametype");
            List<M> list = games(g -> h5 == "1".equals(g.s("h5"))
                    && (type.isEmpty() || "全部游戏".equals(type) || g.strs("types").contains(type)));
            list.sort((a, b) -> b.i("downloadnum") - a.i("downloadnum"));
            return page(list, r.page()).with("a", "1");
        });
        on("game/toSearch", r -> search(r.s("gamename"), "1".equals(r.s("all")) ? null : r.h5()));
        on("game/toSearchall", r -> ok(filtered(search(r.s("gamename"), null))));
        on("game/searchall", r -> {
            List<M> hot = games(g -> !"1".equals(g.s("yuyue")));
            hot.sort((a, b) -> b.i("downloadnum") - a.i("downloadnum"));
            return ok(filtered(hot.subList(0, Math.min(4, hot.size()))));
        });
        on("game/week game/h5week", r -> {
            boolean h5 = r.path.contains("h5");
            List<M> list = games(g -> h5 == "1".equals(g.s("h5")) && !"1".equals(g.s("yuyue")));
            list.sort((a, b) -> b.i("downloadnum") - a.i("downloadnum"));
            return page(list, r.page()).with("a", "1");
        });
        on("gameindex/gamedetails game/h5gameDetails", r -> {
            M g = find(db.l("games"), "id", r.s("gid"));
            if (g == null) {
                return fail("游戏不存在");
            }
            M c = game(g);
            c.put("gametypes", c.get("gametype"));
            List<M> photos = new ArrayList<>();
            g.strs("photos").forEach(p -> photos.add(new M().with("url", p)));
            List<M> news = new ArrayList<>();
            for (M n : db.l("news")) {
                if (n.s("gid").equals(g.s("id"))) {
                    news.add(news(n));
                }
            }
            int comments = 0;
            for (M m : db.l("comments")) {
                comments += m.s("gid").equals(g.s("id")) && top(m) ? 1 : 0;
            }
            int answers = 0;
            List<M> questions = questions(g.s("id"));
            for (M q : questions) {
                answers += q.l("answers").size();
            }
            return ok(c.with("photo", photos).with("news", news).with("commentsnum", comments).with("dealnum", trades(g.s("gamename")).size())
                    .with("asknum", questions.size()).with("answernum", answers));
        });
        on("game/gamechange", r -> {
            List<M> others = new ArrayList<>();
            for (M g : games(g -> !g.s("id").equals(r.s("gid")) && !"1".equals(g.s("yuyue")))) {
                if (others.size() < 4) {
                    others.add(g);
                }
            }
            return others;
        });

        // server openings
        on("game/getserver", r -> {
            int type = r.i("type", 0);
            List<M> rows = new ArrayList<>();
            for (M s : servers(null)) {
                M g = find(db.l("games"), "id", s.s("gid"));
                int days = s.i("days");
                if (r.h5() == "1".equals(g.s("h5"))
                        && (type == 3 ? days == 0 : type == 4 ? days > 0 : type != 1 || days < 0)) {
                    rows.add(s.copy("gid", "content", "start_time", "status").with("gamename", g.s("gamename"))
                            .with("gametype", game(g).get("gametype")).with("h5", g.s("h5")).with("isnew", g.i("isnew")));
                }
            }
            M p = page(rows, r.page());
            return p.with("server", p.remove("lists")).with("a", "1");
        });
        on("Gamenewindex/allgame", r -> {
            List<M> list = new ArrayList<>();
            for (M g : games(g -> true)) {
                int today = 0;
                for (M s : servers(g.s("id"))) {
                    today += s.i("days") == 0 ? 1 : 0;
                }
                if (today > 0) {
                    list.add(g.with("todayserver", String.valueOf(today)));
                }
            }
            return page(list, r.page()).with("a", "1");
        });
        on("game/detailserver game/h5detailserver", r -> {
            List<M> rows = new ArrayList<>();
            for (M s : servers(r.s("gid"))) {
                rows.add(s.copy("servername", "start_time").with("servestop", s.i("days") > 0 ? "未开服" : "已开服"));
            }
            return rows;
        });

        // trade listings of a game
        on("transaction/transactionlists gameindex/h5transactionlists", r -> page(trades(r.s("gamename")), r.page()).with("a", "1"));

        // downloads, bookings, played games
        on("one/game", r -> {
            M g = find(db.l("games"), "id", r.s("gid"));
            if (g == null || g.s("apkname").isEmpty() || "1".equals(g.s("yuyue"))) {
                return fail(g == null ? "游戏不存在" : "该游戏暂无安装包");
            }
            M u = r.user();
            if (u != null && !u.strs("played").contains(g.s("id"))) {
                u.strs("played").add(g.s("id"));
            }
            return ok("获取成功", Server.HOST + "files/" + g.s("id") + ".apk");
        });
        on("booking/yuyuelist", r -> page(booked(games(g -> "1".equals(g.s("yuyue"))), r.user()), r.page()).with("a", "1"));
        on("booking/booking", r -> {
            M u = r.user();
            M g = find(db.l("games"), "id", r.s("gid"));
            if (u == null || g == null) {
                return fail(u == null ? "请先登录" : "游戏不存在");
            }
            if (u.strs("booked").contains(g.s("id"))) {
                return fail("您已经预约过该游戏");
            }
            u.strs("booked").add(g.s("id"));
            return ok("预约成功，游戏上线后会通知您", "");
        });
        on("game/mygame game/h5mygame", r -> {
            M u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            boolean h5 = r.path.contains("h5");
            return page(games(g -> u.strs("played").contains(g.s("id")) && h5 == "1".equals(g.s("h5"))), r.page()).with("a", "1");
        });

        // news
        on("Information/news Information/activitys Information/raiders Information/beauty", r -> {
            List<M> rows = new ArrayList<>();
            for (M n : db.l("news")) {
                if (r.path.endsWith(n.s("kind")) || n.s("gid").equals(r.s("gid"))) {
                    rows.add(news(n));
                }
            }
            return page(rows, r.page()).with("a", "1");
        });

        // comments, likes, replies, scores
        on("gameindex/gameshequ", r -> {
            M u = r.user();
            List<M> rows = new ArrayList<>();
            for (M c : db.l("comments")) {
                if (c.s("gid").equals(r.s("gid")) && top(c)) {
                    rows.add(0, comment(c, replies(db.l("comments"), c.s("id")), u));
                }
            }
            List<M> guides = new ArrayList<>();
            for (M n : db.l("news")) {
                if (n.s("gid").equals(r.s("gid"))) {
                    guides.add(news(n));
                }
            }
            return ok(new M().with("comments", page(rows, r.page())).with("datanews", new M().with("gl", guides)));
        });
        on("Comments/listscomments H5comments/listscomments", r -> {
            List<M> rows = new ArrayList<>();
            for (M c : replies(db.l("comments"), r.s("pid"))) {
                rows.add(comment(c, new ArrayList<>(), r.user()));
            }
            return ok(page(rows, r.page()));
        });
        on("Comments/good H5comments/good", r -> like(r, find(db.l("comments"), "id", r.s("id"))));
        on("Comments/commit H5comments/commit", r -> {
            M u = r.user();
            M g = find(db.l("games"), "id", r.s("gid"));
            String content = r.s("content");
            if (u == null || g == null) {
                return fail(u == null ? "请先登录" : "游戏不存在");
            }
            if (content.isEmpty() && !r.path.endsWith("gamescore")) {
                return fail("评论不能为空");
            }
            String pid = r.s("pid");
            db.l("comments").add(new M().with("id", Server.newId()).with("gid", g.s("id")).with("uid", u.s("id"))
                    .with("pid", pid.isEmpty() ? "0" : pid).with("content", content).with("score", r.i("score", 0))
                    .with("good", "0").with("createtime", Server.now()));
            return ok("发布成功", "");
        });

        // questions and answers
        on("Comments/get h5comments/get", r -> {
            M u = r.user();
            List<M> rows = new ArrayList<>();
            for (M q : questions(r.s("gid"))) {
                rows.add(0, comment(q, q.l("answers"), u));
            }
            return ok(page(rows, r.page()));
        });
        on("Comments/ask h5comments/ask", r -> {
            M u = r.user();
            if (u == null || find(db.l("games"), "id", r.s("gid")) == null) {
                return fail(u == null ? "请先登录" : "游戏不存在");
            }
            if (r.s("content").isEmpty()) {
                return fail("内容不能为空");
            }
            db.l("questions").add(new M().with("id", Server.newId()).with("gid", r.s("gid")).with("uid", u.s("id"))
                    .with("content", r.s("content")).with("createtime", Server.now()).with("good", "0"));
            return ok("提问成功", "");
        });

        // topics and their comments
        on("topic/indexList", r -> new M().with("a", "1").with("posts", db.l("topics")));
        on("Topic/indexInfo", r -> {
            String id = r.s("topicid");
            M t = id.isEmpty() ? db.l("topics").get(0) : find(db.l("topics"), "id", id);
            if (t == null) {
                return fail("话题不存在");
            }
            List<M> rows = new ArrayList<>();
            for (M c : db.l("topic_comments")) {
                if (c.s("topicid").equals(t.s("id")) && top(c)) {
                    rows.add(0, comment(c, replies(db.l("topic_comments"), c.s("id")), r.user()));
                }
            }
            return ok(t.copy().with("comments", page(rows, r.page())));
        });
        on("topic/listscomments", r -> {
            M main = find(db.l("topic_comments"), "id", r.s("pid"));
            if (main == null || !main.s("topicid").equals(r.s("topicid"))) {
                return fail("评论不存在");
            }
            List<M> replies = replies(db.l("topic_comments"), main.s("id"));
            List<M> rows = new ArrayList<>();
            for (M c : replies) {
                rows.add(comment(c, new ArrayList<>(), r.user()));
            }
            M m = comment(main, replies, r.user());
            m.put("interaction_bar", new M().with("count", String.valueOf(rows.size())));
            m.put("superX", m.get("supermemberlevel"));
            return ok(page(rows, r.page()).with("main", m));
        });
        on("Topic/addcooonets", r -> {
            M u = r.user();
            if (u == null || find(db.l("topics"), "id", r.s("topicid")) == null) {
                return fail(u == null ? "请先登录" : "话题不存在");
            }
            if (r.s("content").length() < 5) {
                return fail("评论字数不少于5个字");
            }
            String pid = r.s("pid").isEmpty() ? "0" : r.s("pid");
            db.l("topic_comments").add(new M().with("id", Server.newId()).with("topicid", r.s("topicid"))
                    .with("pid", pid).with("uid", u.s("id")).with("content", r.s("content"))
                    .with("good", "0").with("createtime", Server.now()));
            return ok("评论成功", "");
        });

        // web pages
        on("Supermember/huiyuan", r -> new Server.Html("会员说明", "开通会员享受专属折扣、每日礼包和专属客服。"));
        on("welcome/index welcome/jump welcome/play", r -> {
            M g = find(db.l("games"), "id", r.s("gid"));
            return new Server.Html(g == null ? "游戏盒子" : g.s("gamename"), g == null ? "海量福利游戏，尽在游戏盒子。" : g.s("excerpt"));
        });
        on("welcome/news", r -> {
            M n = find(db.l("news"), "id", r.s("id"));
            return n == null ? new Server.Html("资讯", "资讯不存在") : new Server.Html(n.s("post_title"), n.s("post_content"));
        });
    }

    /** A game as the lists and beans show it: its data plus gametype tags and mobile_game. */
    static M game(M g) {
        M c = g.copy();
        c.remove("types");
        c.remove("photos");
        List<M> tags = new ArrayList<>();
        for (String name : g.strs("types")) {
            M t = find(db.l("types"), "name", name);
            tags.add(t == null ? new M().with("name", name).with("color1", "#999999").with("color2", "#666666")
                    : t.copy("name", "color1", "color2"));
        }
        for (String k : new String[]{"mobile_gameid", "weburl", "openurl"}) {
            c.put(k, c.s(k));
        }
        return c.with("gametype", tags).with("mobile_game", c.s("mobile_game").isEmpty() ? "0" : c.s("mobile_game"));
    }

    /** The featured games; their bean takes gametype as one text. */
    private static List<M> featured() {
        List<M> list = games(g -> "1".equals(g.s("jp")));
        list.forEach(g -> g.put("gametype", String.join(" ", find(db.l("games"), "id", g.s("id")).strs("types"))));
        return list;
    }

    static List<M> games(Predicate<M> filter) {
        List<M> list = new ArrayList<>();
        for (M g : db.l("games")) {
            if (filter.test(g)) {
                list.add(game(g));
            }
        }
        return list;
    }

    /** Search by name part; h5 null = client and H5 games. */
    private static List<M> search(String word, Boolean h5) {
        return games(g -> g.s("gamename").contains(word) && (h5 == null || h5 == "1".equals(g.s("h5"))));
    }

    /** Games as the search screen shows them. */
    private static List<M> filtered(List<M> list) {
        List<M> rows = new ArrayList<>();
        for (M g : list) {
            rows.add(g.copy("id", "h5", "gamename").with("pic", g.s("pic1")).with("otherpay", g.s("box_discount"))
                    .with("flag", g.s("typeword")));
        }
        return rows;
    }

    /** Accounts on sale for a game. */
    private static List<M> trades(String gamename) {
        List<M> list = new ArrayList<>();
        for (M t : db.l("trades")) {
            if (t.s("gamename").equals(gamename)) {
                list.add(t);
            }
        }
        return list;
    }

    private static List<M> booked(List<M> list, M u) {
        for (M g : list) {
            g.put("booking", u != null && u.strs("booked").contains(g.s("id")) ? "1" : "0");
        }
        return list;
    }

    /** Openings of a game (or all), with start_time from today's date plus days. */
    private static List<M> servers(String gid) {
        SimpleDateFormat day = new SimpleDateFormat("MM-dd ");
        List<M> list = new ArrayList<>();
        for (M s : db.l("servers")) {
            if (gid == null || s.s("gid").equals(gid)) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, s.i("days"));
                list.add(s.copy().with("start_time", day.format(c.getTime()) + s.s("time"))
                        .with("status", s.i("days") == 0 ? 0 : 1));
            }
        }
        return list;
    }

    static M news(M n) {
        return n.copy("id", "post_title", "post_date", "pic1")
                .with("openurl", Server.API + "welcome/news?id=" + n.s("id"));
    }

    private static List<M> questions(String gid) {
        List<M> list = new ArrayList<>();
        for (M q : db.l("questions")) {
            if (q.s("gid").equals(gid)) {
                list.add(q);
            }
        }
        return list;
    }

    /** A comment, not a reply. */
    private static boolean top(M c) {
        return c.s("pid").isEmpty() || "0".equals(c.s("pid"));
    }

    private static List<M> replies(List<M> all, String pid) {
        List<M> list = new ArrayList<>();
        for (M c : all) {
            if (c.s("pid").equals(pid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** A comment, question or reply as the beans show it, with its author and the viewer's like. */
    static M comment(M c, List<M> replies, M viewer) {
        M author = find(db.l("users"), "id", c.s("uid"));
        List<M> sub = new ArrayList<>();
        for (M r : replies) {
            M who = find(db.l("users"), "id", r.s("uid"));
            sub.add(new M().with("id", r.s("id")).with("content", r.s("content"))
                    .with("full_name", who == null ? "" : who.s("nicename")).with("createtime", r.s("createtime")));
        }
        return new M().with("id", c.s("id")).with("content", c.s("content")).with("createtime", c.s("createtime"))
                .with("score", c.i("score")).with("good", c.i("good")).with("number_reply", replies.size())
                .with("isgood", viewer != null && c.strs("likes").contains(viewer.s("id")) ? 1 : 0)
                .with("full_name", author == null ? "" : author.s("nicename"))
                .with("avatar", author == null ? "" : author.s("avatar"))
                .with("supermemberlevel", author == null ? 0 : author.i("vip")).with("listscomments", sub)
                .with("dataflag", new M().with("fz", "0").with("pl", String.valueOf(replies.size())).with("qd", "0").with("th", "0"));
    }

    /** One like per user. */
    private static M like(Req r, M c) {
        M u = r.user();
        if (u == null || c == null) {
            return fail(u == null ? "请先登录" : "评论不存在");
        }
        if (c.strs("likes").contains(u.s("id"))) {
            return fail("您已经点过赞了");
        }
        c.strs("likes").add(u.s("id"));
        c.put("good", String.valueOf(c.i("good") + 1));
        return ok("点赞成功", "");
    }
}
