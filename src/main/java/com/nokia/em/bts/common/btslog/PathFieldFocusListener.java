package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Validate the text field input data when it loses focus.
 */
class PathFieldFocusListener extends FocusAdapter {
	final LogSaveDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param saveDialog parent
	 */
	PathFieldFocusListener(LogSaveDialog saveDialog) {
		super();
		this.dialog = saveDialog;
	}

	/**
	 * Focus listener.
	 */
	public void focusLost(FocusEvent event) {
		if (!dialog.session.hasPendingState()) {
			dialog.validatePath();
		}
	}

	/**
	 * Focus listener.
	 */
	public void focusGained(FocusEvent event) {
		if (!dialog.session.hasPendingState()) {
			dialog.saveButton.setEnabled(true);
		}

	}

}
