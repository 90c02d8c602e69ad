package com.nokia.em.bts.common.dialog;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Message boxes with a title, a header line, a message and optional details.
 */
public final class MessageDialogs {

    private MessageDialogs() {
    }

    /** Shows an information box and waits until it is closed. */
    public static void showInformation(Component parent, String title, String header, String message,
            Object details) {
        JOptionPane.showMessageDialog(parent, text(header, message, details), title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** Creates (but does not show) a modal warning box. */
    public static JDialog createWarning(Component parent, String title, String header, String message,
            Object details) {
        JOptionPane pane = new JOptionPane(text(header, message, details), JOptionPane.WARNING_MESSAGE);
        return pane.createDialog(parent, title);
    }

    /** Asks with the given options; returns the chosen one, or "" when the box is closed without a choice. */
    public static Object showOptions(Component parent, String title, String header, String message,
            String[] options, int defaultOption, Object icon) {
        return DialogUtils.showOptionDialog(parent, title, header, message, options, defaultOption, icon);
    }

    private static String text(String header, String message, Object details) {
        StringBuilder text = new StringBuilder();
        text.append(header).append('\n').append(message);
        if (details != null) {
            text.append('\n').append(details);
        }
        return text.toString();
    }
}
