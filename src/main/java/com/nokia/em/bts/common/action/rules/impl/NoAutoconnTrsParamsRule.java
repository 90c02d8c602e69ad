/*
 * Enables an action only while the autoconnect settings are empty. On model readiness it stores
 * the site model and subscribes to the model of the AutoconnectController registered for
 * AutoconnectionParametersAction, and later AutoconnectModel changes recompute the enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.autoconnect.AutoconnectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

/**
 * Return the Disable rule for Transmission parameters
 */
public class NoAutoconnTrsParamsRule extends AbstractHWModelRule<SiteModel> implements ModelListener {


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onModelReady() {	

		setModel(getHwModelService().getSiteModel(SiteModel.class));
		// The cast requires the controller registered for AutoconnectionParametersAction to be an
		// AutoconnectController, or a ClassCastException is thrown.
		AutoconnectController controller = (AutoconnectController) ActionControllers.getController(AutoconnectionParametersAction.class);
		Model model = (Model) controller.getModel();
		model.addModelListener(this);

	}


	@Override
	public void modelChanged(Model model) {
		// Other models are ignored; settings with one entry disable the action and an empty
		// collection enables it.
		if (model instanceof AutoconnectModel) {
			AutoconnectModel acm = (AutoconnectModel) model;
			setEnabled(acm.getSettings().isEmpty());
		}

	}
}
