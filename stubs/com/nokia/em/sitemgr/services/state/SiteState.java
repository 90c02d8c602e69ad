// Stand-in for the site manager's site state: the state a site is in, with its application mode.
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.services.state.State;

public class SiteState implements State {
    private ApplicationMode mode = ApplicationMode.NORMAL;

    private boolean active = true;

    /** Whether the site is active (false: the site waits, e.g. for new software to be activated). */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ApplicationMode getMode() {
        return mode;
    }

    public void setMode(ApplicationMode mode) {
        this.mode = mode;
    }
}
