/*
 * Holds one VIP plan as five strings (duration, price, number, revert and discount_price), with
 * getters only, so any price arithmetic parses them first.
 */
package com.valvorio.gamebox.domain;

/**
 * A VIP plan.
 */
public class VipPayListResult {

    private String duration;
    private String price;
    private String number;
    private String revert;
    private String discount_price;

    public String getDuration() { return duration; }
    public String getPrice() { return price; }
    public String getNumber() { return number; }
    public String getRevert() { return revert; }
    public String getDiscount_price() { return discount_price; }
}
