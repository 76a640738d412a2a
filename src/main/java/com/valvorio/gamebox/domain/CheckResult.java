/*
 * Wraps two top-level strings and a nested bean holding the real name and ID card number.
 */
package com.valvorio.gamebox.domain;

/**
 * The user's real-name data; a "1" = known.
 */
public class CheckResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    /**
     * Null until a nested bean is filled in; guard before reading it.
     */
    public CBean getC() { return c; }

    public static class CBean {
        private String realname;
        private String id_card;

        public String getRealname() { return realname; }
        public String getId_card() { return id_card; }
    }
}
