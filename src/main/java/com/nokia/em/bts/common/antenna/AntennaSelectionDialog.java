/*
 * Shows a non-modal Swing dialog with one row per antenna supplied by the host (device name, a
 * checkbox with the antenna ID, gain, status text and a progress bar) and runs a connect operation
 * over the ticked antennas one at a time. startMeasurement starts the first ticked row through
 * host.startConnect. Each later call to finishAntenna, reached from onAntennaStep,
 * onAntennaComplete or refreshGain, shows that row's result and starts the next ticked row, or
 * restores the controls when none is left. The row arrays are parallel to the antenna array, and
 * currentIndex and the single shared progressTimer carry the run's position between calls. Gain
 * and status texts come from the controller, and applyGain sends a row's displayed gain back to
 * the host.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.util.AntennaUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.progress.models.ProgressModel;

/**
 * Row components are created in buildContent, and slot i of every per-row array belongs to the
 * same antenna, so any code that adds or removes rows must keep all arrays in step.
 */
public class AntennaSelectionDialog extends BaseDialog
{
    /**
     * For logging
     */
    private static Logger logger;
    /** Decoded string table */
    private static final String[] STRINGS;
    /**
     * Bundle looked up for the runtime class; user-visible texts are localized through it, and
     * buildContent also hands it to the Swing localizer.
     */
    private MessageBundle messages = BundleFactory.getInstance().getBundle(
        getClass());
    /**
     * Owner view that supplies the antennas, starts each connect, receives applied gains and is
     * closed when building the dialog fails.
     */
    private final AntennaConnectView host;
    /** Number of texts used to size the status column */
    private static final int COLUMN_COUNT = 26;
    /** Panel housing the antenna rows */
    private ContentPanel contentPanel;
    /** Column header labels */
    private StyledLabel nameHeader, antennaHeader, gainHeader, statusHeader;
    /** Column header label */
    private StyledLabel progressHeader;
    /** Layout manager for the content panel */
    private com.nokiasiemens.widgets.layout.ColumnLayout layout =
        new com.nokiasiemens.widgets.layout.ColumnLayout(
        5);
    /** Labels contain the names of the antennas */
    private StyledLabel[] nameLabels;
    /** Labels showing the status of each antenna */
    private StyledLabel[] statusLabels;
    /** Labels contain the gain values */
    private StyledLabel[] gainLabels;
    /** Checkboxes used to select Antenna */
    private JCheckBox[] checkBoxes;
    /** Panels for housing progress bars */
    private ContentPanel[] progressPanels;
    /** Progress models */
    private com.nokiasiemens.widgets.progress.models.ProgressModel[] progressModels;
    /** Texts used to size the status column */
    private String[] columnTitles = new String[COLUMN_COUNT];
    /** Start Measurement */
    private final JButton startButton = new JButton();
    /**
     * Filled from host.getAntennas() in buildContent; entry i is the antenna shown in row i.
     */
    private com.nokia.em.bts.coreasset.ascu.AntennaDevice[] antennas;
    /**
     * Antenna IDs per row, compared case-insensitively with the IDs passed to applyGain,
     * refreshGain and finishAntenna.
     */
    private String[] antennaNames;
    /**
     * Row of the antenna whose connect is in progress; startMeasurement sets it to the first
     * ticked row and finishAntenna moves it forward.
     */
    private int currentIndex = 0;
    /** Used for ease in selecting all the antenna check boxes */
    private final JCheckBox selectAllBox = new JCheckBox();
    /** Progress bar timer used to increment the progress bar */
    private Timer progressTimer;

    /**
     * Queried by antenna ID for each row's gain value and status text.
     */
    private final AntennaConnectController controller;

    /**
     * If initComponents throws, the error is logged and shown with localized texts, and the host
     * view is closed. buildContent catches its own exceptions and takes its own error path, so
     * this catch only sees failures from initComponents.
     */
    public AntennaSelectionDialog(AntennaConnectView host,
        AntennaConnectController controller)
    {
        super(host, STRINGS[41]);
        this.host = host;
        this.controller = controller;

        try
        {
            initComponents();
            buildContent();
        }
        catch (Exception ex)
        {
            logger.error(STRINGS[40], ex);
            DialogUtils.showErrorDetails(this,
                this.messages.localize(STRINGS[38]),
                this.messages.localize(STRINGS[37]),
                this.messages.localize(STRINGS[39]),
                null);
            host.close();
        }
    }

