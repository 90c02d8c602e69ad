package com.nokia.em.bts.common.dialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.nokia.em.bts.common.factory.ViewRegistry;

/**
 * The program's message dialogs, shown over the main window and closed together.
 */
public final class DialogUtils {
    private static final List<JDialog> OPEN = new ArrayList<JDialog>();

    private DialogUtils() {
    }

    /**
     * Shows a modeless error dialog with the title, a header, a message and optional details.
     */
    public static JDialog showDialog(String title, String header, String message, Object details) {
        JOptionPane pane = new JOptionPane(detailText(header, message, details), JOptionPane.ERROR_MESSAGE);
        JDialog dialog = pane.createDialog(ViewRegistry.getFrame(), title);
        dialog.setModal(false);
        synchronized (OPEN) {
            OPEN.add(dialog);
        }
        dialog.setVisible(true);
        return dialog;
    }

    public static List<JDialog> getOpenDialogs() {
        synchronized (OPEN) {
            for (JDialog d : new ArrayList<JDialog>(OPEN)) {
                if (!d.isDisplayable()) {
                    OPEN.remove(d);
                }
            }
            return new ArrayList<JDialog>(OPEN);
        }
    }

    /**
     * Asks a question with the given options; returns the chosen option, or "" when the box is closed without
     * a choice.
     */
    public static String showOptionDialog(Component parent, String title, String header, String message,
            String[] options, int defaultOption, Object icon) {
        Object initial = options != null && defaultOption >= 0 && defaultOption < options.length
                ? options[defaultOption] : null;
        int choice = JOptionPane.showOptionDialog(parent, header + '\n' + message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, initial);
        return choice >= 0 && options != null && choice < options.length ? options[choice] : "";
    }

    /** The same question as {@link #showOptionDialog}. */
    public static Object showOptions(Component parent, String title, String header, String message,
            String[] options, int defaultOption, Object icon) {
        return showOptionDialog(parent, title, header, message, options, defaultOption, icon);
    }

    /** Shows a message over the component. */
    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows a notice over the main window. */
    public static void showNotice(String message) {
        showMessage(ViewRegistry.getFrame(), message);
    }

    /** Shows a warning over the component. */
    public static void showWarning(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.WARNING_MESSAGE);
    }

    /** Shows an error with a header, a message and optional details over the component. */
    public static void showErrorDetails(Component parent, String title, String header, String message,
            Object details) {
        JOptionPane.showMessageDialog(parent, detailText(header, message, details), title, JOptionPane.ERROR_MESSAGE);
    }

    /** The header, the message and the details if any, a line each. */
    private static String detailText(String header, String message, Object details) {
        StringBuilder text = new StringBuilder();
        text.append(header).append('\n').append(message);
        if (details != null) {
            text.append('\n').append(details);
        }
        return text.toString();
    }

    /**
     * Creates (but does not show) a modal question box whose buttons are named after the names given. Once it is
     * closed, the value of its option pane (component 0 of its content pane) is the button clicked, or no button
     * when it was closed without a click.
     */
    public static JDialog createConfirmDialog(Component parent, String title, String message, String detail,
            String[] buttonNames, int defaultIndex, Object icon) {
        return createButtonDialog(parent, title, message, detail, buttonNames, defaultIndex,
                JOptionPane.QUESTION_MESSAGE);
    }

    /** As {@link #createConfirmDialog}: a modal box that offers the named options. */
    public static JDialog createOptionDialog(Component parent, String title, String message, String detail,
            String[] buttonNames, int defaultIndex) {
        return createButtonDialog(parent, title, message, detail, buttonNames, defaultIndex,
                JOptionPane.WARNING_MESSAGE);
    }

    private static JDialog createButtonDialog(Component parent, String title, String message, String detail,
            String[] buttonNames, int defaultIndex, int type) {
        JDialog dialog = buttonPane(message, detail, buttonNames, defaultIndex, type).createDialog(parent, title);
        dialog.setModal(true);
        return dialog;
    }

    /** As {@link #createOptionDialog(Component, String, String, String, String[], int)}, over the main window. */
    public static JDialog createOptionDialog(String title, String message, String detail, String[] buttonNames,
            int defaultIndex, Object icon) {
        return createOptionDialog(ViewRegistry.getFrame(), title, message, detail, buttonNames, defaultIndex);
    }

    /**
     * Creates an option pane whose buttons are named after the names given; once its dialog is closed, its value
     * is the button clicked, or no button when it was closed without a click.
     */
    public static JOptionPane createOptionPane(String message, String detail, String[] buttonNames,
            int defaultIndex, Object icon) {
        return buttonPane(message, detail, buttonNames, defaultIndex, JOptionPane.QUESTION_MESSAGE);
    }

    /** An option pane of the given message type whose value becomes the named button clicked. */
    private static JOptionPane buttonPane(String message, String detail, String[] buttonNames, int defaultIndex,
            int type) {
        final JOptionPane pane = new JOptionPane(message + '\n' + detail, type, JOptionPane.DEFAULT_OPTION);
        final JButton[] buttons = new JButton[buttonNames.length];
        for (int i = 0; i < buttons.length; i++) {
            final JButton button = new JButton(buttonNames[i]);
            button.setName(buttonNames[i]);
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pane.setValue(button);
                }
            });
            buttons[i] = button;
        }
        pane.setOptions(buttons);
        if (defaultIndex >= 0 && defaultIndex < buttons.length) {
            pane.setInitialValue(buttons[defaultIndex]);
        }
        return pane;
    }

    /** Shows an error with a title, a message and details over the component. */
    public static void showErrorDialog(Component parent, String title, String message, String detail, Object icon) {
        showErrorDetails(parent, title, message, detail, null);
    }

    /** Shows an information over the component. */
    public static void showInfo(Component parent, String message) {
        showMessage(parent, message);
    }

    /** Closes the dialogs that are open. */
    public static void closeDialogs() {
        for (Window w : getOpenDialogs()) {
            w.dispose();
        }
    }
}
