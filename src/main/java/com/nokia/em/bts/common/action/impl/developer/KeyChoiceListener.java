/*
 * Stores the chosen hotkey character, which HotkeyListener reads on each key press. Item events
 * fire for the old item being deselected and then for the new one being selected, so the new
 * choice is the value left stored.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.SettingsStore;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyChoiceListener implements ItemListener {
    
    final AutoFillAction.SettingsDialog settings;
    private static final String KEY_SETTING = AutoFillAction.decode("", 42, 79, 127, 113, 57);
    
	KeyChoiceListener(AutoFillAction.SettingsDialog settings) {
        this.settings = settings;
    }
    
	public void itemStateChanged(ItemEvent event) {
        SettingsStore.getInstance().setSetting(KEY_SETTING, event.getItem().toString());
    }
    
}
