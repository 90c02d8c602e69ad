/*
 * Runnable for the Swing event thread that writes a whole-number percent into the status column of
 * the dialog's altRow.
 */
package com.nokia.em.bts.common.btslog;

class AltRowProgressTask implements Runnable {
    final float percentage;

    final LogSaveDialog dialog;

    AltRowProgressTask(LogSaveDialog dialog, float percentage) {
        this.dialog = dialog;
        this.percentage = percentage;
    }

    public void run() {
        // The float is truncated (73.6 becomes 73), and the Integer makes the progress renderer
        // draw a bar.
        dialog.tableModel.setValueAt(new Integer((int) percentage),
                dialog.altRow, 1);
    }
}
