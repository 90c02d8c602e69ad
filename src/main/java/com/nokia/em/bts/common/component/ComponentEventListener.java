/*
 * Callback that receives a component event, identified by its id.
 */
package com.nokia.em.bts.common.component;

/**
 * Handles component events.
 */
public interface ComponentEventListener {
    void handleEvent(ComponentEvent event);
}
