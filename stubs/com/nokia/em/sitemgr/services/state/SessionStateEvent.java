// Stand-in for the site manager's session state event: what a session tells its observers when its state changes.
package com.nokia.em.sitemgr.services.state;

public class SessionStateEvent {
}
