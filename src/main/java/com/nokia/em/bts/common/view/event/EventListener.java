package com.nokia.em.bts.common.view.event;

/**
 * The Interface EventListener acts as the event handler for the specific
 * event(s).
 */
public interface EventListener {

    /**
     * On event.
     * 
     * @param event the event
     */
    public void onEvent(Event event);

}
