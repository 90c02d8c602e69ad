package com.nokia.em.bts.common.software;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Timer action that closes a message that shows for a limited time.
 */
class DialogCloser implements ActionListener
{
    private final JDialog message;

    DialogCloser(final SoftwareUpdateDialog dialog, final JDialog message)
    {
        this.message = message;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        if (message.isDisplayable())
        {
            message.dispose();
        }
    }
}
