// Stand-in for the core assets' scenario node: told how the station's settings scenario (first) and address
// scenario (second) end.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ScenarioNode {
    void onFirstDone();

    void onFirstFailed(int status);

    void onSecondFailed(int status);
}
