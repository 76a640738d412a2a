/*
 * Models one page of exchangeable mall items: two string fields a and b sit beside CBean c, which
 * holds the page counters and the item list.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the mall's exchangeable items.
 */
public class MallExchangeResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        /**
         * Page counters are ints and read as 0 when absent.
         */
        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public List<ListsBean> getLists() { return lists; }

        /**
         * One item. price and quantity are strings, so any numeric check on them parses them
         * first.
         */
        public static class ListsBean {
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
}
