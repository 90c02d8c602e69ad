// Stand-in for the framework's snapshot event: how a finished snapshot ended.
package com.nokia.em.poseidon.services.snapshot;

public class SnapshotEvent {
    public enum Kind {
        MEDIATORS_FAILED_SAVING, SUCCESS
    }

    private final Kind kind;

    public SnapshotEvent(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
