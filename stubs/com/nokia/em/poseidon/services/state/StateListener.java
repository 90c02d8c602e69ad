// Stand-in for the framework's state listener: told of each state event.
package com.nokia.em.poseidon.services.state;

public interface StateListener {
    void changeState(StateEvent event);
}
