// Stand-in for the framework's snapshot types: the same levels as SnapshotDataType (SnapshotTypes.Level is SnapshotDataType.Level).
package com.nokia.em.poseidon.services.snapshot;

public class SnapshotTypes extends SnapshotDataType {
}
