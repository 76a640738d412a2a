/*
 * A small replacement of OkGo 3.x's Progress, written for this project: the state of one download,
 * kept by DownloadManager across restarts.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    /**
     * Downloaded share, 0 to 1.
     */
    public float fraction;
    /**
     * Whole size in bytes, 0 while unknown.
     */
    public long totalSize;
    public long currentSize;
    /**
     * Bytes per second while loading.
     */
    public long speed;
    public volatile int status = NONE;
    public int priority;
    public Serializable extra1;
    public transient Throwable exception;
}
