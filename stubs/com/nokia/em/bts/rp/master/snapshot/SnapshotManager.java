// Stand-in for the platform's snapshot manager: where the participants of a snapshot are added and report back.
package com.nokia.em.bts.rp.master.snapshot;

import java.net.URL;

public interface SnapshotManager {
    void addSnapshot(SnapshotItem item);

    boolean isAvailable();

    URL getLocation();

    void onTaskStarted(String task, int state, int expectedDuration, boolean localise);

    void updateTaskStatus(String task, int state, boolean localise);

    void updateTaskMessage(String task, String message);

    void onSnapshotCancelled(SnapshotItem item);

    void onSnapshotFailed(SnapshotItem item);
}
