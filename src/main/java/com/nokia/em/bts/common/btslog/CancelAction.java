package com.nokia.em.bts.common.btslog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel an active save operation.
 */
class CancelAction extends AbstractAction {
    final LogSaveDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog parent dialog
     */
    CancelAction(LogSaveDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Action listener listening to cancel button.
     * 
     * @param event action
     */
    public void actionPerformed(ActionEvent event) {
        dialog.cancelled = true;

        dialog.session.releaseSaveOperation();
    }

}
