package com.nokia.em.bts.common.view.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A class to enable/disable the show source menu item based on property changes.
 */
class ShowSourceListener implements PropertyChangeListener {

    private static final String sourceSuffix = "";

    /**
     * AlarmPanel reference
     */
    final AlarmPanel panel;

    /**
     * Constructor
     * 
     * @param panel
     */
    ShowSourceListener(AlarmPanel panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getNewValue() == null) {
            return;
        }

        if (evt.getNewValue().toString().endsWith(sourceSuffix)) {
            panel.alarmView.setShowSourceEnabled(false);
            return;
        }

        if (panel.hasSource()) {

            panel.alarmView.setShowSourceEnabled(true);
        }
    }

}
