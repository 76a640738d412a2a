package com.valvorio.gamebox.domain;

/**
 * Register reply: a 1 = success, b = message.
 */
public class RegisterResult {

    private int a;
    private String b;

    public int getA() { return a; }
    public String getB() { return b; }
}
