/*
 * Holds one page of games with the page numbers needed for paging.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the all-games screen, filtered by type.
 */
public class AllGameScreenResult {

    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    /**
     * Returns the list itself, not a copy, so a caller's changes to it change this page.
     */
    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String pic1;
        private String game_tag;
        /**
         * Tag and welfare text arrive as plain strings; any splitting into parts is left to the
         * caller.
         */
        private String welfare;
        private List<GametypeBean> gametype;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getGame_tag() { return game_tag; }
        public String getWelfare() { return welfare; }
        public List<GametypeBean> getGametype() { return gametype; }

    }
}
