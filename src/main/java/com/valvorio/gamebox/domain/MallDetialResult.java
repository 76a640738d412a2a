/*
 * Holds a mall item's detail reply as a string a and a list c of CBean records. Each record has
 * name, image, details, price and quantity as strings.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * A mall item's detail (c holds the one item).
 */
public class MallDetialResult {

    private String a;
    /**
     * The item is read from index 0 of this list, so a null or empty list yields no item.
     */
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String name;
        private String image;
        private String details;
        private String price;
        private String quantity;

        public String getName() { return name; }
        public String getImage() { return image; }
        public String getDetails() { return details; }
        public String getPrice() { return price; }
        public String getQuantity() { return quantity; }
    }
}
