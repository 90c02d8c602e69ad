/*
 * Main-window command that asks the SoftwareUpdateManager singleton to show its dialog when it is
 * activated.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareUpdateManager;

/**
 * The main window's command that opens the software update dialog.
 */
public class SoftwareUpdateAction extends BTSAction
{
    private static final long serialVersionUID = 1L;

    public SoftwareUpdateAction()
    {
        super(SoftwareUpdateAction.class);
    }

    @Override
    protected ActionHandler asAction()
    {
        // A new anonymous handler is made on each activation, so the action keeps no field beyond
        // its key.
        return new ActionHandler()
        {
            @Override
            public void activate()
            {
                SoftwareUpdateManager.getInstance().showDialog();
            }
        };
    }
}
