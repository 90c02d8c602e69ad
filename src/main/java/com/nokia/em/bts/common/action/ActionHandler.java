package com.nokia.em.bts.common.action;

/**
 * What a command of the main window does when the user chooses it.
 */
public interface ActionHandler {
    void activate();
}
