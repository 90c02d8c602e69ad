package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Confirm button of the antenna file upload: uploads the chosen file.
 */
class ConfirmListener implements ActionListener {
    private final AntennaFileSelectDialog dialog;

    ConfirmListener(AntennaFileSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.startUpload();
    }
}
