// Stand-in for the widget framework: a table of a model with the framework's row height and grid.
package com.nokiasiemens.widgets.table;

import javax.swing.table.TableModel;

public class StyledTable extends BaseTable {
    private static final long serialVersionUID = 1L;

    public StyledTable(TableModel model) {
        super(model);
        setRowHeight(20);
        setShowGrid(true);
    }
}
