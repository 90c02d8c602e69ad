// Stand-in for the framework's named thread: a thread with a display name.
package com.nokia.em.poseidon.util.concurrency;

public class NamedThread extends Thread {

    public NamedThread(String name) {
        super(name);
    }
}
