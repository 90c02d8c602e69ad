/*
 * Presenter for the event view. It owns one EventListDialog, registers it as its view, shows it
 * beside a given component, and forwards each received event to the dialog.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.mvc.Presenter;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Event View's presenter.
 */
final class EventPresenter extends Presenter implements EventListener {

    /** Event information dialog. */
    private EventListDialog dialog = null;

    protected EventPresenter(EventView view, JFrame parent) {
        super();
        dialog = new EventListDialog(this, view, parent);
        setView(dialog);
    }

    protected void show(Component component) {
        Point location = dialog.getLocation();
        // A dialog still at (0,0) is treated as never placed and is centred on the component; a
        // dialog that has been moved keeps its position.
        if (location.x == 0 && location.y == 0) {
            dialog.setLocationRelativeTo(component);
        }
        if (view == null) {
            setView(dialog);
        }
        dialog.setVisible(true);
    }

    @Override
    public void onEvent(Event event) {
        dialog.showEventInfo(event);
    }

    /**
     * Disposes the dialog.
     */
    @Override
    public void dispose() {
        // After dispose, show and onEvent must not be called, because dialog is null.
        dialog = null;
        super.dispose();
    }

}
