/*
 * Builds the tilt page from a read-only antenna and tilt table, a status label, a time-driven
 * progress bar and the Apply and Reset buttons, and gives the flow show and progress callbacks to
 * report through. Most UI changes are posted with invokeLater, so these callbacks can be called
 * from background tasks. The applied flag records that the unit took the settings: it drives Next
 * and commit, and reset and showReset clear it. The scanning flag keeps reset from starting a
 * second scan before showScanDone.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/**
 * The tilt step of the wizard: Apply sends the settings to the antenna control unit, Reset takes the unit's
 * settings back; the page shows the unit's answers, a progress bar and each antenna's tilt as the unit reads it.
 * The calibrate step goes on on the same page.
 */
public class TiltStep extends AntennaBase {

    private final AntennaModel model;
    private final AntennaInfoPanel page;
    final JLabel statusLabel = new JLabel(" ");
    final JProgressBar progressBar = new JProgressBar();
    final JButton applyButton = new JButton("Apply");
    final JButton resetButton = new JButton("Reset");
    /**
     * Only showTilts changes the rows, replacing them all; no cell is editable, so the table only
     * displays what the flow read.
     */
    final DefaultTableModel tilts = new DefaultTableModel(new Object[] {"Antenna", "Tilt"}, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * Fires every 100 ms on the event thread; each tick sets the bar from elapsed wall time, not
     * from a tick count, so a late tick does not slow the bar.
     */
    private final Timer progressTimer = new Timer(100, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            tick();
        }
    });
    /** Stops and empties the progress bar, and sets the buttons. */
    private final Runnable clearProgress = new Runnable() {
        @Override
        public void run() {
            progressTimer.stop();
            progressBar.setValue(0);
            updateButtons();
        }
    };
    /**
     * Wall-clock start of the current run in ms, set by startProgress on the event thread and read
     * by tick.
     */
    private long progressStart;
    /**
     * Set only by showTiltDone; reset and showReset clear it.
     */
    private boolean applied;
    /**
     * Stays true from the scan's start until showScanDone, so repeated resets start only one scan.
     */
    private boolean scanning;

    public TiltStep(AntennaTiltFlow flow, AntennaModel model) {
        super(flow);
        this.model = model;
        page = new AntennaInfoPanel(this, model);
        page.setTitle("Tilt");
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Turned off at once so a second click starts no second reset; clearProgress,
                // queued by showReset, sets it again through updateButtons.
                resetButton.setEnabled(false);
                TiltStep.this.flow.startResetStep();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(applyButton);
        buttons.add(resetButton);
        JPanel status = new JPanel(new BorderLayout(0, 6));
        status.add(statusLabel, BorderLayout.NORTH);
        status.add(progressBar, BorderLayout.CENTER);
        status.add(buttons, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.add(new JScrollPane(new JTable(tilts)), BorderLayout.CENTER);
        content.add(status, BorderLayout.SOUTH);
        page.mainPanel.add(content);
        register(page);
    }

    /** A new start: nothing applied, and the wait for the unit to be ready begins (once). */
    protected void reset() {
        applied = false;
        show(" ");
        SwingUtilities.invokeLater(clearProgress);
        if (!scanning) {
            scanning = true;
            flow.startScanStep();
        }
    }

    /** The page shows: the antennas' tilts are read; Next once the settings were taken. */
    @Override
    protected void loadIfNeeded() {
        super.loadIfNeeded();
        updateButtons();
        // Next follows applied, so coming back to the page after a successful apply keeps Next on.
        model.setNextEnabled(applied);
        flow.startTiltStep();
    }

    @Override
    protected boolean commit() {
        // Returns applied, so commit succeeds only after showTiltDone and before any reset or
        // showReset.
        return applied;
    }

    void showScanDone() {
        scanning = false;
        show("The antenna control unit is ready.");
    }

    void showTiltDone() {
        applied = true;
        show("The antenna control unit took the settings.");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateButtons();
                // Next is enabled only while the wizard is shown and this page is on screen;
                // otherwise loadIfNeeded sets it from applied when the page shows again.
                if (model.isVisible() && getView().isShowing()) {
                    model.setNextEnabled(true);
                }
            }
        });
    }

    void showTiltFailed() {
        show("The antenna control unit refused the settings.");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Apply stays off after a refusal until updateButtons runs again, as after
                // showReset or when the page shows.
                applyButton.setEnabled(false);
                resetButton.setEnabled(flow.isResetEnabled());
            }
        });
    }

    /** The tilt is finished: the new tilts are read back. */
    void showFinished() {
        show("The tilt is finished.");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                flow.startTiltStep();
            }
        });
    }

    /**
     * The parameter shadows the model field; it is only the text put into the message.
     */
    void showMessage(String model) {
        show(MessageFormat.format("The tilt of {0} could not be finished.", model));
    }

    /** The unit's settings were taken back. */
    void showReset() {
        applied = false;
        show("The settings were read from the antenna control unit.");
        SwingUtilities.invokeLater(clearProgress);
        // Queued after clearProgress, so the bar is emptied and the buttons set before Next is
        // turned off and the tilts are read again.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                model.setNextEnabled(false);
                flow.startTiltStep();
            }
        });
    }

    /** Shows the antennas' tilts. */
    void showTilts(String[] names, String[] values) {
        // Each name is paired with the value at the same index, so values must be at least as long
        // as names.
        tilts.setRowCount(0);
        for (int i = 0; i < names.length; i++) {
            tilts.addRow(new Object[] {names[i], values[i]});
        }
    }

    /** The bar runs full over the time. */
    void startProgress(final int millis) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // At least 1, so zero or negative times still give a valid maximum: millis 0 gives
                // a maximum of 1, filled on the first tick.
                progressBar.setMaximum(Math.max(1, millis));
                progressBar.setValue(0);
                progressStart = System.currentTimeMillis();
                // restart, not start, so a run that is already ticking begins its 100 ms delay
                // anew.
                progressTimer.restart();
            }
        });
    }

    void finishProgress() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Stopping the timer first keeps a later tick from setting the bar back below
                // full.
                progressTimer.stop();
                progressBar.setValue(progressBar.getMaximum());
            }
        });
    }

    private void tick() {
        // Clamped to the int range before the cast, so a long gap cannot wrap to a negative value.
        // With a maximum of 5000, ticks give about 100, 200 and so on, and the timer stops on the
        // tick where elapsed reaches 5000.
        int elapsed = (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() - progressStart);
        progressBar.setValue(Math.min(elapsed, progressBar.getMaximum()));
        if (elapsed >= progressBar.getMaximum()) {
            progressTimer.stop();
        }
    }

    private void apply() {
        // Both buttons stay off while the flow saves; showTiltDone and showTiltFailed set them
        // again when the unit answers.
        applyButton.setEnabled(false);
        resetButton.setEnabled(false);
        show("Sending the settings to the antenna control unit.");
        flow.saveData();
    }

    private void updateButtons() {
        // Apply needs the flow to allow a tilt and not to be busy; Reset follows the flow alone.
        applyButton.setEnabled(flow.isTiltEnabled() && !flow.isBusy());
        resetButton.setEnabled(flow.isResetEnabled());
    }

    private void show(final String text) {
        // Each status text goes through the event thread, so callers on any thread can report.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText(text);
            }
        });
    }
}
