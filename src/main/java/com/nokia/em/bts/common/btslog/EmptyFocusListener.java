/*
 * Focus listener attached to the dialog's save button; its focusLost does nothing, so focus
 * leaving that button has no effect.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmptyFocusListener extends FocusAdapter {
    final LogSaveDialog dialog;

    EmptyFocusListener(LogSaveDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent event) {

    }
}
