// Stand-in for the framework's file combo box: the files chosen before (kept in the settings under its key)
// after a first entry that opens its file chooser; an approved file is added and selected.
package com.nokia.em.poseidon.gui.common.file;

import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

import com.nokia.em.poseidon.util.SettingsStore;

public class FileComboBox extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;

    public enum SelectionMode {
        FILE_SELECTION, DIRECTORY_SELECTION
    }

    private final String historyKey;
    private final SettingsStore settings;
    private final SelectionMode mode;
    private JFileChooser chooser;
    private Object previous;
    private boolean browsing;

    public FileComboBox(String historyKey, String directoryKey, SettingsStore settings, SelectionMode mode) {
        super(new FileComboBoxModel());
        this.historyKey = historyKey;
        this.settings = settings;
        this.mode = mode;
        String history = settings.getString(historyKey, "");
        for (String path : history.split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                ((FileComboBoxModel) getModel()).addElement(path);
            }
        }
        addActionListener(e -> {
            if (getSelectedItem() == FileComboBoxModel.BROWSE && isShowing()) {
                browse();
            } else {
                previous = getSelectedItem();
            }
        });
    }

    public void setMandatoryEntry(boolean mandatory) {
        setBorder(mandatory ? BorderFactory.createLineBorder(new Color(0x3060a0)) : null);
    }

    public void setFileChooser(JFileChooser fileChooser) {
        this.chooser = fileChooser;
    }

    private void browse() {
        if (browsing || chooser == null) {
            return;
        }
        browsing = true;
        try {
            chooser.setFileSelectionMode(mode == SelectionMode.FILE_SELECTION ? JFileChooser.FILES_ONLY
                    : JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                String path = chooser.getSelectedFile().getAbsolutePath();
                ((FileComboBoxModel) getModel()).addFile(path);
                setSelectedItem(path);
                saveHistory();
            } else {
                setSelectedItem(previous);
            }
        } finally {
            browsing = false;
        }
    }

    private void saveHistory() {
        StringBuilder history = new StringBuilder();
        for (int i = 1; i < getItemCount(); i++) {
            if (history.length() > 0) {
                history.append(File.pathSeparator);
            }
            history.append(getItemAt(i));
        }
        settings.putString(historyKey, history.toString());
    }
}
