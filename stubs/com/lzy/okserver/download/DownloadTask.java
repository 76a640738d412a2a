/*
 * A small replacement of OkServer 2.x's DownloadTask, written for this project: downloads one URL
 * into a file over OkHttp on OkDownload's pool, with progress, pause, resume (an HTTP Range from the
 * file's length; a server that ignores it gets a fresh download) and removal. Listeners are called
 * on the main thread.
 */
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable, Comparable<DownloadTask> {

    private static final long REFRESH_NANOS = 300_000_000L;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Object writing = new Object();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /**
     * Keeps the task's record, so that it is listed again after a restart.
     */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * Adds the listener, replacing the one with the same tag.
     */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * Removes the listener with this tag.
     */
    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /**
     * Queues the download unless it is already waiting or loading. A finished task is not fetched
     * again: its whole file is reported finished, a missing or cut one as an error.
     */
    public void start() {
        if (progress.status == Progress.FINISH) {
            File file = new File(progress.filePath);
            if (file.isFile() && file.length() == progress.totalSize) {
                post(l -> l.onFinish(file, progress));
            } else {
                progress.status = Progress.ERROR;
                progress.exception = new IOException("the file " + progress.filePath + " is missing or damaged");
                DownloadManager.getInstance().replace(progress);
                post(l -> {
                    l.onProgress(progress);
                    l.onError(progress);
                });
            }
            return;
        }
        synchronized (this) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            progress.status = Progress.WAITING;
            progress.speed = 0;
            progress.exception = null;
        }
        OkDownload.getInstance().getTaskMap().put(progress.tag, this);
        DownloadManager.getInstance().replace(progress);
        post(l -> {
            l.onStart(progress);
            l.onProgress(progress);
        });
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        synchronized (this) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) {
                return;
            }
            // A loading thread sees this and stops after its current chunk.
            progress.status = Progress.PAUSE;
            progress.speed = 0;
        }
        DownloadManager.getInstance().replace(progress);
        post(l -> l.onProgress(progress));
    }

    /**
     * Stops the download, forgets the task and, if asked, deletes its file.
     */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            progress.status = Progress.NONE;
            progress.speed = 0;
        }
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        post(l -> l.onRemove(progress));
        new Handler(Looper.getMainLooper()).post(listeners::clear);
    }

    /**
     * One download of the task at a time: a resumed one waits until the paused one has stopped writing.
     */
    @Override
    public void run() {
        synchronized (writing) {
            download();
        }
    }

    private void download() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
        }
        post(l -> l.onProgress(progress));
        Response response = null;
        try {
            File file = progress.filePath != null ? new File(progress.filePath) : newFile();
            progress.filePath = file.getAbsolutePath();
            long start = file.exists() ? file.length() : 0;
            response = call(start);
            if (response.code() == 416) {
                // The kept part is not what the server has: download it again.
                response.close();
                start = 0;
                response = call(0);
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = start > 0 && response.code() == 206;
            if (!append) {
                start = 0;
            }
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? 0 : start + length;
            progress.currentSize = start;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long last = System.nanoTime();
                long sinceLast = 0;
                int n;
                while (progress.status == Progress.LOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    sinceLast += n;
                    long now = System.nanoTime();
                    if (now - last >= REFRESH_NANOS) {
                        progress.speed = sinceLast * 1_000_000_000L / (now - last);
                        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                        last = now;
                        sinceLast = 0;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) {
                    return;
                }
                progress.totalSize = progress.currentSize;
                progress.fraction = 1;
                progress.speed = 0;
                progress.status = Progress.FINISH;
            }
            DownloadManager.getInstance().replace(progress);
            post(l -> {
                l.onProgress(progress);
                l.onFinish(file, progress);
            });
        } catch (Exception e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) {
                    return;
                }
                progress.status = Progress.ERROR;
                progress.speed = 0;
                progress.exception = e;
            }
            DownloadManager.getInstance().replace(progress);
            post(l -> {
                l.onProgress(progress);
                l.onError(progress);
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private Response call(long start) throws IOException {
        Request.Builder builder = new Request.Builder().url(progress.url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
    }

    /**
     * A file in OkDownload's folder named after the URL's last segment when that is an .apk,
     * else after the tag.
     */
    private File newFile() {
        String name = Uri.parse(progress.url).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = progress.tag + ".apk";
        }
        return new File(OkDownload.getInstance().getFolder(), name);
    }

    private void post(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                callback.call(listener);
            }
        });
    }

    /**
     * Waiting tasks of higher priority start first.
     */
    @Override
    public int compareTo(DownloadTask other) {
        return Integer.compare(other.progress.priority, progress.priority);
    }

    private interface Callback {
        void call(DownloadListener listener);
    }
}
