// Stand-in for the widget framework: a balloon over a component of a dialog, built with the message before the header.
package com.nokiasiemens.widgets.balloon;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class BalloonPopup extends Balloon {

    public BalloonPopup(JComponent anchor, JDialog owner, String message, String header, int type, int position) {
        super(anchor, owner, header, message, type, position);
    }
}
