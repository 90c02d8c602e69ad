package com.nokia.em.bts.common.software;

/**
 * The states that a software update on the base station goes through.
 */
public enum UpdateStatus
{
    IDLE,
    LOADING,
    WAIT_RESUME,
    COMPLETED,
    FAILED,
    STOPPING,
    STOPPED,
    INTERRUPTED
}
