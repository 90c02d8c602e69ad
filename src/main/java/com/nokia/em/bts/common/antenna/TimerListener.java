package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One tick of a row's progress in the antenna check.
 */
class TimerListener implements ActionListener {
    private final AntennaCheckDialog dialog;
    private final int index;

    TimerListener(AntennaCheckDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.advanceProgress(index);
    }
}
