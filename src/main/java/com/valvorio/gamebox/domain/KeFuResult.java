/*
 * Models the customer-service page: CBean c gathers a picture, a list of contact entries and the
 * help articles, all read only through getters.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * Customer service page: contacts, WeChat code and the help entries grouped by page.
 */
public class KeFuResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String weixin_pic;
        private List<ServerBean> server;
        /**
         * The outer list has one inner list per page of help entries. For example, news.get(0) is
         * the first page's entries and news.get(0).get(0) is that page's first article.
         */
        private List<List<NewsBean>> news;

        public String getWeixin_pic() { return weixin_pic; }
        public List<ServerBean> getServer() { return server; }
        public List<List<NewsBean>> getNews() { return news; }

        public static class NewsBean {
            private String post_title;
            private String post_content;

            public String getPost_title() { return post_title; }
            public String getPost_content() { return post_content; }
        }

        /**
         * Each contact entry keeps flag, value, keyan and text as plain strings, with no checks on
         * them here.
         */
        public static class ServerBean {
            private String flag;
            private String value;
            private String keyan;
            private String text;

            public String getFlag() { return flag; }
            public String getValue() { return value; }
            public String getKeyan() { return keyan; }
            public String getText() { return text; }
        }
    }
}
