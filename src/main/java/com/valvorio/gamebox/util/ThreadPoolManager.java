package com.valvorio.gamebox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool of background threads.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
