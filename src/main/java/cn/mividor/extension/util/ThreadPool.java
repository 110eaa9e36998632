/*
 * Lazily created process-wide singleton around a cached thread pool, which reuses idle threads and
 * creates new ones when none are free.
 */
package cn.mividor.extension.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadPool {

    private static ThreadPool threadPool;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
