// Stand-in for the framework's observable model: a model that hands its changes to its model listeners.
package com.nokia.em.poseidon.frameworks.model;

public interface ObservableModel {

    void addModelListener(ModelListener listener);

    void removeModelListener(ModelListener listener);
}
