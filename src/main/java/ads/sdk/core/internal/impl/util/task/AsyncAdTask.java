/*
 * Subclasses put their work in runTask. run catches every Throwable, Errors included, and logs it
 * with the constructor's tag and message, so neither the calling thread nor a pool sees it.
 */
package ads.sdk.core.internal.impl.util.task;

import ads.sdk.core.internal.impl.util.AdLog;

/**
 * A Runnable whose failure is logged with its tag and message instead of reaching the thread.
 */
public abstract class AsyncAdTask implements Runnable {

    private final String tag;
    private final String errorMsg;

    public AsyncAdTask(String tag, String errorMsg) {
        this.tag = tag;
        this.errorMsg = errorMsg;
    }

    protected abstract void runTask();

    @Override
    public void run() {
        try {
            runTask();
        } catch (Throwable t) {
            AdLog.error(tag, errorMsg, t);
        }
    }
}
