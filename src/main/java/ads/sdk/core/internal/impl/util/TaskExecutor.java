/*
 * Both execute and post queue the task on AppContext's main-thread handler and never run it
 * inline, so even a caller on the main thread sees it run later.
 */
package ads.sdk.core.internal.impl.util;

import java.util.concurrent.Executor;

import com.ads.sdk.core.common.util.AppContext;

/**
 * Runs view and listener work on the main thread; executor is the background executor for tracking.
 */
public class TaskExecutor {

    public static final Executor executor = ThreadPool.executor;

    public static void execute(Runnable task) {
        post(task);
    }

    public static void post(Runnable task) {
        AppContext.mainHandler.post(task);
    }
}
