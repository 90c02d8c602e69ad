package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * A step of the antenna tilt wizard: it owns the page (view) that the wizard dialog shows for it.
 */
public abstract class AntennaBase implements MvcContainer {

    /** The wizard's flow that the step reads its data from and stores it to. */
    protected final AntennaTiltFlow flow;

    private AntennaInfoPanel view;

    protected AntennaBase(AntennaTiltFlow flow) {
        this.flow = flow;
    }

    /** Makes the panel the page of this step. */
    protected void register(AntennaInfoPanel panel) {
        view = panel;
    }

    protected AntennaInfoPanel getView() {
        return view;
    }

    /** Leaving the step forward: checks and stores its page; false keeps the wizard on it. */
    protected boolean commit() {
        return true;
    }

    /** The wizard finishes: false keeps it open. */
    protected boolean finish() {
        return true;
    }

    /** The step's page is about to show: it refreshes its content. */
    protected void loadIfNeeded() {
        if (view != null) {
            view.onShow();
        }
    }

    /** Ends the edit of any table cell on the page, keeping its value. */
    protected void finalizeEditing() {
        stopEditing(view);
    }

    private static void stopEditing(Component c) {
        if (c instanceof JTable && ((JTable) c).isEditing()) {
            ((JTable) c).getCellEditor().stopCellEditing();
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                stopEditing(child);
            }
        }
    }
}
