// Stand-in for the framework's localizer: sets the texts of named buttons and labels from a message bundle.
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;

public class Localizer {
    private final String name;
    private MessageBundle bundle;
    private final List<SwingLocalizerBinding> bindings = new ArrayList<SwingLocalizerBinding>();

    public Localizer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setResourceBundle(MessageBundle bundle) {
        this.bundle = bundle;
    }

    /** Keeps the binding and localizes it now. */
    public void addBinding(SwingLocalizerBinding binding) {
        bindings.add(binding);
        localize(binding);
    }

    public void addTarget(SwingLocalizerBinding binding) {
        addBinding(binding);
    }

    public void addAgent(SwingLocalizerBinding agent) {
        addBinding(agent);
    }

    /** Sets the text of each button and label below the binding's root whose name is a key. */
    public void localize(SwingLocalizerBinding binding) {
        if (bundle != null && binding.getComponent() != null) {
            apply(binding.getComponent());
        }
    }

    private void apply(Component c) {
        String key = c.getName();
        if (key != null && !key.isEmpty()) {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setText(bundle.getString(key));
            } else if (c instanceof JLabel) {
                ((JLabel) c).setText(bundle.getString(key));
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                apply(child);
            }
        }
    }
}
