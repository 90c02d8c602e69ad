// Stand-in for the framework's snapshot service implementation: the modules chosen for the snapshot being saved.
package com.nokia.em.poseidon.services.snapshot;

import java.util.ArrayList;
import java.util.List;

public class PSnapshotServiceImpl {
    private final List<String> modules = new ArrayList<String>();

    public synchronized List getSnapshotModules() {
        return new ArrayList<String>(modules);
    }

    public synchronized void setSnapshotModules(List<String> names) {
        modules.clear();
        modules.addAll(names);
    }
}
