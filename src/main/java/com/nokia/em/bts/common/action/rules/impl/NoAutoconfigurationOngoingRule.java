/*
 * Enables an action only while autoconfiguration is not running. When the hardware model is ready,
 * the rule stores the site model and subscribes to the model of the controller registered for
 * AutoconfigurationAction. Each change notification from an AutoconfigurationModel then sets
 * enabled to the inverse of isRunning.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/** Disable action if Autoconfiguration is busy updating the site */
public class NoAutoconfigurationOngoingRule extends AbstractHWModelRule<SiteModel> implements ModelListener {

	@Override
	public void modelChanged(Model model) {
		// Notifications from other model types are ignored and leave the enabled state unchanged.
		if (model instanceof AutoconfigurationModel) {
			AutoconfigurationModel acm = (AutoconfigurationModel) model;
			setEnabled(!acm.isRunning());
		}
	}

	@Override
	protected void onModelReady() {
		setModel(getHwModelService().getSiteModel(SiteModel.class));
        // The controller is looked up by action class, and its model is the one whose changes
        // drive modelChanged.
        Controller controller = (Controller) ActionControllers.getController(AutoconfigurationAction.class);
        Model model = (Model) controller.getModel();
        model.addModelListener(this);

	}

}
