/*
 * Wraps one draw's title, qihao and the user's codes in a nested bean.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * The user's codes in one treasure draw.
 */
public class CoinBuyAnswerResult {

    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String title;
        private String qihao;
        private String countcodelists;
        private List<String> codelists;

        public String getTitle() { return title; }
        public String getQihao() { return qihao; }
        /**
         * A separate string count; nothing here keeps it equal to codelists.size().
         */
        public String getCountcodelists() { return countcodelists; }
        public List<String> getCodelists() { return codelists; }
    }
}
