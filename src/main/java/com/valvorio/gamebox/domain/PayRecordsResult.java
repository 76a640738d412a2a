/*
 * Models one page of the user's payments. It nests the page under a field named data rather than
 * c, so readers go through getData().getLists().
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the user's payments.
 */
public class PayRecordsResult {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<ListsBean> getLists() { return lists; }

        /**
         * One payment. time, money, other and state are all strings, with no value checks here.
         */
        public static class ListsBean {
            private String time;
            private String money;
            private String other;
            private String state;

            public String getTime() { return time; }
            public String getMoney() { return money; }
            public String getOther() { return other; }
            public String getState() { return state; }
        }
    }
}
