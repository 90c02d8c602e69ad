// Stand-in for the framework's print dialog: a preview window of the document's text over the main window,
// with Print (to the system's printer through Swing) and Close.
package com.nokia.em.poseidon.gui.print;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.services.ui.UserInterface;

public final class PrintDialog {

    private PrintDialog() {
    }

    /** Shows the preview of the document; the id names the dialog. */
    public static JDialog show(PrintDocument document, String title, String id) {
        Object ui = PoseidonRuntime.getInstance().getService(UserInterface.class);
        Frame owner = ui == null ? null : ((UserInterface) ui).getFrame();
        final JDialog dialog = new JDialog(owner, title, false);
        dialog.setName(id);
        final JTextArea text = new JTextArea(document.getText(), 25, 72);
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JButton print = new JButton("Print");
        print.addActionListener(e -> {
            try {
                text.print();
            } catch (PrinterException ex) {
                text.append("\n" + ex.getMessage());
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(print);
        buttons.add(close);
        dialog.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return dialog;
    }
}
