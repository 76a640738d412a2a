/*
 * Holds one page of a game's gifts with the page numbers needed for paging.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of a game's gifts in the gift dialog; status "1" = claimed, card = the code.
 */
public class GameGiftDialogResult {

    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    /**
     * Returns the list itself, not a copy.
     */
    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String id;
        private String name;
        private String card_context;
        private String card_image;
        private String card;
        /**
         * everyday is a string flag as well; its values are not checked here.
         */
        private String everyday;
        /**
         * status is text, so compare it with "1", not 1; an unset status is null.
         */
        private String status;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCard_context() { return card_context; }
        public String getCard_image() { return card_image; }
        public String getCard() { return card; }
        public String getEveryday() { return everyday; }
        public String getStatus() { return status; }
    }
}
