// Stand-in for the framework's abstract controller: a controller with a model and a view that is activated
// and disposed by its owner.
package com.nokia.em.poseidon.frameworks.mvc;

public abstract class AbstractController extends Controller {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Called when the controller's view is to be shown. */
    public void activate() {
        setActive(true);
    }

    /** Lets the view go. */
    public void dispose() {
        setActive(false);
    }
}
