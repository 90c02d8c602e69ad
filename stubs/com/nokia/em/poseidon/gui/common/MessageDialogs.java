// Stand-in for the framework's message dialogs: an error box with a caption, a title and the details.
package com.nokia.em.poseidon.gui.common;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class MessageDialogs {

    private MessageDialogs() {
    }

    /** Shows a modal error box over the frame and returns when it is closed. */
    public static void showError(JFrame frame, String caption, String title, String detail, Throwable cause) {
        StringBuilder text = new StringBuilder(caption);
        if (detail != null) {
            text.append('\n').append(detail);
        }
        if (cause != null) {
            text.append('\n').append(cause);
        }
        JOptionPane.showMessageDialog(frame, text.toString(), title, JOptionPane.ERROR_MESSAGE);
    }
}
