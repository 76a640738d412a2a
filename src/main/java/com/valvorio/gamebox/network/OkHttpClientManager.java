package com.valvorio.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: one shared OkHttpClient, form posts, replies parsed with Gson into the
 * callback's type and delivered on the main thread.
 */
public class OkHttpClientManager {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static Handler delivery;

    /**
     * Builds a form post; params are name/value pairs, a null value is sent as "".
     */
    private static Request buildPost(String url, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * Synchronous form post; returns the reply body, throws on a network error or an HTTP error.
     */
    public static String postSync(String url, String... params) throws IOException {
        try (Response response = client.newCall(buildPost(url, params)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * Asynchronous form post; the reply is parsed into the callback's type (a String passes
     * through) and the callback runs on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static void postAsyn(String url, final ResultCallback<?> callback, String... params) {
        final Request request = buildPost(url, params);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    final Object result = callback.mType == String.class ? body : gson.fromJson(body, callback.mType);
                    deliver(() -> ((ResultCallback<Object>) callback).onResponse(result));
                } catch (Exception e) {
                    deliver(() -> callback.onError(request, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs r on the main thread.
     */
    static synchronized void deliver(Runnable r) {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        delivery.post(r);
    }

    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
