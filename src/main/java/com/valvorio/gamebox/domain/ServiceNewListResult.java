/*
 * Models one page of games with new servers: page counters and a list of entries with name,
 * picture, type text, tags and several string flags.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the games with new servers.
 */
public class ServiceNewListResult {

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
        private String typeword;
        /**
         * todayserver, isfire and isnew are strings, so checks on them compare text, not numbers,
         * and a missing flag is null rather than 0.
         */
        private String todayserver;
        private String isfire;
        private String isnew;
        private String h5;
        /**
         * The tag list shares GametypeBean with ServiceListResult and MainDataResult.
         */
        private List<GametypeBean> gametype;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getTypeword() { return typeword; }
        public String getTodayserver() { return todayserver; }
        public String getIsfire() { return isfire; }
        public String getIsnew() { return isnew; }
        public String getH5() { return h5; }
        public List<GametypeBean> getGametype() { return gametype; }

    }
}
