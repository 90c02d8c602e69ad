// Stand-in for the framework's Swing localizer binding: the root component whose tree a localizer localizes.
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import java.awt.Component;

public class SwingLocalizerBinding {
    private final Component component;

    public SwingLocalizerBinding(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }
}