    /**
     * Finishes the given antenna's operation while the dialog is showing or the timer runs.
     * 
     * @param antennaId
     */
    protected final void onAntennaStep(String antennaId)
    {
        // A step report finishes the antenna only while the dialog is visible or a progress bar is
        // running; otherwise it is only logged.
        logger.debug(STRINGS[7]
            + antennaId + STRINGS[6]);

        if (this.isShowing()
            || isTimerRunning())
        {
            finishAntenna(antennaId);
        }
    }

    /**
     * Finishes the given antenna's operation.
     * 
     * @param antennaId
     */
    protected final void onAntennaComplete(String antennaId)
    {
        logger.debug(STRINGS[21]
            + antennaId + STRINGS[22]);

        // Unlike onAntennaStep, completion finishes the antenna whether or not the dialog is
        // showing.
        finishAntenna(antennaId);
    }

    /**
     * Applies the displayed gain value of the matching antenna.
     * 
     * @param antennaID
     * 
     */
    protected final void applyGain(final String antennaID)
    {
        logger.debug(STRINGS[30]
            + antennaID + STRINGS[31]);

        // Every row whose ID matches is handled, with no break, so duplicate IDs each apply their
        // own gain. The label text is written by Float.toString, so Float.parseFloat reads the
        // same value back: "3.5" gives 3.5f.
        for (int index = 0; index < this.antennaNames.length; index++)
        {
            if (this.antennaNames[index].equalsIgnoreCase(antennaID))
            {
                this.host.applyGain(antennaID,
                    Float.parseFloat(this.gainLabels[index].getText()));

                // The status then shows a fixed localized text instead of the controller's status.
                this.statusLabels[index].setText(this.messages.localize(STRINGS[32]));
            }
        }
    }

    /**
     * Update the Gain value for the given antennaID in the Antenna Connect Dialog. If this
     * information is received while the dialog is showing or the Timer is running, the operation
     * is considered complete instead.
     * 
     * @param antennaID
     *            the ID for which result is received
     */
    protected final void refreshGain(final String antennaID)
    {
        logger.debug(STRINGS[24]
            + antennaID + STRINGS[23]);

        // While the dialog is visible or a bar runs, a gain result counts as the end of that
        // antenna's operation and the gain label keeps its old text.
        if (this.isShowing()
            || isTimerRunning())
        {
            finishAntenna(antennaID);
            return;
        }

        for (int index = 0; index < this.antennaNames.length; index++)
        {

            if (this.antennaNames[index].equalsIgnoreCase(antennaID))
            {
                // The gain is re-read from the controller using the row's own antenna ID rather
                // than the passed string, which may differ in case.
                this.gainLabels[index].setText(Float.toString(
                    this.controller.getGain(this.antennas[index].getAntennaId())));
            }
        }
    }

    /**
     * Marks every row's model cancelled and stops the shared timer if it runs. The timer check
     * sits inside the loop, so the first row stops it and later rows find it stopped. With zero
     * rows the loop body never runs, so the timer is left as it is.
     */
    protected final void stopAllProgress()
    {
        for (int i = 0; i < this.progressModels.length; i++)
        {
            this.progressModels[i].setState(
                ProgressModel.CANCELLED);
            if (null != this.progressTimer
                && this.progressTimer.isRunning())
            {
                this.progressTimer.stop();
            }
        }
    }

    /**
     * Stops the running bar before disabling Start. The model keeps its current value and state.
     */
    protected final void lockStartButton()
    {
        if (null != this.progressTimer
            && this.progressTimer.isRunning())
        {
            this.progressTimer.stop();
        }

        this.startButton.setEnabled(false);
    }

    /**
     * USe this when commands are complete to enable start button
     */
    protected final void unlockStartButton()
    {
        this.startButton.setEnabled(true);
    }

