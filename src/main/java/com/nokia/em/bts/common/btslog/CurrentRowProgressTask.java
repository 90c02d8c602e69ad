/*
 * Runnable for the event thread that writes a truncated whole-number percent into the status
 * column of the dialog's currentRow.
 */
package com.nokia.em.bts.common.btslog;

class CurrentRowProgressTask implements Runnable {
        final float percentage;

        final LogSaveDialog dialog;

        CurrentRowProgressTask(LogSaveDialog dialog, float percentage) {
            this.dialog = dialog;
            this.percentage = percentage;
        }

        public void run() {
            // currentRow is read when the task runs, so a later beginRow call redirects updates
            // that are still queued.
            dialog.tableModel.setValueAt(
                    new Integer((int) percentage), dialog.currentRow, 1);
        }
    }
