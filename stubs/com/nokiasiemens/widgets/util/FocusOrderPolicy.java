// Stand-in for the widget framework: a focus order given by the order in which components are added, skipping those that cannot take the focus.
package com.nokiasiemens.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

public class FocusOrderPolicy extends FocusTraversalPolicy {
    private final List<Component> order = new ArrayList<Component>();

    public void add(Component component) {
        if (!order.contains(component)) {
            order.add(component);
        }
    }

    public void remove(Component component) {
        order.remove(component);
    }

    @Override
    public Component getComponentAfter(Container root, Component current) {
        return step(current, 1);
    }

    @Override
    public Component getComponentBefore(Container root, Component current) {
        return step(current, -1);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return step(null, 1);
    }

    @Override
    public Component getLastComponent(Container root) {
        return step(null, -1);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return getFirstComponent(root);
    }

    /** The next component in the direction that can take the focus, going round; null if none can. */
    private Component step(Component from, int direction) {
        int size = order.size();
        if (size == 0) {
            return null;
        }
        int index = order.indexOf(from);
        if (index < 0) {
            index = direction > 0 ? -1 : size;
        }
        for (int i = 1; i <= size; i++) {
            Component candidate = order.get(Math.floorMod(index + direction * i, size));
            if (candidate.isShowing() && candidate.isEnabled() && candidate.isFocusable()) {
                return candidate;
            }
        }
        return null;
    }
}
