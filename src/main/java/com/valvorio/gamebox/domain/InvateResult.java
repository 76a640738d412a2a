/*
 * Wraps the user's invite totals in CBean c. All three totals are kept as strings, so any
 * arithmetic on them needs parsing first.
 */
package com.valvorio.gamebox.domain;

/**
 * The user's invite totals.
 */
public class InvateResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String number;
        private String money;
        private String bigword;

        public String getNumber() { return number; }
        public String getMoney() { return money; }
        public String getBigword() { return bigword; }
    }
}
