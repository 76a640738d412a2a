package com.valvorio.gamebox.domain;

/** A game's type tag as the lists and the detail show it: its name and the two colours of its gradient. */
public class GametypeBean {
    private String name;
    private String color1;
    private String color2;

    public String getName() { return name; }
    public String getColor1() { return color1; }
    public String getColor2() { return color2; }
}
