package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button listener
 * <p/>
 * When Close button is pressed in Event list dialog, the dialog is hidden.
 */
class CloseButtonListener implements ActionListener {

  final EventListDialog dialog;
  
	CloseButtonListener(EventListDialog dialog)
	{ this.dialog = dialog;
	}
	
  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
  }

}
