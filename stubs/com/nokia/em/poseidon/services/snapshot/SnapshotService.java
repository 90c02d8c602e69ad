// Stand-in for the framework's snapshot service: its command asks for a folder and a level, runs the snapshot
// through the application's SnapshotSavingService, shows the progress steps in a window that can cancel it, and
// tells the GUI listeners how the snapshot ended.
package com.nokia.em.poseidon.services.snapshot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;

public class SnapshotService {

    /** The level of a snapshot as a provider receives it. */
    public interface StorageType {
    }

    private final List<SnapshotEventListener> guiListeners = new CopyOnWriteArrayList<SnapshotEventListener>();

    public void addGuiListener(SnapshotEventListener listener) {
        guiListeners.add(listener);
    }

    /** The main window's command: choose a folder and a level, then save the snapshot there. */
    public Action getSaveAction() {
        return new AbstractAction("Save snapshot...") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                chooseAndSave(e.getSource() instanceof Component
                        ? SwingUtilities.getWindowAncestor((Component) e.getSource()) : null);
            }
        };
    }

    /** Asks for the folder and the level (a modal chooser), then saves the snapshot. */
    public void chooseAndSave(Component parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Save snapshot");
        JComboBox<SnapshotDataType.Level> level = new JComboBox<SnapshotDataType.Level>(SnapshotDataType.Level.values());
        level.setSelectedItem(SnapshotDataType.Level.ALL_DATA);
        chooser.setAccessory(level);
        if (chooser.showDialog(parent, "Save") == JFileChooser.APPROVE_OPTION) {
            saveSnapshot(parent, chooser.getSelectedFile(), (SnapshotDataType.Level) level.getSelectedItem());
        }
    }

    /** Saves a snapshot of the given level into the folder, showing its progress. */
    public void saveSnapshot(Component parent, File folder, SnapshotDataType.Level level) {
        SnapshotSavingService service = (SnapshotSavingService) PoseidonRuntime.getInstance()
                .getService(SnapshotSavingService.class);
        PSnapshotServiceImpl modules = (PSnapshotServiceImpl) PoseidonRuntime.getInstance()
                .getService(PSnapshotServiceImpl.class);
        if (modules != null) {
            List<String> names = new ArrayList<String>();
            for (SnapshotModule module : service.getModules()) {
                names.add(module.getName());
            }
            modules.setSnapshotModules(names);
        }
        ProgressWindow window = new ProgressWindow(
                parent == null ? null : SwingUtilities.getWindowAncestor(parent), service);
        service.addSnapshotChangeListener(window);
        window.show(service.getSnapshotSavingTasks(level));
        try {
            service.saveSnapshot(folder.toURI().toURL(), level);
        } catch (MalformedURLException e) {
            window.setResult("Snapshot failed: " + e.getMessage());
        }
    }

    private void fireSnapshotEvent(SnapshotEvent event) {
        for (SnapshotEventListener listener : guiListeners) {
            listener.onSnapshotEvent(event);
        }
    }

    /** The progress of one snapshot: a line per step, the result, and Cancel (Close once it has ended). */
    public final class ProgressWindow implements SnapshotChangeListener {
        private final SnapshotSavingService service;
        private final JDialog dialog;
        private final DefaultListModel<String> lines = new DefaultListModel<String>();
        private final Map<ProgressStep, Integer> rows = new LinkedHashMap<ProgressStep, Integer>();
        private final JLabel result = new JLabel("Saving snapshot...");
        private final JButton button = new JButton("Cancel");
        private volatile boolean ended;
        private volatile boolean failed;

        ProgressWindow(Window owner, SnapshotSavingService service) {
            this.service = service;
            dialog = new JDialog(owner, "Snapshot");
            dialog.getContentPane().add(new JScrollPane(new JList<String>(lines)), BorderLayout.CENTER);
            dialog.getContentPane().add(result, BorderLayout.NORTH);
            dialog.getContentPane().add(button, BorderLayout.SOUTH);
            button.addActionListener(e -> {
                if (ended) {
                    dialog.dispose();
                } else {
                    button.setEnabled(false);
                    this.service.cancelSnapshotSaving();
                }
            });
            dialog.setSize(460, 300);
        }

        void show(final ProgressStep root) {
            onEdt(() -> {
                rows.put(root, Integer.valueOf(lines.size()));
                lines.addElement(describe(root, root.getStatus(), root.getMessage()));
                for (ProgressStep step : root.getChildren()) {
                    rows.put(step, Integer.valueOf(lines.size()));
                    lines.addElement(describe(step, step.getStatus(), step.getMessage()));
                }
                dialog.setLocationRelativeTo(dialog.getOwner());
                dialog.setVisible(true);
            });
        }

        @Override
        public void taskStarted(ProgressEvent event, int expectedDuration) {
            update(event);
        }

        @Override
        public void taskUpdated(ProgressEvent event) {
            if (event.getStatus() == ProgressStep.Status.FAILED) {
                failed = true;
            }
            update(event);
        }

        @Override
        public void savingCompleted(SnapshotSavingService source) {
            setResult(failed ? "Snapshot saved, some parts failed" : "Snapshot saved");
            fireSnapshotEvent(new SnapshotEvent(
                    failed ? SnapshotEvent.Kind.MEDIATORS_FAILED_SAVING : SnapshotEvent.Kind.SUCCESS));
        }

        @Override
        public void savingCancelled(SnapshotSavingService source) {
            setResult("Snapshot cancelled");
        }

        void setResult(final String text) {
            onEdt(() -> {
                ended = true;
                result.setText(text);
                button.setText("Close");
                button.setEnabled(true);
            });
        }

        private void update(ProgressEvent event) {
            final ProgressStep step = event.getStep();
            final String line = describe(step, event.getStatus(), event.getMessage());
            onEdt(() -> {
                Integer row = rows.get(step);
                if (row == null) {
                    rows.put(step, Integer.valueOf(lines.size()));
                    lines.addElement(line);
                } else {
                    lines.set(row.intValue(), line);
                }
            });
        }

        private String describe(ProgressStep step, ProgressStep.Status status, String message) {
            return step.getId() + " " + (message == null ? "" : message) + ": " + (status == null ? "waiting" : status);
        }
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