    /**
     * Hides the dialog, asking for confirmation while the timer runs.
     */
    @Override
    protected void onClose()
    {
        // The dialog is only hidden, not disposed, so its rows and their state remain when it is
        // shown again.
        boolean closeDialog = false;

        // While a bar runs, the user must choose between two options. Only a returned choice equal
        // to STRINGS[3] hides the dialog. Any other result keeps it open, and the run continues.
        if (isTimerRunning())
        {
            if ((STRINGS[3])
                .equals(DialogUtils.showOptions(
                    this,
                    this.messages.localize(STRINGS[5]),
                    this.messages.localize(STRINGS[2]),
                    this.messages.localize(STRINGS[0]),
                    new String[]
                    { STRINGS[4], STRINGS[1] },
                    0,
                    null)))
            {
                closeDialog = true;
            }
        }
        else
        {
            closeDialog = true;
        }

        if (closeDialog)
        {
            setVisible(false);
        }
    }

    private void initComponents() throws Exception
    {
        setTitle(this.messages.localize(STRINGS[34]));

        this.startButton.setName(STRINGS[33]);
        // Start stays disabled until a row is ticked; selectAll and updateSelectAll turn it on.
        this.startButton.setEnabled(false);
        initButtons();
        this.startButton.addActionListener(new StartButtonListener(
            this));

        // Sets the spacing between content cells to 12 pixels across and 5 pixels down.
        this.layout.setHorizontalGap(12);
        this.layout.setVerticalGap(5);
        this.layout.setHorizontalAlignment(2);
        this.layout.setVerticalAlignment(3);

        // Start is the only button placed in the dialog's button area.
        setButtons(
            new JButton[]
            { this.startButton });

        this.host.prepare();
        // Non-modal, so the dialog does not block other windows while a run proceeds.
        setModal(false);

        this.selectAllBox.addActionListener(new SelectAllListener(
            this));
        this.selectAllBox.setName(STRINGS[35]);
    }

    /**
     * Copies the select-all state to every row checkbox. Ticking enables Start from inside the
     * loop, so with zero rows Start is left unchanged. Unticking always disables it.
     */
    final void selectAll()
    {
        int checkCount = this.checkBoxes.length;
        boolean state = this.selectAllBox.isSelected();
        int i = 0;

        // If selected
        if (state)
        {
            for (i = 0; i < checkCount; i++)
            {
                this.checkBoxes[i].setSelected(
                    true);
                this.startButton.setEnabled(true);
            }
        }
        else
        {
            for (i = 0; i < checkCount; i++)
            {
                this.checkBoxes[i].setSelected(
                    false);

            }
            this.startButton.setEnabled(false);
        }
    }

    /**
     * Runs after a single checkbox changes. The select-all box is always cleared, even when every
     * row is now ticked. Start is enabled only when at least one row is ticked; for example, with
     * rows A and B ticked, unticking B leaves A ticked, so Start stays enabled.
     */
    final void updateSelectAll()
    {
        boolean selectFound = false;
        int checkCount = this.checkBoxes.length;

        this.selectAllBox.setSelected(
            false);

        for (int i = 0; i < checkCount; i++)
        {
            if (this.checkBoxes[i].isSelected())
            {
                selectFound = true;
            }
        }

        if (selectFound)
        {
            this.startButton.setEnabled(true);
        }
        else
        {
            this.startButton.setEnabled(false);
        }
    }

