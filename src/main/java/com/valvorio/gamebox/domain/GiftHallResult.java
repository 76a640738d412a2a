/*
 * Holds one page of gift entries, nesting the paging counters and the entry list inside CBean.
 * Every field is private and is only read through getters, so its values come from outside the
 * class.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the gift hall.
 */
public class GiftHallResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        /**
         * Page counters are ints, so an absent value reads as 0, not null.
         */
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String id;
            private String gamename;
            private String pic1;
            private String card_context;

            public String getId() { return id; }
            public String getGamename() { return gamename; }
            public String getPic1() { return pic1; }
            public String getCard_context() { return card_context; }
        }
    }
}
