package com.nokia.em.bts.common.btslog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close the dialog.
 */
class CloseAction extends AbstractAction {
    final LogSaveDialog dialog;

    /**
     * Constructor.
     */
    CloseAction(LogSaveDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Hide the dialog and clear any balloon.
     */
    public void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
        dialog.clearBalloon();
    }

}
