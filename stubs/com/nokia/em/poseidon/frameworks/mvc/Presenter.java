// Stand-in for the framework's MVC presenter: owns the view (a window) that it presents.
package com.nokia.em.poseidon.frameworks.mvc;

import java.awt.Window;

public class Presenter implements MvcContainer {
    protected CommissionView view;

    public void setView(CommissionView view) {
        this.view = view;
    }

    /** Disposes the view when it is a window, and lets it go. */
    public void dispose() {
        if (view instanceof Window) {
            ((Window) view).dispose();
        }
        view = null;
    }
}
