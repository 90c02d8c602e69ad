// Stand-in for the framework's snapshot plug-in type: what a plug-in snapshot is saved for; its level (SnapshotDataType.Level) is one.
package com.nokia.em.poseidon.services.snapshot.plugin;

public interface SnapshotPlugin {
}
