package com.nokia.em.bts.common.component;

/**
 * An event that a component handles, by id.
 */
public class ComponentEvent {
    private final int id;

    public ComponentEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
