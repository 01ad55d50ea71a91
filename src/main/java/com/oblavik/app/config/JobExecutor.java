/*
 * Runs submitted jobs on one bounded thread pool sized from the processor count, reached through a
 * lazily created shared instance. Threads come from an inner factory that names them from a
 * counter kept on the executor.
 */
package com.oblavik.app.config;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor implements Executor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 5;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private final ThreadPoolExecutor threadPool;
    private int threadCount = 0;
    private static JobExecutor instance;

    public JobExecutor() {
        // With 4 processors there are 5 core threads and up to 128 queued jobs, then extra threads
        // up to 9. A 138th concurrent job is rejected by the pool's default policy with
        // RejectedExecutionException.
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT, new LinkedBlockingQueue<Runnable>(128), new JobThreadFactory());
    }

    public static JobExecutor getInstance() {
        if (instance == null) {
            synchronized (JobExecutor.class) {
                if (instance == null) {
                    instance = new JobExecutor();
                }
            }
        }
        return instance;
    }

    @Override public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        threadPool.execute(runnable);
    }

    private class JobThreadFactory implements ThreadFactory {
        private static final String namePrefix = "job_";

        @Override public Thread newThread(Runnable runnable) {
            // Names run job_0, job_1 and so on for each executor instance.
            return new Thread(runnable, namePrefix + threadCount++);
        }
    }
}
