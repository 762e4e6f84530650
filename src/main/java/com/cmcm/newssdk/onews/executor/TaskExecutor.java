package com.cmcm.newssdk.onews.executor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the news SDK's storage and report work off the calling thread.
 */
public class TaskExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "onews-task-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
