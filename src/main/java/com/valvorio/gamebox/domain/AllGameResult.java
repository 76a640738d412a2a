/*
 * Holds one page of games plus the page numbers needed to ask for the next page.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of a game list (played games, complaint search).
 */
public class AllGameResult {

    /**
     * A later page exists while now_page is below total_page, e.g. page 2 of 5; both stay 0 if
     * never filled in.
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
        private String box_discount;
        private String typeword;
        private List<String> fuli;
        private List<GametypeBean> gametype;
        /**
         * Has a setter but no getter here, so a mark set on an item cannot be read back through
         * this class.
         */
        private int h5;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getBox_discount() { return box_discount; }
        public String getTypeword() { return typeword; }
        public List<String> getFuli() { return fuli; }
        public List<GametypeBean> getGametype() { return gametype; }
        public void setH5(int h5) { this.h5 = h5; }

    }
}
