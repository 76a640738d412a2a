package com.valvorio.gamebox.domain;

/**
 * Holder of the event list type that MessageChildFragment keeps.
 */
public class EventBean {

    public static class ListsBean {
    }
}
