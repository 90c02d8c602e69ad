/*
 * Main-window command that is its own handler. Activating it shows an antenna connect view, built
 * on first use from the current connection and a new AntennaConnectController.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.antenna.AntennaConnectView;
import com.nokia.em.bts.common.core.AppFlags;

/**
 * Main-window command: connect to and measure the station's antennas.
 */
public class AntennaConnectAction extends BTSAction implements ActionHandler {
    private static final long serialVersionUID = 1L;
    private AntennaConnectView view;

    public AntennaConnectAction() {
        super(AntennaConnectAction.class);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    @Override
    public void activate() {
        // The view is built on the first activation and kept, so the connection is read only then
        // and later activations show that same view.
        if (view == null) {
            view = new AntennaConnectView(AppFlags.getInstance().getConnection(), new AntennaConnectController());
        }
        view.show();
    }
}
