// Stand-in for the site manager's event-log service: the log that shows the site's events.
package com.nokia.em.sitemgr.services.event;

import java.awt.Component;

public interface EventLogService extends EventController {
    void addEvent(String key);

    void addEventDirect(String text);

    void addEventWithDetails(String key, EventDetails details);

    void addEventDirectWithDetails(String text, EventDetails details);

    Component getPanel();
}
