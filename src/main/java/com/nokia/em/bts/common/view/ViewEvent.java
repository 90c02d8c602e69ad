package com.nokia.em.bts.common.view;

/**
 * A change of a view part's data.
 */
public class ViewEvent {
    private final Object source;

    public ViewEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
