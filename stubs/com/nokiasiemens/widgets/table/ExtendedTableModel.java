// Stand-in for the widget framework: a table model that also tells which cells are enabled and which must be filled in; nothing here disables a cell or marks one required.
package com.nokiasiemens.widgets.table;

import javax.swing.table.DefaultTableModel;

public class ExtendedTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public boolean isCellEnabled(int row, int column) {
        return true;
    }

    public boolean isCellRequired(int row, int column) {
        return false;
    }
}
