// Stand-in for the framework's snapshot module: a module of an application that a snapshot can include.
package com.nokia.em.poseidon.services.snapshot;

public class SnapshotModule {
    private final String name;

    public SnapshotModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
