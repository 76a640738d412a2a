/*
 * Models a game's welfare tab: a string a and CBean c. c holds lists of activity links, gifts,
 * paid gifts and coupons, plus two text fields, fanli and box_content. Gifts and paid gifts share
 * CardBean, whose status has a setter, so it can be changed in place, for example after a claim.
 * Getters return the stored lists themselves.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * A game's welfare tab: activities, gifts, paid gifts, coupons and rebate texts.
 */
public class WelfareResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        /**
         * Each list stays null if absent, since nothing here initialises it.
         */
        private List<ListsBean> lists;
        private List<CardBean> card;
        /**
         * Typed as CardBean like card, so paid gifts and free gifts are read the same way.
         */
        private List<CardBean> cardpay;
        private List<CouponsBean> coupons;
        private String fanli;
        private String box_content;

        public List<ListsBean> getLists() { return lists; }
        public List<CardBean> getCard() { return card; }
        public List<CardBean> getCardpay() { return cardpay; }
        public List<CouponsBean> getCoupons() { return coupons; }
        public String getFanli() { return fanli; }
        public String getBox_content() { return box_content; }

        /**
         * An activity entry: just a title and the openurl to open.
         */
        public static class ListsBean {
            private String post_title;
            private String openurl;

            public String getPost_title() { return post_title; }
            public String getOpenurl() { return openurl; }
        }

        /**
         * Gift entry. remain_num and end_time are strings, so stock or expiry checks parse them
         * first. setStatus lets a screen change status in place without reloading the tab.
         */
        public static class CardBean {
            private String id;
            private String name;
            private String excerpt;
            private String end_time;
            private String card_context;
            private String card_image;
            private String remain_num;
            private String status;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getExcerpt() { return excerpt; }
            public String getEnd_time() { return end_time; }
            public String getCard_context() { return card_context; }
            public String getCard_image() { return card_image; }
            public String getRemain_num() { return remain_num; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
        }

        /**
         * Coupon entry, like MainDataResult's CouponsBean with an extra time field.
         */
        public static class CouponsBean {
            private String id;
            private String coupon_money;
            private String pay_money;
            private String time;

            public String getId() { return id; }
            public String getCoupon_money() { return coupon_money; }
            public String getPay_money() { return pay_money; }
            public String getTime() { return time; }
        }

        /**
         * Gift entry without card_context and card_image, also with a status setter.
         */
        public static class CardpayBean {
            private String id;
            private String name;
            private String excerpt;
            private String end_time;
            private String remain_num;
            private String status;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getExcerpt() { return excerpt; }
            public String getEnd_time() { return end_time; }
            public String getRemain_num() { return remain_num; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
        }
    }
}
