/*
 * One process-wide cached thread pool: each task runs on an idle thread or a new one, with no
 * limit on how many run at once.
 */
package com.game.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        // Returns at once; the task runs later on a pool thread.
        pool.execute(task);
    }
}
