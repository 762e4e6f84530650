/*
 * Builds thread factories that name each thread with the given prefix plus a per-factory counter
 * starting at 1, e.g. "io # 1", "io # 2". The atomic counter keeps threads created at the same
 * time distinctly numbered.
 */
package com.cmcm.utils.threading;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory {

    public static ThreadFactory createThreadFactory(@NonNull final String name) {
        return new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + " # " + counter.getAndIncrement());
            }
        };
    }

}
