// Stand-in for the platform's master alarm: an alarm as the base station reports it (raised, cleared or removed).
package com.nokia.em.bts.rp.master.alarm;

import java.util.LinkedHashMap;
import java.util.Map;

public class MasterAlarm {
    /** What the station did with the alarm. */
    public enum State {
        RAISED, CLEARED, REMOVED
    }

    private final String id;
    private final String source;
    private final State state;
    private final long time;
    private String detailsText;
    private final Map<String, String> details = new LinkedHashMap<String, String>();

    public MasterAlarm(String id, String source, State state, long time) {
        this.id = id;
        this.source = source;
        this.state = state;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public State getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getDetailsText() {
        return detailsText;
    }

    public void setDetailsText(String text) {
        detailsText = text;
    }

    /** The detail rows (key, value) in the order the station gave them. */
    public Map<String, String> getDetails() {
        return details;
    }

    public void putDetail(String key, String value) {
        details.put(key, value);
    }
}
