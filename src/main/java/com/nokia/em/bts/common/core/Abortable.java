package com.nokia.em.bts.common.core;

/**
 * A task that can be aborted from outside.
 */
public interface Abortable {
    boolean isAborted();
}
