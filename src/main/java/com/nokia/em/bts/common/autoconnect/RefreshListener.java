/*
 * Action listener that copies the current value of the registration model's valueModel into
 * currentValue and then calls refresh on that model with Integer.MAX_VALUE - 1.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	private final RegistrationModel model;

	RefreshListener(RegistrationModel model) {
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// currentValue is assigned before refresh is called, so it already holds the value model's
		// current value when refresh runs.
		this.model.currentValue = this.model.valueModel.getValue();
		this.model.refresh(Integer.MAX_VALUE - 1);
	}
}
