// Stand-in for the core assets' scenario target: told of the station's autoconnection target scenario (the second
// phase): its progress and errors, the settings the station took and how it ends.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ScenarioTarget extends HwScenarioListener {
    default void onSecondFailed(int status) {
    }

    default void onSecondDone(AutoConnectSettings settings) {
    }

    /** The station now runs with these autoconnect settings. */
    default void onAutoconnectChange(AutoConnectSettings settings) {
    }
}
