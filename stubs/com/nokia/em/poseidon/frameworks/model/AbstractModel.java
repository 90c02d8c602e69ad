// Stand-in for the framework's abstract model: keeps the model listeners and tells them of a change.
package com.nokia.em.poseidon.frameworks.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractModel implements Model {
    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();

    @Override
    public void addModelListener(ModelListener listener) {
        listeners.add(listener);
    }

    public void removeModelListener(ModelListener listener) {
        listeners.remove(listener);
    }

    protected void fireModelChanged(Model model) {
        for (ModelListener listener : listeners) {
            listener.modelChanged(model);
        }
    }
}
