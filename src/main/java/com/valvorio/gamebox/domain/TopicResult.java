/*
 * Holds a topic with one page of its comments: a string a and, in c, the topic's id, title and
 * content. The comments are typed as CommentsResult.CBean, so comment paging follows that class's
 * shape.
 */
package com.valvorio.gamebox.domain;

/**
 * A topic (Topic/indexInfo) with one page of its comments.
 */
public class TopicResult {

    private String a;
    private CBean c;

    public String getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        private String id;
        private String post_title;
        private String post_content;
        private CommentsResult.CBean comments;

        public String getId() { return id; }
        public String getPost_title() { return post_title; }
        public String getPost_content() { return post_content; }
        public CommentsResult.CBean getComments() { return comments; }
    }
}
