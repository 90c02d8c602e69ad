// Stand-in for the framework's alarm: an alarm of a source, raised (active) or cleared.
package com.nokia.em.poseidon.frameworks.alarm;

public class Alarm {
    private final String id;
    private final String source;
    private final String viewId;
    private boolean active = true;
    private String description;
    private long time = System.currentTimeMillis();

    public Alarm(String id, String source, String viewId) {
        this.id = id;
        this.source = source;
        this.viewId = viewId;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getViewId() {
        return viewId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** When the alarm was raised, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
