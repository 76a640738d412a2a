package com.valvorio.gamebox.domain;

/**
 * Status reply (a "1" = success, b = message) whose payload c is a plain value.
 */
public class ABCResult {

    private String a;
    private String b;
    private String c;

    public String getA() { return a; }
    public String getB() { return b; }
    public String getC() { return c; }
}
