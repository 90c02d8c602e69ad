// Stand-in for the widget framework: GridBag constraints that step from cell to cell.
package com.nokiasiemens.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridConstraints extends GridBagConstraints {
    private static final long serialVersionUID = 1L;

    public GridConstraints() {
        gridx = 0;
        gridy = 0;
    }

    /** Moves to the cell right of the current one. */
    public void nextColumn() {
        gridx += Math.max(1, gridwidth);
    }

    /** Moves to the first cell of the next row. */
    public void nextRow() {
        gridy += Math.max(1, gridheight);
        gridx = 0;
    }

    public void setTopInset(int top) {
        insets = new Insets(top, insets.left, insets.bottom, insets.right);
    }
}
