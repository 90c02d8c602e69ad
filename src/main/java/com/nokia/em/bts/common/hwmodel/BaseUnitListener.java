package com.nokia.em.bts.common.hwmodel;

/**
 * Base of the listeners to the units of the HW model.
 */
public interface BaseUnitListener {
    void hwStateChanged(com.nokia.em.bts.common.util.validation.HWState state);
}
