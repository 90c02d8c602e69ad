/*
 * Main-window command that is its own handler. Activating it shows an antenna controller that is
 * built on first use from the application's current connection.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.AntennaController;
import com.nokia.em.bts.common.core.AppFlags;

/**
 * Main-window command: the antenna check.
 */
public class AntennaCheckAction extends BTSAction implements ActionHandler {
    private static final long serialVersionUID = 1L;
    private AntennaController controller;

    public AntennaCheckAction() {
        super(AntennaCheckAction.class);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    @Override
    public void activate() {
        // The controller is created once and kept, so later activations reuse the connection read
        // the first time.
        if (controller == null) {
            controller = new AntennaController(AppFlags.getInstance().getConnection());
        }
        controller.show();
    }
}
