package com.valvorio.gamebox.domain;

/**
 * Status reply with no payload: a "1" = success, b = message.
 */
public class ABResult {

    private String a;
    private String b;

    public String getA() { return a; }
    public String getB() { return b; }
}
