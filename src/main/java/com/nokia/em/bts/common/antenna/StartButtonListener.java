/*
 * Starts the selection dialog's measurement on each action event; the event is not read, so any
 * source wired to it starts the same measurement.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the action on to {@link AntennaSelectionDialog#startMeasurement()}.
 */
class StartButtonListener implements ActionListener {
    private final AntennaSelectionDialog dialog;

    StartButtonListener(AntennaSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.startMeasurement();
    }
}
