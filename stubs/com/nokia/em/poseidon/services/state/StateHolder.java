// Stand-in for the framework's state holder: something that holds a piece of the application's state.
package com.nokia.em.poseidon.services.state;

public interface StateHolder {
}
