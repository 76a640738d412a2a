/*
 * Holds the whole lucky draw page in one reply: page text, share fields, wheel data, the times
 * left and a list of recent winner entries.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * The lucky draw page: wheel, rules, share data, times left and recent winners.
 */
public class CoinDrawResult {

    private String title;
    private String description;
    private String icon;
    private String url;
    private String post_content;
    private String roulette;
    /**
     * Times left is a string, so parse it, e.g. "0" to 0, before comparing it with zero.
     */
    private String times;
    private List<ListsBean> lists;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getUrl() { return url; }
    public String getPost_content() { return post_content; }
    public String getRoulette() { return roulette; }
    public String getTimes() { return times; }
    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String username;
        private String lottery_log_cont;

        public String getUsername() { return username; }
        /**
         * Each winner entry holds only a name and one line of text.
         */
        public String getLottery_log_cont() { return lottery_log_cont; }
    }
}
