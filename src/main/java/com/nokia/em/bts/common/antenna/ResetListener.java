package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	final AntennaForm form;
	
	/**
	 * Constructor for the <code>ResetListener</code>
	 * class.
	 *
	 * @param form Reference to the AntennaForm instance. 
	 */
	ResetListener(final AntennaForm form) {
		this.form = form;
	}
	
	@Override
	public void actionPerformed(final ActionEvent event) {
		form.clearFields();
		form.applyButton.setEnabled(false);
		form.applyButton.requestFocus();
		form.resetSelection();
	}
}
