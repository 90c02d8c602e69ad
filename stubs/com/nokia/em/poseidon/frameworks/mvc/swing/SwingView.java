// Stand-in for the framework's Swing view: a panel.
package com.nokia.em.poseidon.frameworks.mvc.swing;

import javax.swing.JPanel;

public class SwingView extends JPanel {
    private static final long serialVersionUID = 1L;
}
