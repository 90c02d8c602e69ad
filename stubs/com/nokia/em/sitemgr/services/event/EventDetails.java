// Stand-in for the site manager's event details: event information that grows one detail at a time.
package com.nokia.em.sitemgr.services.event;

public class EventDetails extends EventInfo {

    public EventDetails(String name, String value) {
        super(name, value);
    }

    public void addDetail(String name, String value) {
        addRow(name, value);
    }
}
