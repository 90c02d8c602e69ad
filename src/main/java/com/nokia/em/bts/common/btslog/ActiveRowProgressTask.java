/*
 * Runnable posted to the Swing event thread that writes a whole-number percent into the status
 * column of the dialog's activeRow.
 */
package com.nokia.em.bts.common.btslog;

class ActiveRowProgressTask implements Runnable {
    final float percentage;

    final LogSaveDialog dialog;

    ActiveRowProgressTask(LogSaveDialog dialog, float percentage) {
        this.dialog = dialog;
        this.percentage = percentage;

    }

    public void run() {
        // The cast truncates, so 42.9 shows as 42. activeRow is read when this runs, not when the
        // task is created.
        dialog.tableModel.setValueAt(new Integer((int) percentage),
                dialog.activeRow, 1);
    }

}
