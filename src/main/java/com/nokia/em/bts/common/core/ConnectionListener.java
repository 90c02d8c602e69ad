package com.nokia.em.bts.common.core;

/**
 * A part of the program that follows the connection to the base station.
 */
public interface ConnectionListener {
    /**
     * The connection was interrupted.
     * @return true when the listener handled the interruption
     */
    boolean connectionInterrupted(ConnectionEvent event) throws Exception;

    void connectionResumed() throws Exception;

    void connectionAborted() throws Exception;
}
