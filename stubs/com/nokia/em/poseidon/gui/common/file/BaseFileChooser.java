// Stand-in for the framework's base file chooser: a JFileChooser that can name the text field of its file name.
package com.nokia.em.poseidon.gui.common.file;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public abstract class BaseFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    public BaseFileChooser() {
        super();
    }

    /** The text field in which the user types the file name. */
    public abstract JComponent findTextField();

    /** The text field of the file name (for balloons about the chosen file). */
    public JComponent getFileField() {
        return findTextField();
    }
}
