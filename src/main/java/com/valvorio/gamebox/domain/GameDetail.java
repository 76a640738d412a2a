/*
 * Wraps one game's details in a single nested bean: text for the header and description sections,
 * counters, package and link fields, and lists of types, screenshots and news items. The counts
 * mix types: commentsnum and dealnum are ints, while game_hit, downloadnum, asknum and answernum
 * are strings that need parsing before any arithmetic.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * A game's detail page; posted as a sticky event to its tabs.
 */
public class GameDetail {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String id;
        private String gamename;
        private String pic1;
        private String gamenotice;
        private String excerpt;
        private String box_content;
        private String fanli;
        private String vip;
        private String mobile_game;
        private String mobile_gameid;
        /**
         * The package name is kept as given; nothing here checks its form.
         */
        private String apkname;
        private String weburl;
        private String openurl;
        private String game_hit;
        private String downloadnum;
        private String gamesize;
        private String asknum;
        private String answernum;
        /**
         * These are ints, so a missing count reads 0 rather than null, unlike the string counters
         * above.
         */
        private int commentsnum;
        private int dealnum;
        /**
         * Named gametypes here but gametype in the list replies, though both hold GametypeBean.
         */
        private List<GametypeBean> gametypes;
        /**
         * Screenshots come as beans holding only a url, so callers read each address through
         * getUrl.
         */
        private List<PhotoBean> photo;
        private List<NewSbean> news;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getGamenotice() { return gamenotice; }
        public String getExcerpt() { return excerpt; }
        public String getBox_content() { return box_content; }
        public String getFanli() { return fanli; }
        public String getVip() { return vip; }
        public String getMobile_game() { return mobile_game; }
        public String getMobile_gameid() { return mobile_gameid; }
        public String getApkname() { return apkname; }
        public String getWeburl() { return weburl; }
        public String getOpenurl() { return openurl; }
        public String getGame_hit() { return game_hit; }
        public String getDownloadnum() { return downloadnum; }
        public String getGamesize() { return gamesize; }
        public String getAsknum() { return asknum; }
        public String getAnswernum() { return answernum; }
        public int getCommentsnum() { return commentsnum; }
        public int getDealnum() { return dealnum; }
        public List<GametypeBean> getGametypes() { return gametypes; }
        public List<PhotoBean> getPhoto() { return photo; }
        public List<NewSbean> getNews() { return news; }

        public static class PhotoBean {
            private String url;

            public String getUrl() { return url; }
        }

        /**
         * Each news item holds only a title and an openurl.
         */
        public static class NewSbean {
            private String post_title;
            private String openurl;

            public String getPost_title() { return post_title; }
            public String getOpenurl() { return openurl; }
        }
    }
}
