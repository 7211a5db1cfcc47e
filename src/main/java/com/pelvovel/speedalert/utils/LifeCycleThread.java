package com.pelvovel.speedalert.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a simple "abstract" thread "class".
 *
 */
public abstract class LifeCycleThread implements Runnable {
    /**
     * Whether the thread is running.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Start the thread.
     */
    public void start() {
        // The flag is set before the thread starts, so the loop cannot see false and exit at once.
        // Each start call launches another loop thread.
        running.set(true);
        new Thread(this).start();
    }

    protected void onStart() { }

    /**
     * Stop the thread.
     */
    public void stop() {
        // Only clears the flag. The loop ends after the current doRun and sleep, and onStop then
        // runs on the worker thread.
        running.set(false);
    }

    protected void onStop() { }

    @Override
    /**
     * Continuously run the thread implementation until is is stopped.
     */
    public void run() {
        onStart();
        while (running.get()) {
            doRun();

            try {
                // An interrupt only cuts this pause short and does not end the loop.
                Thread.sleep(100);
            } catch (InterruptedException ex) { }
        }
        onStop();
    }

    /**
     * The thread implementation.
     */
    protected abstract void doRun();
}
