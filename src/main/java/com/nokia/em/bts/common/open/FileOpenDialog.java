package com.nokia.em.bts.common.open;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * A modal file open dialog over a frame: an {@link OpenFileChooser} that approves only the files its validator
 * accepts, showing the files of one extension (all files when the extension is blank).
 */
public class FileOpenDialog {
    private final Frame parent;
    private final String approveText;
    private final OpenFileChooser chooser;

    public FileOpenDialog(Frame parent, String title, String extension, String description, String approveText,
            FileValidator validator) {
        this.parent = parent;
        this.approveText = approveText;
        this.chooser = new OpenFileChooser(validator);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (extension != null && !extension.isEmpty()) {
            chooser.setFileFilter(new ExtensionFilter(extension, description));
        }
    }

    /** Shows the dialog; returns the path of the approved file, or null when the user cancels. */
    public String open() {
        if (chooser.showDialog(parent, approveText) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            return file == null ? null : file.getAbsolutePath();
        }
        return null;
    }

    public JComponent getChooser() {
        return chooser;
    }

    /** The dialog that shows the chooser, while it is shown. */
    public JDialog getDialog() {
        Window window = SwingUtilities.getWindowAncestor(chooser);
        return window instanceof JDialog ? (JDialog) window : null;
    }

    private static final class ExtensionFilter extends FileFilter {
        private final String extension;
        private final String description;

        ExtensionFilter(String extension, String description) {
            this.extension = extension.toLowerCase();
            this.description = description;
        }

        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
        }

        @Override
        public String getDescription() {
            return description;
        }
    }
}
