package com.valvorio.gamebox.domain;

/**
 * A home pop-up: its picture, url and the screen that jumptype opens.
 */
public class SlideResult {

    private int jumptype;
    private String slide_pic;
    private String slide_url;

    public int getJumptype() { return jumptype; }
    public String getSlide_pic() { return slide_pic; }
    public String getSlide_url() { return slide_url; }
}
