package com.nokia.em.bts.common.btslog;

/**
     * Set a failed value for the current row.
     */
    class CurrentRowFailedTask implements Runnable {
        final LogSaveDialog dialog;


        CurrentRowFailedTask(LogSaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            dialog.tableModel.setValueAt(
                    dialog.failedText, dialog.currentRow, 1);
        }
    }
