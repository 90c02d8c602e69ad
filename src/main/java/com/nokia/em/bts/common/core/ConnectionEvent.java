package com.nokia.em.bts.common.core;

import java.util.EventObject;

/**
 * An interruption of the connection to the base station.
 */
public class ConnectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public ConnectionEvent(Object source) {
        super(source);
    }
}
