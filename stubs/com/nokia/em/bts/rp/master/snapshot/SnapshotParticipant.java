// Stand-in for the platform's snapshot participant: a part of the program that saves its data into a snapshot.
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

public interface SnapshotParticipant extends SnapshotItem<SnapshotContext, SnapshotProgressListener> {
    Collection getSavingTasks(SnapshotContext context);

    void save(String where, SnapshotContext context, SnapshotProgressListener listener);

    void cancel(SnapshotProgressListener listener);

    int getSavingPriority();

    boolean isLocalisationRequired();

    void stopProcess(int cancelCode);
}
