/*
 * Forwards each action event to the selection dialog given at construction. The event itself is
 * ignored, and the dialog refreshes its select-all state.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the action on to {@link AntennaSelectionDialog#updateSelectAll()}.
 */
class AntennaCheckBoxListener implements ActionListener {
    private final AntennaSelectionDialog dialog;

    AntennaCheckBoxListener(AntennaSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateSelectAll();
    }
}
