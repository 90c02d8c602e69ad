// Stand-in for the site manager's event controller: takes the calendar and zone that events are shown in.
package com.nokia.em.sitemgr.services.event;

import java.util.Calendar;

public interface EventController {
    void setCalendar(Calendar calendar, String zoneName);
}
