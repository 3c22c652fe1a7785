/*
 * One cached pool: threads are made on demand, reused while idle, and all named ad-sdk-pool.
 */
package ads.sdk.core.internal.impl.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's background pool (daemon threads).
 */
public class ThreadPool {

    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ad-sdk-pool");
        // Daemon threads do not keep the process's JVM alive.
        thread.setDaemon(true);
        return thread;
    });
}
