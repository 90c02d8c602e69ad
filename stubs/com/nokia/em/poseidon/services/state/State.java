// Stand-in for the framework's state: a marker for the states that state events carry.
package com.nokia.em.poseidon.services.state;

public interface State {
}
