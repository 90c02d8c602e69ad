// Stand-in for the platform's snapshot item: one participant of a snapshot, as the snapshot manager runs it.
// Each kind of participant names the type in which it receives the snapshot level (L) and its progress listener (C).
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

public interface SnapshotItem<L, C> {
    Collection getSavingTasks(L level);

    void save(String where, L level, C listener);

    void cancel(C listener);

    int getSavingPriority();

    boolean isLocalisationRequired();

    void stopProcess(int code);
}
