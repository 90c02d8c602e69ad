/*
 * Hides the settings dialog without disposing it; settings already changed through the other
 * listeners stay stored.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    
    final AutoFillAction.SettingsDialog settings;

    CloseButtonListener(AutoFillAction.SettingsDialog settings) {
        this.settings = settings;
    }
    
    public void actionPerformed(ActionEvent e) {
        settings.setVisible(false);
    }
    
}
