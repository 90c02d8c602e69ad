/*
 * Window listener that, on each activation of the dialog, moves focus to the save button while
 * that button is enabled, so Enter and keyboard input start there.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Initial Focus
 */
class InitialFocusListener extends WindowAdapter {
	final LogSaveDialog dialog;

	/**
	 * Adapter constructor.
	 */
	InitialFocusListener(LogSaveDialog parent) {
		this.dialog = parent;

	}

	/**
	 * Window Activated event.
	 */
	public void windowActivated(WindowEvent event) {

		// A disabled save button is skipped, for example during a busy save, so focus stays where
		// it is.
		if (dialog.saveButton.isEnabled()) {
			dialog.saveButton.requestFocusInWindow();
		}

	}

}
