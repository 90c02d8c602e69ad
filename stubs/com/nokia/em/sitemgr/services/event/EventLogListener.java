// Stand-in for the site manager's event-log listener: told of the windows that the event log opens.
package com.nokia.em.sitemgr.services.event;

import java.awt.Window;

public interface EventLogListener {
    void onWindowEvent(Window window, int event);
}
