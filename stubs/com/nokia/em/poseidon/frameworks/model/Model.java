// Stand-in for the framework's model type: a model that tells its listeners of its changes.
package com.nokia.em.poseidon.frameworks.model;

public interface Model {
    void addModelListener(ModelListener listener);
}
