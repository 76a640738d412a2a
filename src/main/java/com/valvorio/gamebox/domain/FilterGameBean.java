/*
 * Wraps a list of games, each with an id, name, picture and three string flags.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * Games shown by FilterAdapter: the search screen's replies (hot games, search results).
 */
public class FilterGameBean {

    private String a;
    /**
     * Null if never filled in; check it before use.
     */
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String id;
        /**
         * h5, otherpay and flag are all strings, so checks on them must compare text rather than
         * numbers.
         */
        private String h5;
        private String gamename;
        private String otherpay;
        private String flag;
        private String pic;

        public String getId() { return id; }
        public String getH5() { return h5; }
        public String getGamename() { return gamename; }
        public String getOtherpay() { return otherpay; }
        public String getFlag() { return flag; }
        public String getPic() { return pic; }
    }
}
