/*
 * Three process-wide pools, each a ThreadPoolExecutor with a fixed thread count over a
 * PriorityBlockingQueue, reached through static getters. getScheduler wraps a pool as an RxJava
 * Scheduler that boxes every submitted Runnable in a PrioritizedTask carrying the caller's
 * priority and the pool's next sequence number. The queue orders waiting work by those two values.
 * Idle threads, core ones included, exit after 30 seconds and are recreated on demand.
 */
package com.pspdfkit.framework.utilities;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The framework's background thread pools. Each runs queued work by priority (higher first, equal
 * priorities in order) on its own daemon threads.
 */
public final class ThreadPools {
    /**
     * Sized to the processor count but at least 2, so a 4-core device gets 4 threads and a
     * single-core one gets 2.
     */
    private static final ThreadPools instance = new ThreadPools("pspdfkit-background", Math.max(2, Runtime.getRuntime().availableProcessors()));
    private static final ThreadPools renderPool = new ThreadPools("pspdfkit-render", 1);
    private static final ThreadPools ioPool = new ThreadPools("pspdfkit-io", 2);

    private final ThreadPoolExecutor executor;
    private final AtomicLong sequence = new AtomicLong();

    private ThreadPools(final String name, int threads) {
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // threads. Ordering applies only to queued work: while fewer threads than that are
        // running, a task starts at once on a new thread.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private int count = 0;

                    @Override
                    public synchronized Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, name + "-" + (++count));
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Lets an idle pool drop to zero threads after the 30-second keep-alive.
        executor.allowCoreThreadTimeOut(true);
    }

    /** The general pool for background work. */
    public static ThreadPools getInstance() {
        return instance;
    }

    public static ThreadPools get() {
        return instance;
    }

    /** The pool pages are rendered and documents opened on. */
    public static ThreadPools getRenderPool() {
        return renderPool;
    }

    /** The pool rendered results are handed over on. */
    public static ThreadPools getIoPool() {
        return ioPool;
    }

    /**
     * A scheduler running its work on this pool at the given priority.
     */
    public Scheduler getScheduler(final int priority) {
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                // The queue needs Comparable elements, so work reaches the executor only in this
                // wrapper; getAndIncrement gives concurrent callers distinct sequence numbers.
                executor.execute(new PrioritizedTask(command, priority, sequence.getAndIncrement()));
            }
        });
    }

    private static final class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final Runnable task;
        private final int priority;
        private final long order;

        PrioritizedTask(Runnable task, int priority, long order) {
            this.task = task;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PrioritizedTask other) {
            if (priority != other.priority) {
                // The queue takes the smallest element first, so the higher priority returns -1: a
                // priority-5 task comes out before a priority-3 one.
                return priority > other.priority ? -1 : 1;
            }
            // Ties fall back to sequence, so the earlier submission runs first.
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }
}
