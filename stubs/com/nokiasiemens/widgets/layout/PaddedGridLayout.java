// Stand-in for the widget framework: a grid of a fixed number of columns at their preferred widths, one column filling and one taking the extra width.
package com.nokiasiemens.widgets.layout;

import javax.swing.SwingConstants;

public class PaddedGridLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    public PaddedGridLayout(int columns, int hgap, int vgap, int hpad, int vpad) {
        super(columns, hgap, vgap, hpad, vpad);
        setHorizontal(SwingConstants.LEFT);
    }

    public void setFillColumn(int column) {
        setFill(column);
    }

    public void setGrowColumn(int column) {
        setGrow(column);
    }
}
