// Stand-in for the site manager's event service: what the other parts call to record an event in the event log.
package com.nokia.em.sitemgr.services.event;

public interface EventService {
    void addEvent(String message, EventInfo info, boolean localise);

    void addEvent(String message);

    void addEventWithExtraInfo(String message, String[] extra);

    void addEvent(String message, Object[] args);

    void addEvent(String message, String value);

    void start();

    void stop();
}
