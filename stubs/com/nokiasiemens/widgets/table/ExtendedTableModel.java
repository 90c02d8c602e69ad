// Stand-in for the widget framework: a table model that also knows which cells are enabled and which must be filled in.
package com.nokiasiemens.widgets.table;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class ExtendedTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    private final Set<Long> disabledCells = new HashSet<Long>();
    private final Set<Long> requiredCells = new HashSet<Long>();

    public ExtendedTableModel() {
        super();
    }

    public ExtendedTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public boolean isCellEnabled(int row, int column) {
        return !disabledCells.contains(key(row, column));
    }

    public boolean isCellRequired(int row, int column) {
        return requiredCells.contains(key(row, column));
    }

    public void setCellRequired(int row, int column, boolean required) {
        if (required) {
            requiredCells.add(key(row, column));
        } else {
            requiredCells.remove(key(row, column));
        }
        fireTableCellUpdated(row, column);
    }

    /** A disabled cell cannot be edited. */
    @Override
    public boolean isCellEditable(int row, int column) {
        return isCellEnabled(row, column) && super.isCellEditable(row, column);
    }

    private static Long key(int row, int column) {
        return Long.valueOf(((long) row << 32) | (column & 0xffffffffL));
    }
}
