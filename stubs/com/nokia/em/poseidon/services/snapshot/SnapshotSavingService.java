// Stand-in for the framework's snapshot saving service: what an application offers to save its part of a snapshot.
package com.nokia.em.poseidon.services.snapshot;

import java.net.URL;
import java.util.List;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.services.appcomm.AppCommListener;

public interface SnapshotSavingService extends AppCommListener {
    List<SnapshotModule> getModules();

    ProgressStep getSnapshotSavingTasks(SnapshotDataType.Level level);

    void saveSnapshot(URL location, SnapshotDataType.Level level);

    void cancelSnapshotSaving();

    void addSnapshotChangeListener(SnapshotChangeListener listener);
}
