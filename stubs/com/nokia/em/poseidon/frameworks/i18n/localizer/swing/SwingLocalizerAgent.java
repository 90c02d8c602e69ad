// Stand-in for the framework's Swing localizer agent: a binding that a localizer keeps up to date.
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import java.awt.Component;

public class SwingLocalizerAgent extends SwingLocalizerBinding {

    public SwingLocalizerAgent(Component component) {
        super(component);
    }
}
