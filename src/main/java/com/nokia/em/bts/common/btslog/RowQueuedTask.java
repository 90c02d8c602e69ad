/*
 * Runnable for the event thread that finds or adds the file's row and sets its status column to
 * queuedText, a space and statusSuffix.
 */
package com.nokia.em.bts.common.btslog;

class RowQueuedTask implements Runnable {
        final String fileName;

        final LogSaveDialog dialog;

        RowQueuedTask(LogSaveDialog dialog, String fileName) {
            this.dialog = dialog;
            this.fileName = fileName;

        }

        public void run() {
            // A path is reduced to its last element before matching, so the same name always
            // reaches the same row.
            int fileRow = dialog.findOrAddRow(fileName);
            dialog.tableModel.setValueAt(dialog.queuedText + " "
                    + dialog.statusSuffix, fileRow, 1);
        }

    }
