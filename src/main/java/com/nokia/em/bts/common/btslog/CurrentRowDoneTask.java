/*
 * Runnable for the event thread that puts completedText and statusSuffix, joined by a space, into
 * the status column of currentRow.
 */
package com.nokia.em.bts.common.btslog;

class CurrentRowDoneTask implements Runnable {
        final LogSaveDialog dialog;

        CurrentRowDoneTask(LogSaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            dialog.tableModel.setValueAt(
                    dialog.completedText + " "
                            + dialog.statusSuffix, dialog.currentRow, 1);
        }
    }
