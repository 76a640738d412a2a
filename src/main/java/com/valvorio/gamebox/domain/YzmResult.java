package com.valvorio.gamebox.domain;

/**
 * Status reply of code, password and nickname requests: a "1" = success, b = message.
 */
public class YzmResult {

    private String a;
    private String b;

    public String getA() { return a; }
    public String getB() { return b; }
}
