// Stand-in for the widget framework: a read-only table of texts of a given size, filled with setValueAt.
package com.nokiasiemens.widgets.table;

import javax.swing.table.DefaultTableModel;

public class TextTable extends BaseTable {
    private static final long serialVersionUID = 1L;

    public TextTable(int rows, int columns) {
        super(new DefaultTableModel(rows, columns));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
