/*
 * Wraps a page of comment rows in a nested bean. Each row carries the author, text, time, like
 * count and like state, rating, member level, a flag bean and reply previews. Unlike most replies
 * here, rows have setters, so a row can be built or changed field by field, such as raising its
 * like count after a tap.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One page of questions or comments, also the shape a clicked comment is copied into.
 */
public class CommentsResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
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
            private String good;
            /**
             * The like state is an int while the like count beside it is a string. A like
             * therefore means setting isgood and rewriting good as text, e.g. "3" parsed, raised
             * and stored as "4".
             */
            private int isgood;
            private String number_reply;
            private String score;
            private int supermemberlevel;
            private DataflagBean dataflag;
            private List<listscomments> listscomments;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getFull_name() { return full_name; }
            public void setFull_name(String full_name) { this.full_name = full_name; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getCreatetime() { return createtime; }
            public void setCreatetime(String createtime) { this.createtime = createtime; }
            public String getGood() { return good; }
            public void setGood(String good) { this.good = good; }
            public int getIsgood() { return isgood; }
            public void setIsgood(int isgood) { this.isgood = isgood; }
            public String getNumber_reply() { return number_reply; }
            /**
             * Here good, number_reply and score are strings, while GameDtailsCommentResult keeps
             * them as ints, so copying a row between the two needs conversion, e.g. 5 to "5".
             */
            public String getScore() { return score; }
            public int getSupermemberlevel() { return supermemberlevel; }
            /**
             * There is only a setter, so the flags can be stored but not read back through this
             * class.
             */
            public void setDataflag(DataflagBean dataflag) { this.dataflag = dataflag; }
            public List<listscomments> getListscomments() { return listscomments; }

            public static class DataflagBean {
                private String fz;
                private String pl;
                private String qd;
                private String th;

                public void setFz(String fz) { this.fz = fz; }
                public void setPl(String pl) { this.pl = pl; }
                public void setQd(String qd) { this.qd = qd; }
                public void setTh(String th) { this.th = th; }
            }

            /**
             * A lower-case nested type used under that name; each reply preview holds only a name
             * and text, with no setters.
             */
            public static class listscomments {
                private String full_name;
                private String content;

                public String getFull_name() { return full_name; }
                public String getContent() { return content; }
            }
        }
    }
}
