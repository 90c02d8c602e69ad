/*
 * Main-window command that is also a hardware step of the autoconnection. execute asks the current
 * station for registration and raises a flag, which callers read and clear. The presenter is made
 * lazily and given this command.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectPresenter;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStep;
import com.nokia.em.bts.rp.master.connection.BaseStation;

/**
 * Main-window command: the registration of the station to the network management. Within the autoconnection
 * procedure it is the step that requests the registration.
 */
public class AutoconnectionRegistrationAction extends BTSAction implements ActionHandler, HwStep {
    private static final long serialVersionUID = 1L;
    /**
     * The field is volatile, so a flag set by execute on one thread is seen by
     * isRegistrationRequested on another. It stays true until clearRegistrationRequest.
     */
    private volatile boolean registrationRequested;
    private AutoconnectPresenter presenter;

    public AutoconnectionRegistrationAction() {
        super(AutoconnectionRegistrationAction.class);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    /** Shows the registration view. */
    @Override
    public void activate() {
        getPresenter().close();
    }

    /**
     * The method is synchronized, so concurrent first calls create only one presenter.
     */
    public synchronized AutoconnectPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AutoconnectPresenter(this);
        }
        return presenter;
    }

    /** Requests the station's registration. */
    @Override
    public void execute() {
        BaseStation station = AppFlags.getInstance().getStation();
        // Without a station no request is sent, but the flag below is set all the same.
        if (station != null) {
            station.getAutoconnect().requestRegistration();
        }
        registrationRequested = true;
    }

    public boolean isRegistrationRequested() {
        return registrationRequested;
    }

    public void clearRegistrationRequest() {
        registrationRequested = false;
    }
}
