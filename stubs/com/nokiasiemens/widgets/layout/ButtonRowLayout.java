// Stand-in for the widget framework: buttons of equal width in one row, aligned left, centred or right.
package com.nokiasiemens.widgets.layout;

public class ButtonRowLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    /**
     * @param alignment a SwingConstants value (LEFT, CENTER, RIGHT)
     * @param gap the gap between buttons
     * @param vpad the padding at the top and bottom
     * @param hpad the padding at the left and right
     */
    public ButtonRowLayout(int alignment, int gap, int vpad, int hpad) {
        super(0, gap, 0, hpad, vpad);
        setHorizontal(alignment);
        setEqualWidths(true);
    }
}
