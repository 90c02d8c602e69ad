// Stand-in for the framework's application modes.
package com.nokia.em.poseidon.services.state;

public enum ApplicationMode {
    NORMAL, INCOMPATIBLE
}
