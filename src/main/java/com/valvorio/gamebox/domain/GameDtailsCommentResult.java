/*
 * Nests a page of comments two levels deep: the top bean holds a comments bean with page numbers
 * and rows. Each row keeps its counts as ints, carries a flag bean and reply previews, and has
 * setters only for good and isgood, so a like can be applied to a row in place. The news bean
 * holds only a type with a title and is not a field of any bean here.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of a game's comments on the detail screen.
 */
public class GameDtailsCommentResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        private CommentsBean comments;

        public CommentsBean getComments() { return comments; }

        public static class CommentsBean {
            private int now_page;
            private int total_page;
            private List<ListsBean> lists;

            public int getNow_page() { return now_page; }
            public int getTotal_page() { return total_page; }
            public List<ListsBean> getLists() { return lists; }

            public static class ListsBean {
                private String id;
                private String avatar;
                private String full_name;
                private String content;
                private String createtime;
                /**
                 * Counts are ints here but strings in CommentsResult, so copying a row across
                 * needs conversion, e.g. "4" parsed to 4.
                 */
                private int good;
                private int isgood;
                private int number_reply;
                private int score;
                private int supermemberlevel;
                private DataflagBean dataflag;
                /**
                 * Reply previews hold only a name and text; the list is null if none were filled
                 * in.
                 */
                private List<ListscommentsBean> listscomments;

                public String getId() { return id; }
                public String getAvatar() { return avatar; }
                public String getFull_name() { return full_name; }
                public String getContent() { return content; }
                public String getCreatetime() { return createtime; }
                public int getGood() { return good; }
                /**
                 * Pairs with setIsgood; set both together, e.g. good from 3 to 4 along with the
                 * new isgood, so the count and the state agree.
                 */
                public void setGood(int good) { this.good = good; }
                public int getIsgood() { return isgood; }
                public void setIsgood(int isgood) { this.isgood = isgood; }
                public int getNumber_reply() { return number_reply; }
                public int getScore() { return score; }
                public int getSupermemberlevel() { return supermemberlevel; }
                public DataflagBean getDataflag() { return dataflag; }
                public List<ListscommentsBean> getListscomments() { return listscomments; }

                public static class ListscommentsBean {
                    private String full_name;
                    private String content;

                    public String getFull_name() { return full_name; }
                    public String getContent() { return content; }
                }

                /**
                 * Four read-only strings; unlike CommentsResult's flag bean, this one has getters
                 * and no setters.
                 */
                public static class DataflagBean {
                    private String fz;
                    private String pl;
                    private String qd;
                    private String th;

                    public String getFz() { return fz; }
                    public String getPl() { return pl; }
                    public String getQd() { return qd; }
                    public String getTh() { return th; }
                }
            }
        }

        /**
         * No field in this file holds this type, so a CommentsBean or CBean never carries one.
         */
        public static class DatanewsBean {
            public static class GlBean {
                private String post_title;

                public String getPost_title() { return post_title; }
            }
        }
    }
}
