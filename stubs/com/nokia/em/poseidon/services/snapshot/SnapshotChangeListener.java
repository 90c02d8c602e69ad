// Stand-in for the framework's snapshot change listener: the progress of a snapshot being saved.
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressEvent;

public interface SnapshotChangeListener {
    void taskStarted(ProgressEvent event, int expectedDuration);

    void taskUpdated(ProgressEvent event);

    void savingCompleted(SnapshotSavingService service);

    void savingCancelled(SnapshotSavingService service);
}
