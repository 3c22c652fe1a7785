/*
 * Runs on LooperThread's looper. For each message it takes one task from the loader's shared
 * queue, hands it to the executor, and then blocks on the task semaphore until a finishing task
 * releases a permit. Meanwhile, further messages wait in the looper queue.
 */
package app.image.loader;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public class TaskDispatchHandler extends Handler {
    public final LooperThread thread;

    public TaskDispatchHandler(LooperThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        // 按调度模式从任务队列取出任务并交给线程池执行
        final ImageCache loader=thread.loader;
        final ExecutorService executor=loader.executor;
        final ImageCache.TaskOrder taskOrder=loader.taskOrder;
        Runnable runnable;
        // FIFO takes the oldest queued task and LIFO the newest; with A, B, C queued, LIFO runs C
        // first.
        switch (taskOrder) {
            case FIFO:
                runnable = loader.taskQueue.removeFirst();
                break;
            case LIFO:
                runnable = loader.taskQueue.removeLast();
                break;
            default:
                runnable = null;
        }
        executor.execute(runnable);
        // 获取信号量，等待有空闲线程
        try {
            loader.taskSemaphore.acquire();

        } catch (InterruptedException e) {

        }
    }
}
