/*
 * Builds the tilt wizard's modal dialog, with a card layout that holds one card per distinct step
 * view, a bold title above it and four buttons below it. Each button, and closing the window, is
 * handed to the flow, which moves between steps and calls showPage. A step gets a card only
 * through addPages, so showPage can switch cards only for steps passed there. For any other step
 * it only sets the buttons.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The antenna tilt wizard's dialog: the page of the current step over the Back, Next, Finish and Cancel buttons.
 */
public class AntennaModel extends JDialog {
    private static final long serialVersionUID = 1L;

    private final AntennaTiltFlow flow;
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final JLabel titleLabel = new JLabel(" ");
    /**
     * Keyed by identity, so each step object maps to the card name of its own view.
     */
    private final Map<AntennaBase, String> pageNames = new IdentityHashMap<AntennaBase, String>();
    final JButton backButton = new JButton("< Back");
    final JButton nextButton = new JButton("Next >");
    final JButton finishButton = new JButton("Finish");
    final JButton cancelButton = new JButton("Cancel");

    public AntennaModel(AntennaTiltFlow flow, Frame owner) {
        super(owner, true);
        this.flow = flow;
        // The window never closes by itself; the window listener below sends a close to the flow's
        // cancel, just like the Cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        ActionListener buttonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The listener dispatches on the source, and any source other than the first
                // three, which here is Cancel, cancels the steps.
                if (e.getSource() == backButton) {
                    AntennaModel.this.flow.showPreviousStep();
                } else if (e.getSource() == nextButton) {
                    AntennaModel.this.flow.showNextStep();
                } else if (e.getSource() == finishButton) {
                    AntennaModel.this.flow.finishSteps();
                } else {
                    AntennaModel.this.flow.cancelSteps();
                }
            }
        };
        for (JButton b : new JButton[] {backButton, nextButton, finishButton, cancelButton}) {
            b.addActionListener(buttonListener);
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                AntennaModel.this.flow.cancelSteps();
            }
        });
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(pages, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Takes the pages of the steps; steps that share a page show the same one. */
    void addPages(List<AntennaBase> steps) {
        // An identity map, so steps that return the same view object share one card. Card names
        // count the views added so far: views A, A, B give the names 0, 0, 1.
        Map<AntennaInfoPanel, String> names = new IdentityHashMap<AntennaInfoPanel, String>();
        for (AntennaBase step : steps) {
            AntennaInfoPanel view = step.getView();
            // A step without a view gets no card, so showPage leaves the previous card showing for
            // it.
            if (view == null) {
                continue;
            }
            String name = names.get(view);
            if (name == null) {
                name = String.valueOf(names.size());
                names.put(view, name);
                pages.add(view, name);
            }
            pageNames.put(step, name);
        }
        // Packing after all cards are added sizes the dialog to fit the largest page, since
        // CardLayout takes the largest preferred size.
        pack();
    }

    /** Shows the page of the step with the buttons that fit its place. */
    void showPage(AntennaBase step, boolean first, boolean last) {
        String name = pageNames.get(step);
        if (name != null) {
            cards.show(pages, name);
            String title = step.getView().getTitle();
            // A null or empty title becomes a space so the label keeps its height.
            titleLabel.setText(title == null || title.isEmpty() ? " " : title);
        }
        // With first and last both true, as for a single step, only Finish and Cancel are usable.
        backButton.setEnabled(!first);
        nextButton.setEnabled(!last);
        finishButton.setEnabled(last);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /** Marks the wizard as completed (finished rather than cancelled): nothing here asks for it. */
    public void setCompleted(boolean completed) {
    }

    public void centerOnScreen() {
        // Passing null centers the dialog on the screen.
        setLocationRelativeTo(null);
    }
}
