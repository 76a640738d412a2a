package com.valvorio.gamebox.domain;

/**
 * Download link reply: a below 0 = refused with message b, else c is the url.
 */
public class NewDownloadBean {

    private String a;
    private String b;
    private String c;

    public String getA() { return a; }
    public String getB() { return b; }
    public String getC() { return c; }
}
