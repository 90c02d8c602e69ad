// Stand-in for the platform's snapshot saver: a participant that receives the level as SnapshotTypes.Level.
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;

public interface SnapshotSaver extends SnapshotItem<SnapshotTypes.Level, SnapshotListener> {
}
