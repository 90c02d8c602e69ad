package com.nokia.em.bts.common.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the connection to the base station, and the news of it handed to each of them.
 */
public final class ConnectionRegistry {
    private static final List<ConnectionListener> LISTENERS = new CopyOnWriteArrayList<ConnectionListener>();

    private ConnectionRegistry() {
    }

    public static void addListener(ConnectionListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(ConnectionListener listener) {
        LISTENERS.remove(listener);
    }

    public static void register(ConnectionListener listener) {
        addListener(listener);
    }

    public static void unregister(ConnectionListener listener) {
        removeListener(listener);
    }

    /** Tells every listener that the connection was interrupted. */
    public static void fireConnectionInterrupted(ConnectionEvent event) throws Exception {
        for (ConnectionListener listener : LISTENERS) {
            listener.connectionInterrupted(event);
        }
    }

    /** Tells every listener that the connection is back. */
    public static void fireConnectionResumed() throws Exception {
        for (ConnectionListener listener : LISTENERS) {
            listener.connectionResumed();
        }
    }
}
