/*
 * Runs each scheduled task on a single worker thread, one after another in the order schedule
 * received them. A task waits until the one before it has returned.
 */
package com.nokia.em.bts.common.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.nokia.em.bts.rp.master.time.TimeService;

/**
 * Runs the site's background tasks one after another on a daemon thread.
 */
public class Scheduler implements TimeService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "site-scheduler");
            // The thread is a daemon, so queued or running tasks never keep the JVM alive on their
            // own.
            t.setDaemon(true);
            return t;
        }
    });

    public void schedule(Runnable task) {
        executor.execute(task);
    }
}
