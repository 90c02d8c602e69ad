/*
 * Stores the loop checkbox state and copies it into the owning action's loop field, so the next
 * fill pass queues or skips tree and list walks without reopening the dialog.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.SettingsStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopToggleListener implements ActionListener {
    
    final AutoFillAction.SettingsDialog settings;
    final JCheckBox loopCheckBox;
    final AutoFillAction owner;
    private static final String LOOP_SETTING = AutoFillAction.decode("", 81, 60, 8, 13, 11);

    LoopToggleListener(AutoFillAction.SettingsDialog settings, AutoFillAction owner, JCheckBox loopCheckBox) {
        this.settings = settings;
        this.owner = owner;
        this.loopCheckBox = loopCheckBox;
    }
    
    public void actionPerformed(ActionEvent event) {
        SettingsStore.getInstance().setSetting(LOOP_SETTING, loopCheckBox.isSelected());
        // The field is set directly because activate reads the stored loop setting only when the
        // action is activated.
        owner.loop = loopCheckBox.isSelected();
    }
    
}
