// Stand-in for the widget framework: the standard Help button.
package com.nokiasiemens.widgets.buttons;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

public class HelpButton extends JButton {
    private static final long serialVersionUID = 1L;

    public HelpButton() {
        super("Help");
        setMnemonic(KeyEvent.VK_H);
    }
}
