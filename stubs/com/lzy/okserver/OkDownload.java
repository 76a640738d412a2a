/*
 * A small replacement of OkServer 2.x's OkDownload, written for this project (the library is not
 * served): the download tasks by tag, rebuilt from DownloadManager's kept records, run on a pool
 * of three threads (waiting ones by priority). Files go to the app's external files dir
 * "download", or files/download when there is none.
 */
package com.lzy.okserver;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static OkDownload instance;
    private final Map<String, DownloadTask> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    private final ExecutorService threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private OkDownload() {
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            taskMap.put(progress.tag, new DownloadTask(progress));
        }
    }

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    /**
     * The task kept under the tag, or a new one for the request (save() keeps it across restarts).
     */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Map<String, DownloadTask> tasks = getInstance().getTaskMap();
        synchronized (tasks) {
            DownloadTask task = tasks.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                tasks.put(tag, task);
            }
            return task;
        }
    }

    /**
     * The tasks of the given records, reusing the ones already known.
     */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        Map<String, DownloadTask> tasks = getInstance().getTaskMap();
        List<DownloadTask> result = new ArrayList<>();
        synchronized (tasks) {
            for (Progress progress : progressList) {
                DownloadTask task = tasks.get(progress.tag);
                if (task == null) {
                    task = new DownloadTask(progress);
                    tasks.put(progress.tag, task);
                }
                result.add(task);
            }
        }
        return result;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * Stops the task and forgets it; its file stays.
     */
    public void removeTask(String tag) {
        DownloadTask task = getTask(tag);
        if (task != null) {
            task.remove(false);
        }
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public File getFolder() {
        Context context = OkGo.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("call OkGo.getInstance().init(application) first");
        }
        File folder = context.getExternalFilesDir("download");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "download");
        }
        folder.mkdirs();
        return folder;
    }
}
