/*
 * Whenever an antenna's check box in the connect dialog changes, this clears that antenna's
 * progress model back to its minimum and idle state.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.nokiasiemens.widgets.progress.models.ProgressModel;

/**
 * Ticking or unticking an antenna in the connect dialog clears its progress bar.
 */
class AntennaItemStateListener implements ItemListener {
    private final AntennaSelectionDialog dialog;
    private final ProgressModel model;

    AntennaItemStateListener(AntennaSelectionDialog dialog, ProgressModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // This is skipped while the dialog's timer runs, so a connect in progress keeps its bar.
        if (!dialog.isTimerRunning()) {
            model.setValue(model.getMinimum());
            model.setState(ProgressModel.IDLE);
        }
    }
}
