// Stand-in for the widget framework: the base table; fills its viewport, keeps its columns in place, and works without a header.
package com.nokiasiemens.widgets.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class BaseTable extends JTable {
    private static final long serialVersionUID = 1L;

    public BaseTable() {
        super();
        configure();
    }

    public BaseTable(TableModel model) {
        super(model);
        configure();
    }

    private void configure() {
        setFillsViewportHeight(true);
        if (getTableHeader() != null) {
            getTableHeader().setReorderingAllowed(false);
        }
    }
}
