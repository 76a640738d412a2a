/*
 * Wraps a page of one game's coupons and its page numbers in a nested bean.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of a game's coupons in the coupon dialog.
 */
public class GameDjqResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        /**
         * Returns the list itself, not a copy.
         */
        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String id;
            private String gamename;
            private String time;
            /**
             * Both amounts are text such as "100" and "10"; parse them before comparing, since
             * "100" sorts before "20" as a string.
             */
            private String pay_money;
            private String coupon_money;
            /**
             * first_charge is an int while status is a string, so the two flags need different
             * kinds of checks.
             */
            private int first_charge;
            private String status;

            public String getId() { return id; }
            public String getGamename() { return gamename; }
            public String getTime() { return time; }
            public String getPay_money() { return pay_money; }
            public String getCoupon_money() { return coupon_money; }
            public int getFirst_charge() { return first_charge; }
            public String getStatus() { return status; }
        }
    }
}
