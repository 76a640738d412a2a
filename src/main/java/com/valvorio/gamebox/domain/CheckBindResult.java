/*
 * Wraps a status field and a nested bean that describes the phone binding.
 */
package com.valvorio.gamebox.domain;

/**
 * Phone binding state: c.state 0 = not bound, c.check 0 = not verified.
 */
public class CheckBindResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        /**
         * An int, so a state that is never filled in reads as 0, the same as not bound.
         */
        private int state;
        private String phoneNumber;
        private int check;

        public int getState() { return state; }
        public String getPhoneNumber() { return phoneNumber; }
        public int getCheck() { return check; }
    }
}
