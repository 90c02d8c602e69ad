// Stand-in for the framework's state service: the list of state holders, and the state events it hands on.
package com.nokia.em.poseidon.services.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateService {
    private final List<StateHolder> holders = new CopyOnWriteArrayList<StateHolder>();
    private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    public List<StateHolder> getStateHolders() {
        return holders;
    }

    public void addStateHolder(StateHolder holder) {
        holders.add(holder);
    }

    public void removeStateHolder(StateHolder holder) {
        holders.remove(holder);
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** A state changed: the event goes to every listener. */
    public void notifyStateChanged(StateEvent event) {
        fireStateEvent(event);
    }

    private volatile State current;

    /** The state of the last state event, or null before one. */
    public State getCurrentState() {
        return current;
    }

    /** Hands a state event to every listener. */
    public void fireStateEvent(StateEvent event) {
        current = event.getState();
        for (StateListener l : listeners) {
            l.changeState(event);
        }
    }
}