    private void buildContent()
    {
        try
        {
            ContentPanel rootPanel = getContentPanel();
            // Clears the root panel so that only the content panel built here is shown.
            rootPanel.removeAll();

            this.antennas = this.host.getAntennas();
            int i;
            int antennaCount = this.antennas.length;


            // Each array is sized to the antenna count. With zero antennas, only the two header
            // rows are built.
            this.antennaNames = new String[antennaCount];
            this.statusLabels = new StyledLabel[antennaCount];
            this.checkBoxes = new JCheckBox[antennaCount];
            this.progressPanels = new ContentPanel[antennaCount];
            this.progressModels =
                new com.nokiasiemens.widgets.progress.models.ProgressModel[antennaCount];
            this.gainLabels = new StyledLabel[antennaCount];
            this.nameLabels = new StyledLabel[antennaCount];

            // Set the locale'd strings on some UI controls
            this.selectAllBox.setText(this.messages.localize(STRINGS[10]));

            // The status column takes the width of the widest localized status text, so changing a
            // row's status text does not resize the column.
            int columnWidth = computeColumnWidth();

            // Create the panel holding the column headers and antenna rows
            this.contentPanel = new ContentPanel(
                this.layout);

            this.nameHeader = new StyledLabel(
                this.messages.localize(STRINGS[8]));
            this.antennaHeader = new StyledLabel(
                this.messages.localize(STRINGS[14]));
            this.gainHeader = new StyledLabel(
                this.messages.localize(STRINGS[20]));
            this.statusHeader = new StyledLabel(
                this.messages.localize(STRINGS[9]));
            this.progressHeader = new StyledLabel(
                this.messages.localize(STRINGS[16]));

            this.nameHeader.setLabelType(
                LabelStyles.HEADER);
            this.antennaHeader.setLabelType(
                LabelStyles.HEADER);
            this.gainHeader.setLabelType(
                LabelStyles.HEADER);
            this.statusHeader.setLabelType(
                LabelStyles.HEADER);
            this.progressHeader.setLabelType(
                LabelStyles.HEADER);

            // The header row adds five cells, and so does the row after it (a blank, select-all
            // and three blanks). This matches the 5 passed to the ColumnLayout, and each antenna
            // row below also adds five.
            this.contentPanel.add(this.nameHeader);
            this.contentPanel.add(this.antennaHeader);
            this.contentPanel.add(this.gainHeader);
            this.contentPanel.add(this.statusHeader);
            this.contentPanel.add(this.progressHeader);
            this.contentPanel.add(new StyledLabel(
                ""));
            this.contentPanel.add(this.selectAllBox);
            this.contentPanel.add(new StyledLabel(
                ""));
            this.contentPanel.add(new StyledLabel(
                ""));
            this.contentPanel.add(new StyledLabel(
                ""));

            // Add one row per antenna to the content panel; a device name is
            // only shown when it differs from the previous row
            String previousName = "";

            ContentPanel container;

            for (i = 0; i < antennaCount; i++)
            {
                // Within a run of consecutive antennas that share a device name, only the first
                // row shows the name; for example, names X, X, Y label rows 0 and 2 and leave row
                // 1 blank.
                if (previousName.equals(
                    this.antennas[i].getDeviceName()))
                {
                    this.nameLabels[i] = new StyledLabel();
                }
                else
                {
                    this.nameLabels[i] =
                        StyledLabel.create(
                            this.antennas[i].getDeviceName());
                }

                previousName = this.antennas[i].getDeviceName();
                this.antennaNames[i] =
                    this.antennas[i].getAntennaId();

                // The name cell has a blank left half and the name in its right half, and it is
                // sized to the name header.
                container = new ContentPanel(
                    new GridLayout(
                        1,
                        2));
                container.setPreferredSize(
                    this.nameHeader.getPreferredSize());
                container.add(new StyledLabel());
                container.add(this.nameLabels[i]);
                this.contentPanel.add(container);
                this.checkBoxes[i] =
                    new JCheckBox(
                        this.antennas[i].getAntennaId());
                this.contentPanel.add(this.checkBoxes[i]);

                // Each checkbox gets an action listener here and, further down, an item listener
                // bound to its own row's progress model.
                this.checkBoxes[i].addActionListener(new AntennaCheckBoxListener(
                    this));

                // Gain values
                this.gainLabels[i] =
                    StyledLabel.create(Float.toString(this.controller.getGain(this.antennas[i].getAntennaId())));
                this.contentPanel.add(this.gainLabels[i]);

                // Status labels
                this.statusLabels[i] =
                    StyledLabel.create(this.controller.getStatusText(this.antennas[i].getAntennaId()));
                // Keeps the label's preferred height but forces the shared status width.
                this.statusLabels[i].setPreferredSize(new Dimension(
                    columnWidth,
                    this.statusLabels[i].getPreferredSize().height));
                this.contentPanel.add(this.statusLabels[i]);

                // Progress Panels and Models
                this.progressPanels[i] = new ContentPanel();
                // Each model is reset to idle, with no text or border, and is determinate. Its bar
                // starts disabled, and startProgress later switches the model to running.
                this.progressModels[i] =
                    new com.nokiasiemens.widgets.progress.models.ProgressModel();
                this.progressModels[i].initialize();
                this.progressModels[i].reset();
                this.progressModels[i].setStringPainted(false);
                this.progressModels[i].setBorderPainted(false);
                this.progressModels[i].setIndeterminate(false);
                this.progressModels[i].setState(
                    ProgressModel.IDLE);

                JComponent progressBar =
                    com.nokiasiemens.widgets.progress.ProgressBarFactory.create(this.progressModels[i]).getComponent();
                progressBar.setEnabled(false);
                this.progressPanels[i].add(progressBar);
                this.contentPanel.add(this.progressPanels[i]);

                this.checkBoxes[i].addItemListener(new AntennaItemStateListener(
                    this,
                    this.progressModels[i]));
            }

            this.contentPanel.setBorder(new EmptyBorder(
                12,
                12,
                12,
                12));

            // Resets the run controls to their idle state: Start off, and select-all enabled and
            // unticked.
            this.startButton.setEnabled(false);
            this.selectAllBox.setEnabled(true);
            this.selectAllBox.setSelected(false);

            rootPanel.setAlignmentX(0.5F);
            rootPanel.add(
                this.contentPanel,
                STRINGS[11]);
            this.contentPanel.putClientProperty(
                STRINGS[17],
                LabelStyles.CONTENT);

            // Run the localiser on this dialog.
            final Localizer localizer =
                LocalizerFactory.getLocalizer(STRINGS[19]);
            // The localizer uses the same bundle as the texts set by hand above.
            localizer.setResourceBundle(this.messages);
            localizer.localize(new SwingLocalizerBinding(
                this));

            // Set the dialog size and position
            pack();
            // The location is set after packing, so centering uses the dialog's final size.
            setLocation(AntennaUtils.getCenteredLocation(this));
        }
        catch (Exception ex)
        {
            // On failure, select-all is disabled, the error is logged and shown, and the host view
            // is closed.
            this.selectAllBox.setEnabled(false);

            logger.error(STRINGS[15], ex);
            DialogUtils.showErrorDetails(this,
                this.messages.localize(STRINGS[13]),
                this.messages.localize(STRINGS[18]),
                this.messages.localize(STRINGS[12]),
                null);
            this.host.close();
        }
    }

