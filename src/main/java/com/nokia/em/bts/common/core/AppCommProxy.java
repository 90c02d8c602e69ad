package com.nokia.em.bts.common.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.poseidon.services.appcomm.AppCommListener;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;

/**
 * The program's end of the communication between applications: hands a message of another application to the
 * parts that answer such messages.
 */
public class AppCommProxy {
    private final List<AppCommListener> listeners = new CopyOnWriteArrayList<AppCommListener>();

    public void addAppCommListener(AppCommListener listener) {
        listeners.add(listener);
    }

    /** @return the first answer of a listener to the message, or null when none answers it */
    public Object sendMessage(AppCommMessage message) {
        for (AppCommListener listener : listeners) {
            Object answer = listener.processMessage(message);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }
}
