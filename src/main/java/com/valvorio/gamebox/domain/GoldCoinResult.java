package com.valvorio.gamebox.domain;

/**
 * The user's balances on the exchange screen: coupons (money) and gold.
 */
public class GoldCoinResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        private String gold;
        private String money;

        public String getGold() { return gold; }
        public String getMoney() { return money; }
    }
}