    /**
     * Start Measurement Button Action
     */
    final void startMeasurement()
    {
        // Nothing starts while the application is busy or restricted; each of those cases only
        // shows a message.
        if (AppFlags.getState().isBusy())
        {
            DialogUtils.showMessage(this, this.messages.localize(STRINGS[25]));
        }
        else
        {
            if (AppFlags.isRestricted())
            {
                DialogUtils.showWarning(this, this.messages.localize(STRINGS[26]));
            }
            else
            {
                this.currentIndex = 0;
                // Every bar returns to its minimum, so results from an earlier run are cleared.
                for (int i = 0; i < this.progressModels.length; i++)
                {
                    this.progressModels[i].setValue(this.progressModels[i].getMinimum());
                }

                // Start with the first selected antenna
                for (int i = 0; i < this.checkBoxes.length; i++)
                {
                    // Only the first ticked row starts here. Later ticked rows are started one by
                    // one by finishAntenna, which relies on currentIndex pointing at this row.
                    if (this.checkBoxes[i].isSelected())
                    {
                        this.currentIndex = i;
                        this.host.startConnect(this.antennaNames[this.currentIndex]);

                        // Start the progress bar timer
                        startProgress(
                            this.currentIndex);

                        this.statusLabels[this.currentIndex].setText(
                            this.messages.localize(STRINGS[27]));

                        this.startButton.setEnabled(false);
                        this.selectAllBox.setEnabled(false);
                        break;
                    }
                }

                // Row checkboxes stay locked until finishAntenna re-enables them once no later row
                // is ticked.
                for (int i = 0; i < this.checkBoxes.length; i++)
                {
                    this.checkBoxes[i].setEnabled(false);
                }
            }
        }
    }

    private void startProgress(int index)
    {
        // Each call replaces the shared timer field with a new timer bound to this row. It fires
        // every 1000 ms, which advances the bar one step per second.
        this.progressModels[index].setState(
            ProgressModel.RUNNING);

        this.progressTimer =
            new Timer(
                1000,
                new ProgressTimerListener(
                    this,
                    index));
        this.progressTimer.start();
    }

    /**
     * Advance the progress and stop the timer when the maximum has been reached.
     */
    void tickProgress(int index)
    {
        // Advances the bar one step per tick; for example, with a range of 0 to 60 the bar fills
        // after 60 ticks unless finishAntenna first jumps it to the maximum. Reaching the maximum
        // stops the shared timer.
        this.progressModels[index].setValue(this.progressModels[index].getValue() + 1);

        if (this.progressModels[index].getValue() >= this.progressModels[index].getMaximum())
        {
            this.progressTimer.stop();
        }
    }

