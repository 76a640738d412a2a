package com.valvorio.gamebox.domain;

/**
 * The user's balances: platform coins (money) and gold.
 */
public class CheckPtbResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String gold;
        private String money;

        public String getGold() { return gold; }
        public String getMoney() { return money; }
    }
}
