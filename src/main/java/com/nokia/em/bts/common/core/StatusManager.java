package com.nokia.em.bts.common.core;

/**
 * The status of the site's start: its level (0 normal, 4 incompatible target) and its completion. Nothing on
 * screen shows the status here.
 */
public class StatusManager {

    public void setLevel(int level) {
    }

    public void complete() {
    }
}
