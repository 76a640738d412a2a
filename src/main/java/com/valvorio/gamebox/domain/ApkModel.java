package com.valvorio.gamebox.domain;

import java.io.Serializable;

/**
 * A game being downloaded; kept in the download task's extra1.
 */
public class ApkModel implements Serializable {

    public String id;
    public String name;
    public String packagename;
    public String iconUrl;
    public String url;
    public int priority;
}
