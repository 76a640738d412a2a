/*
 * Models one page of claimed gifts nested as c, then page counters and a list. This mirrors
 * GiftHallResult's layout but with different entry fields.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the user's claimed gifts.
 */
public class MyGift {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<ListsBean> getLists() { return lists; }

        /**
         * One claimed gift, with card_info, card_image and time as plain strings; no id field is
         * kept.
         */
        public static class ListsBean {
            private String gamename;
            private String card_image;
            private String card_info;
            private String time;

            public String getGamename() { return gamename; }
            public String getCard_image() { return card_image; }
            public String getCard_info() { return card_info; }
            public String getTime() { return time; }
        }
    }
}
