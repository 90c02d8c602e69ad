// Stand-in for the framework's MVC dialog: a dialog over the main window that is the view of its container.
package com.nokia.em.poseidon.frameworks.mvc.swing;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.nokia.em.poseidon.frameworks.mvc.CommissionView;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

public class MvcDialog extends JDialog implements CommissionView {
    private static final long serialVersionUID = 1L;
    private static final Map<String, Rectangle> BOUNDS = new HashMap<String, Rectangle>();
    private boolean boundsPersistent = true;

    public MvcDialog(MvcContainer container, JFrame parent) {
        super(parent);
    }

    /** Whether the dialog opens again where it was closed (kept per dialog class in this run). */
    public void setBoundsPersistent(boolean persistent) {
        boundsPersistent = persistent;
    }

    @Override
    public void setVisible(boolean visible) {
        String key = getClass().getName();
        if (boundsPersistent && !visible && isShowing()) {
            BOUNDS.put(key, getBounds());
        } else if (boundsPersistent && visible && BOUNDS.containsKey(key)) {
            setBounds(BOUNDS.get(key));
        }
        super.setVisible(visible);
    }
}
