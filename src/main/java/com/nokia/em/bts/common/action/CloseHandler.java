package com.nokia.em.bts.common.action;

/**
 * Ends the current use of a command's dialog and shows it afresh.
 */
public interface CloseHandler {
    void close();
}
