/*
 * Thread pool with four core threads, a queue of 128 tasks and at most eight threads.
 */
package com.game.sdk.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The bounded pool behind BaseNetTask.TASK_EXECUTOR, used when ASYNC_TASK_CONFIG is 1.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    public TaskExecutor() {
        // Threads beyond four start only once the queue is full; past that, submitting throws
        // RejectedExecutionException, and idle extra threads end after 30 seconds.
        super(4, 8, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    }
}
