package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse button of the antenna file upload: opens the file chooser.
 */
class BrowseListener implements ActionListener {
    private final AntennaFileSelectDialog dialog;

    BrowseListener(AntennaFileSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.browse();
    }
}
