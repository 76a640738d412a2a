/*
 * Models one topic comment with a page of its replies: CBean c holds the page counters, the
 * comment itself as MainBean and the replies as ListsBean entries. Both types share avatar,
 * full_name, content and createtime. Only the comment also carries good, isgood, superX and an
 * interaction_bar count.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * A topic comment with one page of its replies.
 */
public class TopicCommentDetail {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private int now_page;
        private int total_page;
        /**
         * The comment is kept apart from lists, so the reply list holds only replies.
         */
        private MainBean main;
        private List<ListsBean> lists;

        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public MainBean getMain() { return main; }
        public List<ListsBean> getLists() { return lists; }

        public static class MainBean {
            private String avatar;
            private String full_name;
            private String content;
            private String createtime;
            private String good;
            /**
             * isgood and superX are ints, while good is a string, so only the first two compare as
             * numbers.
             */
            private int isgood;
            private int superX;
            private Interaction_barBean interaction_bar;

            public String getAvatar() { return avatar; }
            public String getFull_name() { return full_name; }
            public String getContent() { return content; }
            public String getCreatetime() { return createtime; }
            public String getGood() { return good; }
            public int getIsgood() { return isgood; }
            public int getSuperX() { return superX; }
            public Interaction_barBean getInteraction_bar() { return interaction_bar; }

            /**
             * Wraps a single count string, read as getInteraction_bar().getCount(). That call
             * throws NullPointerException if interaction_bar is null.
             */
            public static class Interaction_barBean {
                private String count;

                public String getCount() { return count; }
            }
        }

        public static class ListsBean {
            private String avatar;
            private String full_name;
            private String content;
            private String createtime;

            public String getAvatar() { return avatar; }
            public String getFull_name() { return full_name; }
            public String getContent() { return content; }
            public String getCreatetime() { return createtime; }
        }
    }
}
