// Stand-in for the widget framework: a grid of a fixed number of columns whose gaps and alignments are set afterwards.
package com.nokiasiemens.widgets.layout;

public class ColumnLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    public ColumnLayout(int columns) {
        super(columns, 0, 0, 0, 0);
    }

    public void setHorizontalGap(int gap) {
        setHgap(gap);
    }

    public void setVerticalGap(int gap) {
        setVgap(gap);
    }

    /** CellGridLayout.FILL or a SwingConstants value (LEFT, CENTER, RIGHT). */
    public void setHorizontalAlignment(int alignment) {
        setHorizontal(alignment);
    }

    /** CellGridLayout.FILL or a SwingConstants value (TOP, CENTER, BOTTOM). */
    public void setVerticalAlignment(int alignment) {
        setVertical(alignment);
    }
}
