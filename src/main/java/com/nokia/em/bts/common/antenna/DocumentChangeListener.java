package com.nokia.em.bts.common.antenna;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	final AntennaForm form;
	
	/**
	 * Constructor for the <code>DocumentChangeListener</code>
	 * class.
	 *
	 * @param form Reference to the AntennaForm instance. 
	 */
	DocumentChangeListener(final AntennaForm form) {
		this.form = form;
	}
	
	@Override
	public void changedUpdate(final DocumentEvent event) {
		// Plain text components do not fire these events
		form.inputChanged();
	}
	@Override
	public void insertUpdate(final DocumentEvent event) {
		form.inputChanged();
		form.applyButton.setEnabled(form.inputField.getText().length() > 0);
	}
	@Override
	public void removeUpdate(final DocumentEvent event) {
		form.inputChanged();
		form.applyButton.setEnabled(form.inputField.getText().length() > 0);
	}
}
