// Stand-in for the framework's save chooser: a modal save dialog over a JFileChooser, set up from its model.
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SaveChooser {
    private final SaveChooserModel model;
    private final JFileChooser chooser = new JFileChooser();
    private JDialog dialog;
    private File selectedFile;

    public SaveChooser(SaveChooserModel model) {
        this.model = model;
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.addActionListener(e -> {
            selectedFile = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())
                    ? withExtension(chooser.getSelectedFile()) : null;
            dialog.setVisible(false);
        });
    }

    /** The file with the model's extension, added when its name lacks it. */
    private File withExtension(File file) {
        String ext = model.getExtension();
        if (ext == null || ext.isEmpty() || file.getName().endsWith("." + ext)) {
            return file;
        }
        return new File(file.getPath() + "." + ext);
    }

    public SaveChooserModel getModel() {
        return model;
    }

    /** The chooser's options: its model. */
    public SaveChooserModel getOptions() {
        return model;
    }

    /** The modal dialog of the chooser, set up from the model when it is first asked for. */
    public synchronized JDialog getView() {
        if (dialog != null) {
            return dialog;
        }
        dialog = new JDialog(model.getParentFrame(), model.getTitle(), true);
        dialog.getContentPane().add(chooser, BorderLayout.CENTER);
        for (FileFilter filter : model.getFileFilters()) {
            chooser.addChoosableFileFilter(filter);
        }
        chooser.setAccessory(model.getAccessory());
        if (model.getDirectory() != null) {
            chooser.setCurrentDirectory(new File(model.getDirectory()));
        }
        if (model.getFileName() != null) {
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), model.getFileName()));
        }
        dialog.pack();
        dialog.setLocationRelativeTo(model.getParentFrame());
        return dialog;
    }

    /** Shows the dialog and returns when the user has chosen a file or cancelled. */
    public void showDialog(boolean modal) {
        selectedFile = null;
        JDialog view = getView();
        view.setModal(modal);
        view.setVisible(true);
    }

    /** The file that the user approved, or null. */
    public File getSelectedFile() {
        return selectedFile;
    }
}
