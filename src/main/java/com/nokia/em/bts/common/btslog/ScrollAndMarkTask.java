/*
 * Runnable queued by beginRow that scrolls the table to its end when the vertical scroll bar is
 * showing, and records completedText as the rowLabels entry for currentRow.
 */
package com.nokia.em.bts.common.btslog;

import javax.swing.JScrollBar;

/**
     * Update for a target row start.
     */
    class ScrollAndMarkTask implements Runnable {
        final LogSaveDialog dialog;

        ScrollAndMarkTask(LogSaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            JScrollBar scrollBar = dialog.scrollPane.getVerticalScrollBar();
            if (scrollBar.isVisible()) {
                // Scrolling to the maximum brings the newest rows into view.
                scrollBar.setValue(scrollBar.getMaximum());
            }

            // The list grows only when its size equals currentRow. Otherwise the entry is
            // replaced, and a currentRow past the list's end makes set throw.
            if (dialog.rowLabels.size() == dialog.currentRow) {
                dialog.rowLabels.add(dialog.currentRow, dialog.completedText);
                if (!LogSaveDialog.testMode) {
                    return;
                }
            }

            dialog.rowLabels.set(dialog.currentRow, dialog.completedText);
        }
    }
