package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of treasure hunts; in the user's records each also holds the user's codes and its state.
 */
public class TreasureResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String id;
            private String title;
            private String pic1;
            private String price;
            private String total;
            private String number;
            private String qihao;
            private String countcodelists;
            /** Not read here: a record is handed on whole to CoinBuyAnswerActivity, which shows these codes. */
            private List<String> codelists;
            /** 1 进行中, 2 已中奖, 3 未中奖 */
            private int state;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getPic1() { return pic1; }
            public String getPrice() { return price; }
            public String getTotal() { return total; }
            public String getNumber() { return number; }
            public String getQihao() { return qihao; }
            public String getCountcodelists() { return countcodelists; }
            public int getState() { return state; }
        }
    }
}
