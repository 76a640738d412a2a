/*
 * Holds one server opening as three strings (its name, its start time and servestop), with getters
 * only and no parsing.
 */
package com.valvorio.gamebox.domain;

/**
 * One server opening of a game.
 */
public class NewServerResult {

    private String servername;
    private String start_time;
    private String servestop;

    public String getServername() { return servername; }
    public String getStart_time() { return start_time; }
    public String getServestop() { return servestop; }
}
