// Stand-in for the core assets' HW scenario listener: told of the progress, errors and end of the station's
// autoconnection listener scenario (the first phase). A listener overrides what it follows.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwScenarioListener {
    default void onFirstDone() {
    }

    default void onFirstFailed(int status) {
    }

    /** The procedure's progress in percent. */
    default void notifyProgress(int percentage) {
    }

    /** The procedure failed at the percentage. */
    default void notifyError(int percentage) {
    }

    /** The station dropped the procedure: the progress shown so far no longer holds. */
    default void clearView() {
    }
}
