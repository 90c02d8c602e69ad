package com.nokia.em.bts.common.btslog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listen for window resize and prevent it from going smaller than the minimum.
 */
class MinimumSizeListener extends ComponentAdapter {
    final LogSaveDialog dialog;

    MinimumSizeListener(LogSaveDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * If we're resizing, test if we're smaller than the min and if so set the minimum.
     */
    public void componentResized(ComponentEvent event) {
        boolean isSmaller = false;
        int currWidth = dialog.getWidth();
        int currHeight = dialog.getHeight();

        if (currWidth < LogSaveDialog.MIN_WIDTH) {
            isSmaller = true;
            currWidth = LogSaveDialog.MIN_WIDTH;
        }

        if (currHeight < LogSaveDialog.MIN_HEIGHT) {
            isSmaller = true;
            currHeight = LogSaveDialog.MIN_HEIGHT;
        }

        if (isSmaller) {
            dialog.setSize(currWidth, currHeight);
        }
    }

}
