// Stand-in for the widget framework: a grid of a fixed number of columns, with gaps, padding and an alignment.
package com.nokiasiemens.widgets.layout;

public class ColumnGridLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    public ColumnGridLayout(int columns, int hgap, int vgap, int hpad, int vpad) {
        super(columns, hgap, vgap, hpad, vpad);
    }

    /** CellGridLayout.FILL or a SwingConstants value (LEFT, CENTER, RIGHT). */
    public void setAlignment(int alignment) {
        setHorizontal(alignment);
    }
}
