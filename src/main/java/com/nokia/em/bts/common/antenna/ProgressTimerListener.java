/*
 * Ties a timer to one antenna's progress in the connect dialog: each action event advances the
 * progress at the index fixed when the listener was made.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One tick of an antenna's progress in the connect dialog.
 */
class ProgressTimerListener implements ActionListener {
    private final AntennaSelectionDialog dialog;
    private final int index;

    ProgressTimerListener(AntennaSelectionDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.tickProgress(index);
    }
}
