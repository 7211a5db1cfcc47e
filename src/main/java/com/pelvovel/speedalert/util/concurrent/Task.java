package com.pelvovel.speedalert.util.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task encapsulates a piece of behavior (e.g. a Runnable) that should be run.
 */
public abstract class Task implements Runnable {

    /**
     * Execute the task after the given time (i.e., schedule the task to run).
     *
     * @param duration The duration to wait before running the task.
     * @param unit The unit that the duration is expressed in.
     */
    public void runIn(long duration, TimeUnit unit) {
        // The task runs once, after the delay, on a thread from the shared pool and not on the
        // caller's thread.
        ScheduledExecutor.INSTANCE.schedule(this, duration, unit);
    }

    /**
     * An scheduled thread pool executor for running...scheduled tasks.
     *
     */
    private static class ScheduledExecutor {
        /**
         * The nested holder class means the pool is only created when first used. At most five
         * scheduled tasks run at the same time.
         */
        private static int THREAD_POOL_SIZE = 5;
        public static ScheduledThreadPoolExecutor INSTANCE =
                new ScheduledThreadPoolExecutor(THREAD_POOL_SIZE);
    }
}
