// Stand-in for the platform's snapshot provider: a participant that receives the level as a storage type.
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.SnapshotService;

public interface SnapshotProvider extends SnapshotItem<SnapshotService.StorageType, SnapshotListener> {
}
