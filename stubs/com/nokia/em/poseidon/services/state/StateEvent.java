// Stand-in for the framework's state event.
package com.nokia.em.poseidon.services.state;

public class StateEvent {
    private final State state;

    public StateEvent(State state) {
        this.state = state;
    }

    private Object source;
    private Object session;

    /** A state event of the source in the session. */
    public StateEvent(Object source, State state, Object session) {
        this(state);
        this.source = source;
        this.session = session;
    }

    public Object getSource() {
        return source;
    }

    public State getState() {
        return state;
    }
}
