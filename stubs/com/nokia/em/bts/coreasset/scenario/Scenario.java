// Stand-in for the core assets' scenario: a job that the base station runs on a thread of its own until
// it ends or is released.
package com.nokia.em.bts.coreasset.scenario;

public abstract class Scenario {
    private final String name;
    private volatile boolean released;
    private Thread thread;

    protected Scenario(String name) {
        this.name = name;
    }

    /** Starts the job on its own thread. */
    public synchronized void start() {
        thread = new Thread(this::run, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Releases the job: it stops at its next step and reports that it was released. */
    public void release() {
        released = true;
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean isReleased() {
        return released;
    }

    /** The job itself, run on the scenario's thread. */
    protected abstract void run();
}
