/*
 * Holds one page of bookable games with the page numbers needed for paging.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the games open for booking.
 */
public class BookGameListResult {

    /**
     * Page numbers are ints, so an unfilled value reads as 0.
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
        private String excerpt;
        /**
         * The discount is text; parse it before any arithmetic.
         */
        private String box_discount;
        /**
         * Booking state is a string, so checks must compare text; an unset value is null, not 0.
         */
        private String booking;
        private List<String> fuli;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getExcerpt() { return excerpt; }
        public String getBox_discount() { return box_discount; }
        public String getBooking() { return booking; }
        public List<String> getFuli() { return fuli; }
    }
}
