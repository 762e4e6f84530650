package com.cmcm.orion.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work, one task at a time.
 */
public final class TaskExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
