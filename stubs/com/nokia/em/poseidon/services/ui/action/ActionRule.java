// Stand-in for the framework's action rule: it enables or shows the commands that it is attached to. A command's
// menu item is enabled (visible) while every rule attached to it enables (shows) it.
package com.nokia.em.poseidon.services.ui.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ActionRule {
    private static final String RULES = ActionRule.class.getName();

    protected boolean enabled = true;
    protected boolean visible = true;
    private final List<JMenuItem> items = new CopyOnWriteArrayList<JMenuItem>();

    public ActionRule() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        apply();
    }

    /** Attaches the rule to the menu item of a command; the item follows it from now on. */
    @SuppressWarnings("unchecked")
    public synchronized void attach(JMenuItem item) {
        List<ActionRule> rules = (List<ActionRule>) item.getClientProperty(RULES);
        if (rules == null) {
            rules = new CopyOnWriteArrayList<ActionRule>();
            item.putClientProperty(RULES, rules);
        }
        rules.add(this);
        items.add(item);
        apply();
    }

    /** Each item takes the state of all its rules, on the event thread. */
    private void apply() {
        for (final JMenuItem item : items) {
            Runnable update = () -> {
                boolean on = true;
                boolean shown = true;
                for (Object rule : (List<?>) item.getClientProperty(RULES)) {
                    on &= ((ActionRule) rule).enabled;
                    shown &= ((ActionRule) rule).visible;
                }
                item.setEnabled(on);
                item.setVisible(shown);
            };
            if (SwingUtilities.isEventDispatchThread()) {
                update.run();
            } else {
                SwingUtilities.invokeLater(update);
            }
        }
    }
}
