// Stand-in for the framework's snapshot context: what a snapshot is being taken of; its level (SnapshotDataType.Level) is one.
package com.nokia.em.poseidon.services.snapshot.context;

public interface SnapshotContext {
}
