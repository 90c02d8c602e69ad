/*
 * Callback interface with one method for the hardware model's creation and one for its
 * destruction.
 */
package com.nokia.em.bts.common.hwmodel;

public interface HwModelListener {

    void hwModelDestroyed();
    void hwModelCreated();
}
