/*
 * Wraps a list of game types, each holding only a name.
 */
package com.valvorio.gamebox.domain;

import java.util.List;

/**
 * The game types of the all-games screen.
 */
public class GameTpeAllResult {

    private String a;
    /**
     * Null if never filled in; check it before use.
     */
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String name;

        public String getName() { return name; }
    }
}
