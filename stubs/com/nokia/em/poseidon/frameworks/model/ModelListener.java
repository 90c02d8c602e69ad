// Stand-in for the framework's model listener: told of the changes of a Model or of an ObservableModel.
// A listener implements the form that the models it listens to call.
package com.nokia.em.poseidon.frameworks.model;

import java.util.EventListener;

public interface ModelListener extends EventListener {

    default void modelChanged(Model model) {
    }

    default void modelChanged(ObservableModel model) {
    }
}
