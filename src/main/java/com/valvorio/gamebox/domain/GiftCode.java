package com.valvorio.gamebox.domain;

/**
 * Result of a gift claim: a 1 = success with the code in c, b = message.
 */
public class GiftCode {

    private int a;
    private String b;
    private CBean c;

    public int getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String code;

        public String getCode() { return code; }
    }
}
