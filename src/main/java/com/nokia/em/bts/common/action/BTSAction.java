package com.nokia.em.bts.common.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A command of the main window, registered under its key class; choosing it activates its handler.
 */
public abstract class BTSAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final Class<?> key;

    protected BTSAction(Class<?> key) {
        super(key.getSimpleName());
        this.key = key;
    }

    public Class<?> getKey() {
        return key;
    }

    protected abstract ActionHandler asAction();

    @Override
    public void actionPerformed(ActionEvent e) {
        asAction().activate();
    }
}
