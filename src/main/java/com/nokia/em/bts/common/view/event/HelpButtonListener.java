package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help button listener
 * <p/>
 * When Help button is pressed in Event list dialog, the help information that
 * is associated to the dialog is shown.
 */
class HelpButtonListener implements ActionListener {

  final EventListDialog dialog;
  
	HelpButtonListener(EventListDialog dialog)
	{ this.dialog = dialog;
	}
	
  public void actionPerformed(ActionEvent event) {
    dialog.showHelp();
  }

}
