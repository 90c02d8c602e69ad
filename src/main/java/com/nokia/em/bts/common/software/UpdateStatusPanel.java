package com.nokia.em.bts.common.software;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;

/**
 * Shows the update that runs on the station: its state (with the number of files of a completed update), the file
 * being loaded and the progress over the files of the release; for an update that activates the software by
 * itself (ADA or EXD type), the software type too.
 */
public class UpdateStatusPanel extends JPanel implements ModelListener
{
    private static final long serialVersionUID = 1L;

    private final SoftwareUpdateDialog dialog;
    final JLabel stateLabel = new JLabel(" ");
    final JLabel itemLabel = new JLabel(" ");
    final JLabel typeLabel = new JLabel(" ");
    final JProgressBar progressBar = new JProgressBar();

    private boolean adaOrExdUpdate;
    private boolean stopRequested;

    public UpdateStatusPanel(final SoftwareUpdateDialog dialog)
    {
        super(new GridLayout(0, 1, 0, 2));
        this.dialog = dialog;
        progressBar.setStringPainted(true);
        add(stateLabel);
        add(itemLabel);
        add(progressBar);
        add(typeLabel);
        typeLabel.setVisible(false);
    }

    /** No update shown. */
    public void reset()
    {
        stopRequested = false;
        stateLabel.setText(" ");
        itemLabel.setText(" ");
        progressBar.setValue(0);
        progressBar.setString("");
    }

    /** Shows or hides the software type after a change of selection. */
    public void refresh()
    {
        typeLabel.setText(dialog.getSoftwareType());
        typeLabel.setVisible(adaOrExdUpdate);
        revalidate();
        repaint();
    }

    public void setADAorEXDUpdate(final boolean adaOrExd)
    {
        this.adaOrExdUpdate = adaOrExd;
    }

    /** Whether a stop of the running update was requested (the station reported it stopping). */
    public boolean isStopRequested()
    {
        return stopRequested;
    }

    @Override
    public void modelChanged(final ObservableModel source)
    {
        if (!(source instanceof SoftwareUpdateState))
        {
            return;
        }
        final SoftwareUpdateState state = (SoftwareUpdateState) source;
        final UpdateStatus status = state.getStatus();
        if (status == UpdateStatus.STOPPING)
        {
            stopRequested = true;
        }
        else if (status == UpdateStatus.LOADING || status == UpdateStatus.IDLE)
        {
            stopRequested = false;
        }
        stateLabel.setText(status == UpdateStatus.COMPLETED ? status + " (" + state.getCount() + ")" : status.toString());
    }

    /** The progress of the update: the files loaded of all files, and the file loaded last. */
    void progressChanged(final int loaded, final int total, final String item)
    {
        progressBar.setMaximum(Math.max(total, 1));
        progressBar.setValue(loaded);
        progressBar.setString(loaded + " / " + total);
        itemLabel.setText(item == null || item.isEmpty() ? " " : item);
    }
}
