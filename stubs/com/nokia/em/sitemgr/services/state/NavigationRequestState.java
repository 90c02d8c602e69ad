// Stand-in for the site manager's navigation request: the state that asks the UI to navigate.
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.State;

public class NavigationRequestState implements State {
}
