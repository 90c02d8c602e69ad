package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.SnapshotDataType;

/**
 * Prepares its saving tasks before the snapshot saver lists the tasks of a snapshot.
 */
public interface SavingTaskHandler {
    void prepare(SnapshotDataType.Level level);
}
