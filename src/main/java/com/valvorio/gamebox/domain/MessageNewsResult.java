/*
 * Models one page of news or event posts. The paging counters sit at top level here, not inside a
 * nested c as in GiftHallResult.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of news or game events.
 */
public class MessageNewsResult {

    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    public List<ListsBean> getLists() { return lists; }

    /**
     * One post. openurl and pic1 are kept as given, and post_date is a string, not a parsed date.
     */
    public static class ListsBean {
        private String id;
        private String openurl;
        private String pic1;
        private String post_title;
        private String post_date;

        public String getId() { return id; }
        public String getOpenurl() { return openurl; }
        public String getPic1() { return pic1; }
        public String getPost_title() { return post_title; }
        public String getPost_date() { return post_date; }
    }
}
