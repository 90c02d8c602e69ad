package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.btslog.SnapshotController;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.factory.BTSLogProvider;
import com.nokia.em.bts.common.factory.ViewRegistry;

/**
 * Main-window command: save the BTS log. Its controller also takes part in the snapshot with the BTS log.
 */
public class BTSLogAction extends BTSAction implements ActionHandler, BTSLogProvider {
    private static final long serialVersionUID = 1L;
    private final SnapshotController controller;

    public BTSLogAction() {
        super(BTSLogAction.class);
        controller = new SnapshotController((String) getValue(NAME), ViewRegistry.getFrame());
        AppFlags.getInstance().register(controller);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    /** Opens the save dialog over the main window. */
    @Override
    public void activate() {
        controller.showView(ViewRegistry.getFrame());
    }

    /** The saving task of the BTS log in a snapshot. */
    @Override
    public String getLogKey() {
        return (String) controller.getSavingTasks(null).iterator().next();
    }
}
