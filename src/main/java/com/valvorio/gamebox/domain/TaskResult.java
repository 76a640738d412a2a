package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * One task list (新手, 每日 or 成就): each task's gold and its state.
 */
public class TaskResult {
    private String a;
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String id;
        private String title;
        private String gold;
        /** 0 not done, 1 done with its gold waiting, 2 gold taken */
        private int status;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getGold() { return gold; }
        public int getStatus() { return status; }
    }
}
