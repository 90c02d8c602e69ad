// Stand-in for the site manager's stopping site state: the state of a site that is being stopped.
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.State;

public class StoppingSiteState implements State {
}
