/*
 * Runnable for the event thread that finds or adds the row for a file name, then writes
 * cancelledText when the save was cancelled and statusSuffix otherwise.
 */
package com.nokia.em.bts.common.btslog;

class RowFinalStatusTask implements Runnable {
    final String fileName;

    final LogSaveDialog dialog;

    RowFinalStatusTask(LogSaveDialog dialog, String fileName) {
        this.dialog = dialog;
        this.fileName = fileName;

    }

    public void run() {
        // The lookup runs on the event thread, so it sees rows added by earlier queued tasks.
        int fileRow = dialog.findOrAddRow(fileName);
        dialog.tableModel.setValueAt(dialog.cancelled ? dialog.cancelledText
                : dialog.statusSuffix, fileRow, 1);
    }

}
