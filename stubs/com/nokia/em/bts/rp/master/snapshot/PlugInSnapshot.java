// Stand-in for the platform's plug-in snapshot: a participant that receives the level as a snapshot plug-in.
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.plugin.SnapshotPlugin;

public interface PlugInSnapshot extends SnapshotItem<SnapshotPlugin, SnapshotProgressListener> {
}
