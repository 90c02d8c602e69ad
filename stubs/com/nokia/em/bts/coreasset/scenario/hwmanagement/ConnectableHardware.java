// Stand-in for the core assets' connectable hardware: the station tells it when an address change begins, so that it
// starts waiting for the station at its new address.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ConnectableHardware {
    void startTimer();
}
