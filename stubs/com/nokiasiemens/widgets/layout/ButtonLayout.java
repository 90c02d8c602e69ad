// Stand-in for the widget framework: buttons of equal width in a row at the right, any constraint accepted.
package com.nokiasiemens.widgets.layout;

import javax.swing.SwingConstants;

public class ButtonLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    public ButtonLayout() {
        super(0, 6, 0, 0, 0);
        setHorizontal(SwingConstants.RIGHT);
        setEqualWidths(true);
    }
}
