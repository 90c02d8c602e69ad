package com.nokia.em.bts.common.software;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Reacts to the choice of a package in the file selector: shows its release (the one just read for a new
 * package) and sets the activation choice by its software type.
 */
class SelectionListener implements ItemListener
{
    private final SoftwareUpdateDialog dialog;

    SelectionListener(final SoftwareUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(final ItemEvent e)
    {
        if (e.getStateChange() != ItemEvent.SELECTED || dialog.fileSelector.getSelectedIndex() < 1)
        {
            return;
        }
        final String item = e.getItem().toString();
        String key = dialog.keyMap.get(item);
        if (key == null)
        {
            key = dialog.releaseKey == null ? "" : dialog.releaseKey;
        }
        dialog.showReleaseResult(key);
        dialog.updateForSelection();
    }
}
