/*
 * Holds one page of trade listings, each with a title, server and price, plus the page numbers.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of a game's trade listings (accounts on sale).
 */
public class DealListResult {
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String title;
        private String servername;
        /**
         * The price is text; parse it before any sum or sort, since text order puts "100" before
         * "20".
         */
        private String price;

        public String getTitle() { return title; }
        public String getServername() { return servername; }
        public String getPrice() { return price; }
    }
}
