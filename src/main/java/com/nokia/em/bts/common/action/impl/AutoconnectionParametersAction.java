package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.autoconnect.ParametersHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;

/**
 * Main-window command: the autoconnect parameters of the station. Within the autoconnection procedure it is the
 * step that applies the changed parameters, and it takes the settings that the station reports.
 */
public class AutoconnectionParametersAction extends BTSAction implements ActionHandler, ParametersHandler {
    private static final long serialVersionUID = 1L;
    private final AutoconnectController controller;

    public AutoconnectionParametersAction() {
        super(AutoconnectionParametersAction.class);
        controller = new AutoconnectController();
        ActionControllers.register(AutoconnectionParametersAction.class, controller);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    /** Shows the parameters view with the station's settings. */
    @Override
    public void activate() {
        controller.activate();
    }

    @Override
    public void execute() {
        controller.execute();
    }

    @Override
    public void applySettings(AutoConnectSettings settings) {
        controller.getAutoconnectModel().applyHwState(settings);
    }
}
