/*
 * Stores the hotkey checkbox state, enables or disables the key label and key combo to match, and
 * adds or removes the owning action's global key listener. Adding and removing use the owner's
 * single eventListener instance, so a later removal refers to the object that was added.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.util.SettingsStore;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class HotkeyToggleListener implements ActionListener {
    
    final AutoFillAction.SettingsDialog settings;
    final JCheckBox hotkeyCheckbox;
    final JLabel keyLabel;
    final JComboBox keyList;
    final AutoFillAction owner;
    
    private static final String HOTKEY_SETTING = AutoFillAction.decode("", 51, 81, 123, 86, 100);
    
    HotkeyToggleListener(AutoFillAction.SettingsDialog settings, AutoFillAction owner, JCheckBox hotkeyCheckbox, JLabel keyLabel, JComboBox keyList) {
        this.settings = settings;
        this.owner = owner;
        this.hotkeyCheckbox = hotkeyCheckbox;
        this.keyLabel = keyLabel;
        this.keyList = keyList;
    }
    
    /**
     * The abort value is copied once here, in the same way as in AutoFillAction, before any
     * settings or listeners change.
     */
    public void actionPerformed(ActionEvent e) {
        final boolean aborted = AutoFillAction.abort;
        SettingsStore.getInstance().setSetting(HOTKEY_SETTING, hotkeyCheckbox.isSelected());
        keyLabel.setEnabled(hotkeyCheckbox.isSelected());
        keyList.setEnabled(hotkeyCheckbox.isSelected());

        if (hotkeyCheckbox.isSelected()) {
            // The loop returns before adding anything if an entry in the toolkit's listener list
            // is a HotkeyListener.
            for(AWTEventListener listener : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
                if(listener instanceof AutoFillAction.HotkeyListener) {
                    return;
                }
                if(aborted) {
                	BaseDialog.toggleCount++;
                    break;
                }
            }
            Toolkit.getDefaultToolkit().addAWTEventListener(owner.eventListener, AWTEvent.KEY_EVENT_MASK);
            if(!aborted) {
            	return;
            }
        }
        // Reached when the box is cleared; removing a listener that was never added has no effect.
        Toolkit.getDefaultToolkit().removeAWTEventListener(owner.eventListener);
    }
}
