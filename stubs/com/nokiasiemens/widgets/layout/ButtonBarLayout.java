// Stand-in for the widget framework: the button bar at the foot of a dialog; buttons of equal width in a row at the right, any constraint accepted.
package com.nokiasiemens.widgets.layout;

import javax.swing.SwingConstants;

public class ButtonBarLayout extends CellGridLayout {
    private static final long serialVersionUID = 1L;

    public ButtonBarLayout() {
        super(0, 6, 0, 12, 6);
        setHorizontal(SwingConstants.RIGHT);
        setEqualWidths(true);
    }
}
