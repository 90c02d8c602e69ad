// Stand-in for the framework's application manager: the plug-in applications that the user selected.
package com.nokia.em.poseidon.plugin.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationManager {
    private final List<Object> selected;

    public ApplicationManager(Object... selectedApplications) {
        selected = new ArrayList<Object>(Arrays.asList(selectedApplications));
    }

    public List getSelectedApplications() {
        return new ArrayList<Object>(selected);
    }
}
