// Stand-in for the framework's abstract MVC view: a panel to which the view appends its components.
package com.nokia.em.poseidon.frameworks.mvc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public abstract class AbstractView {
    private final JPanel panel = new JPanel(new BorderLayout());

    /** Appends the component; the last one appended fills the panel. */
    public void append(Component component) {
        panel.removeAll();
        panel.add(component, BorderLayout.CENTER);
    }

    public Component getPanel() {
        return panel;
    }

    public void dispose() {
        panel.removeAll();
    }
}