    private int computeColumnWidth()
    {
        // Builds 26 keys from a prefix, the index 0 to 25 and a suffix, localizes each one and
        // keeps the texts for measuring.
        for (int i = 0; i < COLUMN_COUNT; i++)
        {
            this.columnTitles[i] =
                this.messages.localize(STRINGS[29] + i + STRINGS[28]);
        }

        // Returns the width of the widest of those texts in the dialog's current font.
        return (AntennaUtils.getMaxTextWidth(getFont(), this.columnTitles));
    }

    private void finishAntenna(final String antennaID)
    {
        int index;
        boolean hasMore = true;

        // The increment comes before the search, so the search starts just past the row that
        // finished, assuming currentIndex still points at it. Trace with four rows where 0 and 2
        // are ticked: finishing row 0 gives 1, the search finds row 2 and starts it; finishing row
        // 2 gives 3, row 3 is unticked, so the controls are restored.
        this.currentIndex++;

        // Show the result for the finished antenna.
        for (int i = 0; i < this.antennaNames.length; i++)
        {
            // The matching row shows the controller's status, its bar jumps to the maximum and the
            // shared timer stops.
            if (this.antennaNames[i].equalsIgnoreCase(antennaID))
            {
                this.statusLabels[i].setText(this.controller.getStatusText(antennaID));
                this.progressModels[i].setValue(this.progressModels[i].getMaximum());
                if (null != this.progressTimer
                    && this.progressTimer.isRunning())
                {
                    this.progressTimer.stop();
                }
            }
        }

        // All antennas processed and nothing more to do.
        if (this.currentIndex >= this.checkBoxes.length)
        {
            // Once the index passes the last row, Start, select-all and every checkbox are enabled
            // again.
            this.startButton.setEnabled(true);
            this.selectAllBox.setEnabled(true);
            for (int i = 0; i < this.checkBoxes.length; i++)
            {
                this.checkBoxes[i].setEnabled(true);
            }
            return;
        }

        // Start the next selected antenna.
        for (index = this.currentIndex; index < this.checkBoxes.length; index++)
        {
            // The next ticked row becomes current, is connected through the host, shows its
            // localized status and starts its own timer.
            final JCheckBox checkBox = this.checkBoxes[index];

            // Proceed to the next antenna if selected
            if (checkBox.isSelected())
            {
                this.currentIndex = index;
                hasMore = false;

                this.host.startConnect(this.antennaNames[index]);

                this.statusLabels[index].setText(this.messages.localize(STRINGS[36]));
                startProgress(
                    index);
                break;
            }
        }

        // No further antenna was started, update the UI.
        if (hasMore)
        {
            // hasMore is still true only when no later row was ticked, so the controls are
            // restored as at the end of a run.
            this.startButton.setEnabled(true);
            this.selectAllBox.setEnabled(true);
            for (index = 0; index < this.checkBoxes.length; index++)
            {
                final JCheckBox checkBox = this.checkBoxes[index];
                checkBox.setEnabled(true);
            }
        }
    }

    /**
     * @return Reports whether the progress timer is running
     */
    public boolean isTimerRunning()
    {
        // Reports false until the first startProgress creates a timer.
        return (this.progressTimer != null
            && this.progressTimer.isRunning());
    }

    /**
     * Fills STRINGS when the class loads. Each entry's characters are XORed with a key that cycles
     * through five values by position, so positions 0, 5 and 10 share a key, and the result is
     * interned. The logger is created after the table.
     */
    static
    {
        // Decode the string table
        String[] decoded = new String[42];
        String[] encoded =
        {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int cnt = 0; cnt < decoded.length; cnt++)
        {
            char chars[] = encoded[cnt].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                char ch = chars[i];
                switch(i%5)
                {
                    case 0 : key = 0x11; break;
                    case 1 : key = 'd'; break;
                    case 2 : key = 0x10; break;
                    case 3 : key = 0x4C; break;
                    default : key = 0x58; break;
                }
                // XOR with the same key reverses itself, so applying the same cycle again restores
                // the input characters.
                chars[i] = (char) (ch ^ key);
            }
            decoded[cnt] = new String(chars).intern();
        }
        STRINGS = decoded;
        // Initialise the logger
        logger = Logger.getLogger(AntennaSelectionDialog.class);
    }
}
