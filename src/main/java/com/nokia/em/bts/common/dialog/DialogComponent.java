package com.nokia.em.bts.common.dialog;

import javax.swing.JFrame;

import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * A part of a dialog: it belongs to its MVC container and reports over the parent frame.
 */
public class DialogComponent {
    protected final MvcContainer container;
    protected final JFrame parentFrame;

    public DialogComponent(MvcContainer container, JFrame frame) {
        this.container = container;
        this.parentFrame = frame;
    }
}
