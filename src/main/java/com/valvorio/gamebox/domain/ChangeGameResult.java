package com.valvorio.gamebox.domain;

/**
 * A suggested game on the game intro tab.
 */
public class ChangeGameResult {

    private String id;
    private String gamename;
    private String pic1;
    private String h5;

    public String getId() { return id; }
    public String getGamename() { return gamename; }
    public String getPic1() { return pic1; }
    public String getH5() { return h5; }
}
