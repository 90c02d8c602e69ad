package com.nokia.em.bts.common.action;

/**
 * A part of the program that uses the registered commands: it is initialized once they are all registered.
 */
public interface ActionAware {
    void init();
}
