package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.HWState;

/**
 * Base of the listeners to the units of the HW model.
 */
public interface BaseUnitListener {
    void hwStateChanged(HWState state);
}
