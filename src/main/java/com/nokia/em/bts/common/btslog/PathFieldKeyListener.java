/*
 * After each key release in the path field, any text enables the save button; an empty field
 * disables it and clears the balloon.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Validate the text field input data.
 */
class PathFieldKeyListener extends KeyAdapter {
	final LogSaveDialog dialog;

	PathFieldKeyListener(LogSaveDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Key listener.
	 */
	public final void keyReleased(KeyEvent event) {
		if (dialog.pathField.getText().length() > 0) {
			dialog.saveButton.setEnabled(true);
			// In testMode both branches run, so save ends up disabled.
			if (!LogSaveDialog.testMode) {
				return;
			}

		}

		dialog.saveButton.setEnabled(false);
		dialog.clearBalloon();
	}

}
