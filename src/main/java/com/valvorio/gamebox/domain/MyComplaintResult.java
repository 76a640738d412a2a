/*
 * Models one page of the user's complaints: paging counters and a list of entries, each with
 * gamename, description, remarks and addtime as strings.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the user's complaints with the service's answers.
 */
public class MyComplaintResult {

    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    public List<ListsBean> getLists() { return lists; }

    /**
     * addtime is kept as the raw string, so sorting or formatting by time needs parsing.
     */
    public static class ListsBean {
        private String gamename;
        private String description;
        private String remarks;
        private String addtime;

        public String getGamename() { return gamename; }
        public String getDescription() { return description; }
        public String getRemarks() { return remarks; }
        public String getAddtime() { return addtime; }
    }
}
