package com.nokia.em.bts.common.view.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of the event log, in the order they were added. Each change is told to the callback as the
 * range of rows that changed.
 */
final class EventModel {

    private final List<Event> events = new ArrayList<Event>();
    private final EventCallback callback;

    EventModel(EventCallback callback) {
        this.callback = callback;
    }

    /** Adds the event as the last row. */
    void addEvent(Event event) {
        int row;
        synchronized (events) {
            events.add(event);
            row = events.size() - 1;
        }
        callback.onValue(row);
    }

    /** Removes every event. */
    void clear() {
        int last;
        synchronized (events) {
            last = events.size() - 1;
            events.clear();
        }
        callback.onRange(0, last);
    }

    int getSize() {
        synchronized (events) {
            return events.size();
        }
    }

    /** A copy of the events, in order. */
    List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }
}
