package com.valvorio.gamebox.domain;

/**
 * Result of one draw: a 1 = success, c = the wheel position and prize.
 */
public class CoindrawStartPrizeResult {

    private int a;
    private String b;
    private CBean c;

    public int getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String position;
        private String title;

        public String getPosition() { return position; }
        public String getTitle() { return title; }
    }
}
