// Stand-in for the site manager's state entry: an id, a message and details shown in the site's state list.
package com.nokia.em.sitemgr.services.state;

public class StateEntry {
    private final String id;
    private final String message;
    private final String details;

    public StateEntry(String id, String message, String details) {
        this.id = id;
        this.message = message;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
