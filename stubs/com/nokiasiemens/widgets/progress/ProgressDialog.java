// Stand-in for the widget framework: the modal dialog of a progress window; its message, task, bar and detail, and a Cancel button when the task can be cancelled.
package com.nokiasiemens.widgets.progress;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;
import com.nokiasiemens.widgets.progress.models.ProgressModel;

public class ProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final ProgressModel progressModel;
    private final JLabel taskLabel = new JLabel();
    private final JLabel detailLabel = new JLabel();
    private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    private ProgressWindowListener listener;

    public ProgressDialog(Frame owner, ProgressDialogModel dialogModel, ProgressModel progressModel) {
        super(owner, dialogModel.getTitle(), true);
        this.progressModel = progressModel;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        JPanel texts = new JPanel(new GridLayout(0, 1, 0, 6));
        texts.add(new JLabel(dialogModel.getMessage()));
        texts.add(taskLabel);
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(texts, BorderLayout.NORTH);
        content.add(new ProgressView(progressModel).getComponent(), BorderLayout.CENTER);
        content.add(detailLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        cancelButton.addActionListener(e -> cancel());
        final boolean closable = dialogModel.isClosable();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (closable) {
                    cancel();
                }
            }
        });
        progressModel.addChangeListener(e -> SwingUtilities.invokeLater(this::update));
        update();
        pack();
        setSize(Math.max(getWidth(), 360), getHeight());
    }

    public void setProgressWindowListener(ProgressWindowListener listener) {
        this.listener = listener;
    }

    /** Closes the dialog and tells the listener that the user cancelled. */
    void cancel() {
        progressModel.setState(ProgressModel.CANCELLED);
        dispose();
        if (listener != null) {
            listener.cancelled();
        }
    }

    private void update() {
        taskLabel.setText(progressModel.getTask());
        detailLabel.setText(progressModel.getDetail());
        cancelButton.setVisible(progressModel.isCancelable());
    }
}
