package com.nokia.em.bts.common.action.impl;

import java.awt.Window;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.autoconnect.AutoconnectSnapshotController;

/**
 * Main-window command: the autoconfiguration of the station. It shows the progress view and runs the
 * autoconnection procedure; its controller's model tells whether it is running.
 */
public class AutoconfigurationAction extends BTSAction implements ActionHandler {
    private static final long serialVersionUID = 1L;
    private final AutoconnectSnapshotController controller;

    public AutoconfigurationAction() {
        super(AutoconfigurationAction.class);
        controller = new AutoconnectSnapshotController();
        ActionControllers.register(AutoconfigurationAction.class, controller);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    @Override
    public void activate() {
        controller.activate();
        ((Window) controller.getView()).setVisible(true);
        if (!((AutoconfigurationModel) controller.getModel()).isRunning()) {
            controller.startAutoconnection();
        }
    }
}
