/*
 * Closes the stop message when its button is pressed; the message is read from the first slot of a
 * shared array, which may be filled after this listener is built.
 */
package com.nokia.em.bts.common.software;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * The button of the stop message: closes the message.
 */
class StopButtonListener implements ActionListener
{
    private final JDialog[] stopDialog;

    StopButtonListener(final SoftwareUpdateDialog dialog, final JDialog[] stopDialog)
    {
        this.stopDialog = stopDialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // An empty slot means there is no message to close.
        if (stopDialog[0] != null)
        {
            stopDialog[0].dispose();
        }
    }
}
