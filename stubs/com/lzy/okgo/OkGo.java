/*
 * A small replacement of OkGo 3.x, written for this project (the library is not served): holds the
 * application context and the OkHttp client that the downloads use, and builds GET requests.
 * MyApplication calls OkGo.getInstance().init(this) once at start.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();
    private Application context;
    private OkHttpClient okHttpClient;

    public static OkGo getInstance() {
        return instance;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * The application given to init, or null before it.
     */
    public Context getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
