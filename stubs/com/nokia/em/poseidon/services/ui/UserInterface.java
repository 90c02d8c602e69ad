// Stand-in for the framework's user interface service: holds the main frame.
package com.nokia.em.poseidon.services.ui;

import javax.swing.JFrame;

public class UserInterface {
    private final JFrame frame;

    public UserInterface(JFrame frame) {
        this.frame = frame;
    }

    public JFrame getFrame() {
        return frame;
    }
}
