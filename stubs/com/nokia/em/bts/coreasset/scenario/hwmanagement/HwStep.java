// Stand-in for the core assets' HW step: one step that a HW-management scenario runs between its phases.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwStep {
    void execute();
}
