/*
 * Presenter for auto connect registration that owns a RegistrationModel and a RegistrationView and
 * uses the registration action to decide how close() refreshes them. The constructor releases any
 * model or view already attached, then installs fresh ones, with the view bound to this presenter.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;

import java.beans.PropertyChangeEvent;

/**
 * The presenter of auto connect administration. Part of the MVP architecture
 * 
 */
public class AutoconnectPresenter extends com.nokia.em.poseidon.frameworks.mvc.AbstractPresenter implements
		com.nokia.em.bts.common.action.CloseHandler {

	private AutoconnectionRegistrationAction registrationAction;

	public AutoconnectPresenter(AutoconnectionRegistrationAction action) {
		registrationAction = action;

		// release dependencies in UI
		if (getModel() != null) {
			((RegistrationModel) getModel()).release();
			setModel(null);
		}

		if (getView() != null) {
			((RegistrationView) getView()).releaseResources();
			setView(null);
		}

		setModel(new RegistrationModel());
		setView(new RegistrationView(this));
	}

	@Override
	public void close() {
		// Acts only on an existing, hidden view, and ends by making that view visible again.
		if (getView() != null && !getView().isVisible()) {

			// A pending registration request reloads the view and pushes an empty property change
			// into the model; otherwise the model only runs update().
			if (registrationAction.isRegistrationRequested()) {
				((RegistrationView) getView()).reload();
				((RegistrationModel) getModel()).propertyChange(new PropertyChangeEvent(this, null, null, null));

				if (AutoconnectFlags.earlyExit) {
					((RegistrationModel) getModel()).update();
				}
			} else {
				((RegistrationModel) getModel()).update();
			}

			// After clearing, the next close takes the update-only branch unless the action
			// requests registration again.
			registrationAction.clearRegistrationRequest();
			setViewVisible(true);
		}
	}

}
