/*
 * Provides one lazily created executor for background work, built once under double-checked
 * locking. Runnables passed to execute run on its pool threads, and a null runnable is ignored.
 */
package com.renlevio.transport.base.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared background pool for short tasks.
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;

    private final ExecutorService executor;

    private ThreadPoolManager() {
        // The pool has at least two threads: a one-core device still gets 2, and an 8-core device
        // gets 8.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // With an unbounded queue the pool never grows past its core size, and extra tasks wait in
        // submission order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Core threads also exit after 30 idle seconds, so an idle app keeps no pool threads
        // alive.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
