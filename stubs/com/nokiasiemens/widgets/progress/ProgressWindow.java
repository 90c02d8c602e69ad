// Stand-in for the widget framework: a modal progress window; open() blocks until close() or a cancel.
package com.nokiasiemens.widgets.progress;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import com.nokiasiemens.widgets.progress.models.ProgressModel;

public class ProgressWindow {
    private final ProgressDialog dialog;
    private final ProgressModel progressModel;
    private final boolean centered;
    private volatile boolean closed;

    public ProgressWindow(ProgressDialog dialog, ProgressModel progressModel, boolean centered) {
        this.dialog = dialog;
        this.progressModel = progressModel;
        this.centered = centered;
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // close() came before the window was up
                if (ProgressWindow.this.closed) {
                    ProgressWindow.this.dialog.dispose();
                }
            }
        });
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    public ProgressModel getProgressModel() {
        return progressModel;
    }

    /** Shows the window and returns once it is closed. */
    public void open() {
        if (closed) {
            return;
        }
        if (centered) {
            dialog.setLocationRelativeTo(dialog.getOwner());
        }
        progressModel.setState(ProgressModel.RUNNING);
        dialog.setVisible(true);
    }

    /** Closes the window; may be called from any thread. */
    public void close() {
        closed = true;
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.dispose();
        } else {
            SwingUtilities.invokeLater(dialog::dispose);
        }
    }
}
