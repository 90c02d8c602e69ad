// Stand-in for the widget framework: a panel that lines up its buttons in a row at the right.
package com.nokiasiemens.widgets.buttons;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public ButtonPanel() {
        super(new FlowLayout(FlowLayout.RIGHT, 6, 6));
    }
}
