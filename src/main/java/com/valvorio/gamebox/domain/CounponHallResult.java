/*
 * Wraps a page of coupon hall entries and its page numbers in a nested bean.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the coupon hall.
 */
public class CounponHallResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        /**
         * Returns the list itself, not a copy, so a caller's changes to it show here.
         */
        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String id;
            private String gamename;
            private String name;
            /**
             * Coupons left are total_number minus used, e.g. 100 and 37 leave 63; nothing here
             * keeps used at or below total_number.
             */
            private int total_number;
            private int used;

            public String getId() { return id; }
            public String getGamename() { return gamename; }
            public String getName() { return name; }
            public int getTotal_number() { return total_number; }
            public int getUsed() { return used; }
        }
    }
}
