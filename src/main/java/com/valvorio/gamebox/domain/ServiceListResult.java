/*
 * Models one page of server openings: page counters and a list named server, each entry being one
 * game's opening with its type tags.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of the server openings.
 */
public class ServiceListResult {

    private int now_page;
    private int total_page;
    private List<ServerBean> server;

    public int getNow_page() { return now_page; }
    public int getTotal_page() { return total_page; }
    public List<ServerBean> getServer() { return server; }

    public static class ServerBean {
        private String gid;
        private String gamename;
        private String content;
        private String start_time;
        private String h5;
        /**
         * status and isnew are ints here, unlike the string isnew in ServiceNewListResult, so they
         * compare as numbers and read 0 when absent.
         */
        private int status;
        private int isnew;
        /**
         * Reuses GametypeBean for the tag list.
         */
        private List<GametypeBean> gametype;

        public String getGid() { return gid; }
        public String getGamename() { return gamename; }
        public String getContent() { return content; }
        public String getStart_time() { return start_time; }
        public String getH5() { return h5; }
        public int getStatus() { return status; }
        public int getIsnew() { return isnew; }
        public List<GametypeBean> getGametype() { return gametype; }

    }
}
