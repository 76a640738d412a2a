/*
 * Holds the past topics as a list of posts, each with only an id and a post_title, both strings.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * The past topics.
 */
public class PastTopicResult {

    private List<PostsBean> posts;

    public List<PostsBean> getPosts() { return posts; }

    public static class PostsBean {
        private String id;
        private String post_title;

        public String getId() { return id; }
        public String getPost_title() { return post_title; }
    }
}
