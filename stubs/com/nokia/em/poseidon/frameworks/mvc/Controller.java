// Stand-in for the framework's MVC controller: holds its view.
package com.nokia.em.poseidon.frameworks.mvc;

public class Controller implements MvcContainer {
    private Object view;
    private Object model;

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
