// Stand-in for the site manager's save-chooser accessory: a small panel beside the chooser showing the file name to be saved.
package com.nokia.em.sitemgr.services.commission;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;

public class ChooserAccessory extends JPanel {
    private static final long serialVersionUID = 1L;

    public ChooserAccessory(SaveChooserModel model) {
        super(new BorderLayout());
        add(new JLabel(model.getFileName()), BorderLayout.NORTH);
    }
}
