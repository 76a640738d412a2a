package com.valvorio.gamebox.myinterface;

public interface VersionUpdateImpl {

    /**
     *开始服务下载
     * @param url
     */
    void bindService(String url);

}
