// Stand-in for the framework's background task: construct() runs on its own thread, then finished() on the EDT.
package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public abstract class BackgroundTask {
    private Object value;
    private Throwable failure;
    private boolean complete;

    /** The work, run off the event dispatch thread; its result is what {@link #get()} returns. */
    protected abstract Object construct();

    /** Runs on the event dispatch thread once {@link #construct()} has returned. */
    protected void finished() {
    }

    /** Waits for the result of {@link #construct()}; throws what it threw. */
    public synchronized Object get() throws InvocationTargetException, InterruptedException {
        while (!complete) {
            wait();
        }
        if (failure != null) {
            throw new InvocationTargetException(failure);
        }
        return value;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = construct();
                } catch (Throwable t) {
                    error = t;
                }
                synchronized (BackgroundTask.this) {
                    value = result;
                    failure = error;
                    complete = true;
                    BackgroundTask.this.notifyAll();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        finished();
                    }
                });
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }
}
