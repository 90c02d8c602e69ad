/*
 * Pressing the dialog's button runs the same fill pass as the hotkey, by calling runPendingActions
 * on the owning action on the Swing event thread.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillButtonListener implements ActionListener {
    
    final AutoFillAction.SettingsDialog settings;
    final AutoFillAction owner;

    FillButtonListener(AutoFillAction.SettingsDialog settings, AutoFillAction owner) {
        this.settings = settings;
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.runPendingActions();
    }
    
}
