// Stand-in for the widget framework: the status flags of one progress step (active, completed), telling its listeners of changes; the stand-in shows no in-progress or failed mark.
package com.nokiasiemens.widgets.progress.models;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ProgressItemModel {
    private final EventListenerList listeners = new EventListenerList();
    private boolean active;
    private boolean completed;

    public ProgressItemModel() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        fireChanged();
    }

    public void setInProgress(boolean inProgress) {
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        fireChanged();
    }

    public void setFailed(boolean failed) {
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    protected void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
