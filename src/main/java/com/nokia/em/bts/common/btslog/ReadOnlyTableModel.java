/*
 * Table model for the progress table in which no cell accepts edits, so users cannot alter labels
 * or status.
 */
package com.nokia.em.bts.common.btslog;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
    final LogSaveDialog dialog;

    ReadOnlyTableModel(LogSaveDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isCellEditable(int row, int column) {
      return false;
   }
}
