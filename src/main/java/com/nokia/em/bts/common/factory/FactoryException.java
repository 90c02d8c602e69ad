package com.nokia.em.bts.common.factory;

/**
 * A component factory could not be created.
 */
public class FactoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public FactoryException(Throwable cause) {
        super(cause);
    }

    public FactoryException(String message) {
        super(message);
    }
}
