// Stand-in for the framework's file combo box model: the entry that opens the file chooser, then the files.
package com.nokia.em.poseidon.gui.common.file;

import javax.swing.DefaultComboBoxModel;

public class FileComboBoxModel extends DefaultComboBoxModel<Object> {
    private static final long serialVersionUID = 1L;

    /** The first entry: choosing it opens the file chooser. */
    public static final Object BROWSE = new Object() {
        @Override
        public String toString() {
            return "...";
        }
    };

    public FileComboBoxModel() {
        insertElementAt(BROWSE, 0);
    }

    /** Removes the files; the entry that opens the file chooser stays, selected. */
    @Override
    public void removeAllElements() {
        super.removeAllElements();
        addElement(BROWSE);
    }

    /** Puts the path first after the browse entry (moving it when it is there already). */
    public void addFile(String path) {
        removeElement(path);
        insertElementAt(path, 1);
    }
}
