package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * The games that gold can be exchanged into coupons for.
 */
public class ExchangeGameResult {

    private String a;
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String id;
        private String gamename;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
    }
}
