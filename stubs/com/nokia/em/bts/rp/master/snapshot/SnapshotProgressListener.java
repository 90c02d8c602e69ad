// Stand-in for the platform's snapshot progress listener: how a participant reports its progress.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotProgressListener {
    void startProgress(String task, int state, int timeout, boolean cancellable);

    void showProgress(String task, int state, boolean done);

    void saverFinished(SnapshotParticipant participant);

    void saverCancelled(SnapshotParticipant participant);

    void updateProgress(String task, int state, boolean done);

    void saveCompleted(PlugInSnapshot snapshot);

    void cancelCompleted(PlugInSnapshot snapshot);
}
