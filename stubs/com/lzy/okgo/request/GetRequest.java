/*
 * A small replacement of OkGo 3.x's GetRequest, written for this project: the URL of a GET that
 * OkDownload fetches into a file.
 */
package com.lzy.okgo.request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
