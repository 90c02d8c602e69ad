package com.nokia.em.bts.common.util.validation;

/**
 * The state of a unit of the HW model, as told to its listeners.
 */
public enum HWState {
    /** The unit's state changed. */
    CHANGED
}
