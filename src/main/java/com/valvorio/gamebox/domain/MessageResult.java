/*
 * Models one page of the user's messages: string fields a and b, the page number nowpage, the
 * count allnum and the message list c.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the user's messages; status "0" = unread.
 */
public class MessageResult {

    private String a;
    private String b;
    private int nowpage;
    private int allnum;
    private List<CBean> c;

    public String getA() { return a; }
    public String getB() { return b; }
    public int getNowpage() { return nowpage; }
    public int getAllnum() { return allnum; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String id;
        private String title;
        private String url;
        private String content;
        private String addtime;
        private String status;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getContent() { return content; }
        public String getAddtime() { return addtime; }
        public String getStatus() { return status; }
        /**
         * The only setter in this class. It lets a screen change a message's status locally, for
         * example after opening an unread "0" message, without reloading the page.
         */
        public void setStatus(String status) { this.status = status; }
    }
}
