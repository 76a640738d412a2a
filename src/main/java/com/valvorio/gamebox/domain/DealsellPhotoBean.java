package com.valvorio.gamebox.domain;

/**
 * A picture slot of the complaint form: flag 1 = the add button, 2 = a chosen picture at path.
 */
public class DealsellPhotoBean {

    private int flag;
    private String path;

    public DealsellPhotoBean(int flag, String path) {
        this.flag = flag;
        this.path = path;
    }

    public int getFlag() { return flag; }
    public String getPath() { return path; }
}
