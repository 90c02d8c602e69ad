package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokiasiemens.widgets.balloon.Balloon;

/**
 * Form of the antenna record: automatic or manual, the manual fields, Apply (the step stores the input) and
 * Reset (start over).
 */
public class AntennaForm extends AntennaInfoPanel {
    private static final long serialVersionUID = 1L;

    /** Automatic (the record comes from the antennas), manual (typed in). */
    final AbstractButton[] optionButtons = {new JRadioButton("Automatic"), new JRadioButton("Manual")};
    final JButton applyButton = new JButton("Apply");
    final JButton resetButton = new JButton("Reset");
    /** The model field, the input that Apply needs in manual mode. */
    final JTextField inputField = new JTextField(24);
    final JTextField serialField = new JTextField(24);
    final JTextField manufacturerField = new JTextField(24);
    final JTextField versionField = new JTextField(24);
    final JTextField addressField = new JTextField(24);

    private final ButtonGroup group = new ButtonGroup();
    private final JTextField[] manualFields = {inputField, serialField, manufacturerField, versionField, addressField};
    private Balloon balloon;

    public AntennaForm(MvcContainer container, AntennaModel model) {
        super(container, model);
        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (AbstractButton b : optionButtons) {
            group.add(b);
            options.add(b);
            b.addActionListener(new ToggleListener(this));
        }
        c.gridwidth = 2;
        form.add(options, c);
        c.gridwidth = 1;
        String[] labels = {"Model", "Serial number", "Manufacturer", "Version", "Address"};
        for (int i = 0; i < manualFields.length; i++) {
            c.gridy = i + 1;
            c.gridx = 0;
            form.add(new JLabel(labels[i]), c);
            c.gridx = 1;
            form.add(manualFields[i], c);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(applyButton);
        buttons.add(resetButton);
        c.gridy = manualFields.length + 1;
        c.gridx = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.EAST;
        form.add(buttons, c);
        inputField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        resetButton.addActionListener(new ResetListener(this));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (controller.commit()) {
                    applyButton.setEnabled(false);
                }
            }
        });
        JPanel page = new JPanel(new BorderLayout());
        page.add(form, BorderLayout.NORTH);
        mainPanel.add(page);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                hideError();
            }
        });
    }

    /** Turns the manual fields on (manual) or off; returns whether manual. */
    boolean applyOption(boolean manual) {
        for (JTextField f : manualFields) {
            f.setEnabled(manual);
        }
        return manual;
    }

    String getInputText() {
        return inputField.getText();
    }

    /** Empties the fields; Apply stays as it was. */
    void clearFields() {
        boolean apply = applyButton.isEnabled();
        for (JTextField f : manualFields) {
            f.setText("");
        }
        applyButton.setEnabled(apply);
    }

    /** Neither option chosen: the fields are off until the user chooses one. */
    void resetSelection() {
        group.clearSelection();
        applyOption(false);
    }

    /** The input changed: an error shown for it is out of date. */
    void inputChanged() {
        hideError();
    }

    /** Shows an error in a balloon at the field. */
    void showError(JComponent field, String title, String message) {
        hideError();
        balloon = new Balloon(field, parentComponent, message, title, Balloon.ERROR);
        balloon.open();
    }

    void hideError() {
        if (balloon != null) {
            balloon.close();
            balloon = null;
        }
    }
}
