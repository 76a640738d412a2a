/*
 * Holds the home page's lists as six top-level fields, one per section, each a list of its own
 * nested bean type. The beans differ in which game fields they carry, and two of them reuse
 * GametypeBean for type tags. Getters hand back the stored lists themselves, so a caller that
 * changes a returned list changes this object.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * Home page data: picks, new games, today's game, coupons, bookings and types.
 */
public class MainDataResult {

    /**
     * A section that is never filled stays null rather than an empty list, since nothing here
     * initialises these fields.
     */
    private List<JpBean> jp;
    private List<NewgameBean> newgame;
    private List<DayBean> day;
    private List<CouponsBean> coupons;
    private List<YuyuelistBean> yuyuelist;
    private List<GamestypesallBean> gamestypesall;

    public List<JpBean> getJp() { return jp; }
    public List<NewgameBean> getNewgame() { return newgame; }
    public List<DayBean> getDay() { return day; }
    public List<CouponsBean> getCoupons() { return coupons; }
    public List<YuyuelistBean> getYuyuelist() { return yuyuelist; }
    public List<GamestypesallBean> getGamestypesall() { return gamestypesall; }

    /**
     * Entry of the jp list. Here gametype is a single string, unlike NewgameBean and
     * YuyuelistBean, where it is a list of GametypeBean.
     */
    public static class JpBean {
        private String id;
        private String gamename;
        private String pic1;
        private String game_tag;
        private String gametype;
        private String shortwelfare;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getGame_tag() { return game_tag; }
        public String getGametype() { return gametype; }
        public String getShortwelfare() { return shortwelfare; }
    }

    /**
     * Entry of the newgame list. gametype holds zero or more tag objects, each with its own name
     * and gradient colours, while typeword is a separate plain string.
     */
    public static class NewgameBean {
        private String id;
        private String gamename;
        private String pic1;
        private String box_discount;
        private String typeword;
        private String game_tag;
        private String h5;
        private List<GametypeBean> gametype;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getBox_discount() { return box_discount; }
        public String getTypeword() { return typeword; }
        public String getGame_tag() { return game_tag; }
        public String getH5() { return h5; }
        public List<GametypeBean> getGametype() { return gametype; }

    }

    /**
     * Entry of the day list. downloadnum is a string, so a count must be parsed before it is
     * compared or summed.
     */
    public static class DayBean {
        private String id;
        private String gamename;
        private String pic1;
        private String typeword;
        private String downloadnum;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getTypeword() { return typeword; }
        public String getDownloadnum() { return downloadnum; }
    }

    /**
     * Entry of the coupons list, with coupon_money and pay_money both kept as strings.
     */
    public static class CouponsBean {
        private String id;
        private String coupon_money;
        private String pay_money;

        public String getId() { return id; }
        public String getCoupon_money() { return coupon_money; }
        public String getPay_money() { return pay_money; }
    }

    /**
     * Entry of the yuyuelist list. It has the same fields as NewgameBean, except booking in place
     * of h5.
     */
    public static class YuyuelistBean {
        private String id;
        private String gamename;
        private String pic1;
        private String box_discount;
        private String typeword;
        private String game_tag;
        private String booking;
        private List<GametypeBean> gametype;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getBox_discount() { return box_discount; }
        public String getTypeword() { return typeword; }
        public String getGame_tag() { return game_tag; }
        public String getBooking() { return booking; }
        public List<GametypeBean> getGametype() { return gametype; }

    }

    /**
     * Entry of the gamestypesall list: like GametypeBean, with a name and two colours, plus an h5
     * field.
     */
    public static class GamestypesallBean {
        private String name;
        private String h5;
        private String color1;
        private String color2;

        public String getName() { return name; }
        public String getH5() { return h5; }
        public String getColor1() { return color1; }
        public String getColor2() { return color2; }
    }
}
