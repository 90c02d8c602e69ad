// Stand-in for the framework's snapshot event listener: the GUI side of a finished snapshot.
package com.nokia.em.poseidon.services.snapshot;

public interface SnapshotEventListener {
    void onSnapshotEvent(SnapshotEvent event);

    void onSnapshotNotice(SnapshotEvent event);
}
