package com.nokia.em.bts.common.core;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.snapshot.SnapshotItem;

/**
 * Where the program's snapshot participants register.
 */
public final class SnapshotManager {
    private static final SnapshotManager INSTANCE = new SnapshotManager();
    private final List<SnapshotItem> items = new ArrayList<SnapshotItem>();
    private com.nokia.em.bts.rp.master.snapshot.SnapshotManager saver;

    private SnapshotManager() {
    }

    public static SnapshotManager getInstance() {
        return INSTANCE;
    }

    /** Registers any kind of snapshot participant; it reaches the snapshot saver, now or once it is set. */
    public synchronized void register(SnapshotItem item) {
        items.add(item);
        if (saver != null) {
            saver.addSnapshot(item);
        }
    }

    /** Sets the snapshot saver that runs the snapshots, and adds the participants registered so far to it. */
    public synchronized void setSaver(com.nokia.em.bts.rp.master.snapshot.SnapshotManager snapshotSaver) {
        saver = snapshotSaver;
        for (SnapshotItem item : items) {
            saver.addSnapshot(item);
        }
    }
}
