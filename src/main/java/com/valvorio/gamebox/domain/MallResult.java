/*
 * Holds the user's goods exchange records as a list c of CBean. Each record has the same string
 * fields as MallExchangeResult's list items: gid, name, image, price and quantity.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * Items shown by MallAdapter: the user's goods exchange records (c).
 */
public class MallResult {
    private List<CBean> c;

    public List<CBean> getC() { return c; }

    public static class CBean {
        private String gid;
        private String name;
        private String image;
        private String price;
        private String quantity;

        public String getGid() { return gid; }
        public String getName() { return name; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getQuantity() { return quantity; }
    }
}
