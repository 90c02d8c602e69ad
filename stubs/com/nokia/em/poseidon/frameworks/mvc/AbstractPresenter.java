// Stand-in for the framework's abstract presenter: a presenter with a model and a view (a window or component).
package com.nokia.em.poseidon.frameworks.mvc;

import java.awt.Component;

public abstract class AbstractPresenter extends Presenter {
    private Object model;

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Component getView() {
        return (Component) view;
    }

    public void setViewVisible(boolean visible) {
        if (view != null) {
            ((Component) view).setVisible(visible);
        }
    }
}
