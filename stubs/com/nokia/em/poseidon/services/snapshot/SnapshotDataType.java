// Stand-in for the framework's snapshot data types: the level of data that a snapshot saves.
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.services.snapshot.plugin.SnapshotPlugin;

public class SnapshotDataType {

    /** The level of a snapshot; each kind of participant receives it under its own type. */
    public enum Level implements SnapshotContext, SnapshotPlugin, SnapshotService.StorageType {
        MOST_IMPORTANT_DATA, ALL_DATA, AVAILABLE_DATA
    }
}
