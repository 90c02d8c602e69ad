/*
 * Calls the check dialog's start handler on each action event without reading the event, so every
 * wired source starts the check alike.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start button of the antenna check.
 */
class StartListener implements ActionListener {
    private final AntennaCheckDialog dialog;

    StartListener(AntennaCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onStart();
    }
}
