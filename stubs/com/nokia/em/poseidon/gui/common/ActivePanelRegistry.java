// Stand-in for the framework's registry of the panels that are active on screen.
package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ActivePanelRegistry {
    private static final ActivePanelRegistry INSTANCE = new ActivePanelRegistry();
    private final List<Component> panels = new ArrayList<Component>();

    public static ActivePanelRegistry getInstance() {
        return INSTANCE;
    }

    public void clear() {
        panels.clear();
    }

    public void register(Component panel) {
        panels.add(panel);
    }

    public List<Component> getPanels() {
        return panels;
    }
}
