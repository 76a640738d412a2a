package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the user's rebate applications for a game, with the game's name and rebate rule.
 */
public class RebateRecordResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String gamename;
        private String fanli;
        private int now_page;
        private int total_page;
        private List<RebateBean> lists;

        public String getGamename() { return gamename; }
        public String getFanli() { return fanli; }
        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<RebateBean> getLists() { return lists; }
    }
}
