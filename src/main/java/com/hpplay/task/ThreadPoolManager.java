/*
 * Runs tasks on one shared pool built statically from the CPU count. On a 4-core device that gives
 * 5 core threads and at most 9 threads, and threads above the core count end after 500 ms idle.
 * The queue holds 64 tasks. Threads above the core count start only when the queue is full, and
 * when threads and queue are both full the oldest queued task is dropped to take the new one.
 */
package com.hpplay.task;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private final static String TAG = "ThreadPoolManager";
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = 2 * cpuCount + 1;
    private static final long keepAliveTime = 500L;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(64);
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static void execute(Runnable r) {
        Log.d(TAG, cpuCount + "  Queue size = " + workQueue.size());
        try {
            // On a shut-down pool the task is skipped silently; the catch logs any rejection that
            // still comes through.
            if (!executor.isShutdown()) {
                executor.execute(r);
            }
        } catch (RejectedExecutionException e) {
            Log.e(TAG, e.toString());
        }
    }
}
