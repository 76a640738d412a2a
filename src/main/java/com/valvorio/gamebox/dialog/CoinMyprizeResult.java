/*
 * Holds one page of lucky-draw prize records: the current and total page numbers and, for each
 * record, its text, picture and time. The values are read only through getters.
 */
package com.valvorio.gamebox.dialog;

import java.util.List;

/**
 * One page of the user's lucky draw prizes.
 */
public class CoinMyprizeResult {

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
         * One prize record; each of its values, the time included, is kept as text.
         */
        public static class ListsBean {
            private String lottery_log_cont;
            private String pic1;
            private String time;

            public String getLottery_log_cont() { return lottery_log_cont; }
            public String getPic1() { return pic1; }
            public String getTime() { return time; }
        }
    }
}
