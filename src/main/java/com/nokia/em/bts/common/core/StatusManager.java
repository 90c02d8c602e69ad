package com.nokia.em.bts.common.core;

/**
 * The status of the site's start: its level (0 normal, 4 incompatible target) and whether it is complete.
 */
public class StatusManager {
    private int level;
    private boolean complete;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void complete() {
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }
}
