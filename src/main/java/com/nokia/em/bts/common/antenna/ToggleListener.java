/*
 * Reacts to an option button by applying the first button's inverted selection, then sets the
 * apply button's state and may clear the form's fields.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
	final AntennaForm form;
	
	/**
	 * Constructor for the <code>ToggleListener</code>
	 * class.
	 *
	 * @param form Reference to the AntennaForm instance. 
	 */
	ToggleListener(final AntennaForm form) {
		this.form = form;
	}
	
	@Override
	public void actionPerformed(final ActionEvent event) {
		if (form.applyOption(!form.optionButtons[0].isSelected())) {				
			form.applyButton.setEnabled(form.getInputText().length() > 0);
            // Only when applyOption returns true and extendedMode is zero are the fields kept; all
            // other cases enable apply and clear them.
            if (AntennaConnectController.extendedMode == 0) {
                return;
            }
		}
		form.applyButton.setEnabled(true);
		form.clearFields();
	}
}
