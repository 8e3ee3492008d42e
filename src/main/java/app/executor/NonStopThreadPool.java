/*
 * ThreadPoolExecutor whose shutdown and shutdownNow do nothing, so the pool keeps accepting and
 * running tasks after either call. The six-argument constructor uses a shared AbortPolicy, which
 * throws RejectedExecutionException once the queue is full and the thread count is at its maximum.
 * The seven-argument constructor takes the caller's handler instead.
 */
package app.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NonStopThreadPool extends ThreadPoolExecutor {

    /**
     * Shared by every pool built with the six-argument constructor.
     */
    public static final RejectedExecutionHandler abortHandler = new ThreadPoolExecutor.AbortPolicy();

    public NonStopThreadPool(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, abortHandler);
    }

    public NonStopThreadPool(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Since the superclass shutdown never runs, isShutdown stays false and awaitTermination only
     * returns after its timeout.
     */
    @Override
    public void shutdown() {
        // 不执行任何操作，忽略shutdown调用
    }

    @Override
    public List<Runnable> shutdownNow() {
        return new ArrayList<>(); // 返回空列表表示没有任务被取消
    }
}
