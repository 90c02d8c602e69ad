// Stand-in for the widget framework: a grid that stacks its components in rows (0 rows: one per component), spaced and padded.
package com.nokiasiemens.widgets.layout;

public class SpacedGridLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    private final int rows;

    /**
     * @param rows the number of rows, the columns following from the component count; 0 stacks all in one column
     * @param vgap the gap between rows
     * @param hgap the gap between columns
     * @param padding the padding on all four sides
     */
    public SpacedGridLayout(int rows, int vgap, int hgap, int padding) {
        super(1, hgap, vgap, padding, padding);
        this.rows = Math.max(0, rows);
    }

    @Override
    protected int columnCount(int componentCount) {
        return rows > 0 ? Math.max(1, (componentCount + rows - 1) / rows) : 1;
    }

    /** CellGridLayout.FILL or a SwingConstants value (LEFT, CENTER, RIGHT). */
    public void setAlignment(int alignment) {
        setHorizontal(alignment);
    }
}
