// Stand-in for the widget framework: a read-only table of row vectors under column names.
package com.nokiasiemens.widgets.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DataTable extends BaseTable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public DataTable(Vector rows, Vector columnNames) {
        super(new DefaultTableModel(rows, columnNames));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
