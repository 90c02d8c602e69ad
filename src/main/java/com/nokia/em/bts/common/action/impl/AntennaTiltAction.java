/*
 * Main-window command that is its own handler. Activating it opens the antenna tilt wizard through
 * a controller made on first use.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;

/**
 * Main-window command: the antenna tilt wizard on the station's antenna control unit.
 */
public class AntennaTiltAction extends BTSAction implements ActionHandler {
    private static final long serialVersionUID = 1L;
    private AntennaConnectController controller;

    public AntennaTiltAction() {
        super(AntennaTiltAction.class);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    @Override
    public void activate() {
        // Keeping one controller lets startTilt reuse its wizard and its antenna control unit
        // across activations.
        if (controller == null) {
            controller = new AntennaConnectController();
        }
        controller.startTilt();
    }
}
