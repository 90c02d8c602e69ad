/*
 * Shows a non-modal dialog that lists the antenna rows supplied by the controller, lets the user
 * enter a value for each row within its limits, and then checks the rows one after another.
 * buildForm lays out six cells per row: a name, the current value, an editable decimal field, the
 * allowed range, a status text and a progress bar. onStart validates the fields, copies their text
 * into the row arrays and asks the controller to check row 0. A one-second Swing timer made by
 * startTimer advances the running row's bar, and showResult or showTimeout then move the shared
 * index on to the next row, until the last row re-enables the action button. Consecutive rows with
 * the same name form a group whose first field is the only editable one.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.util.AntennaUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.layout.PaddedGridLayout;
import com.nokiasiemens.widgets.layout.SpacedGridLayout;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.ProgressModel;
import com.nokiasiemens.widgets.text.DecimalDocument;
import com.nokiasiemens.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class AntennaCheckDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Indexes into each row array returned by the controller: every row holds its name, maximum,
     * minimum, current value and status text at these positions.
     */
    private static final int COLUMN_NAME    = 0;
    private static final int COLUMN_MAX     = 1;
    private static final int COLUMN_MIN     = 2;
    private static final int COLUMN_VALUE   = 3;
    private static final int COLUMN_STATUS  = 4;
    /**
     * Number of message texts measured by computeLabelWidth to size the status column.
     */
    private static final int ITEM_COUNT     = 26;
    private static final int PADDING        = 12;

    private PTextField[] valueFields;
    private StyledLabel[] valueLabels;
    private String[][] rows;
    private ProgressModel[] progressModels;
    private final MessageBundle messages;
    private final AntennaController controller;
    private StyledLabel[] statusLabels;
    private Timer timer;
    /**
     * Row whose check is in progress; onStart resets it to 0, and showResult and showTimeout move
     * it forward.
     */
    private int index = 0;
    /**
     * Maps a row name to the text fields of every row with that name, so the focus listener can
     * copy an edit across a group.
     */
    private final FieldGroupRegistry groups = new FieldGroupRegistry();
    private ContentPanel panel;
    private int labelWidth;
    private static Logger log = Logger.getLogger(AntennaCheckDialog.class);
    private StyledLabel nameLabel;
    private StyledLabel unitLabel;
    private StyledLabel valueLabel;
    private StyledLabel rangeLabel;
    private StyledLabel noteLabel;
    private final StyledLabel spacer = new StyledLabel();

    private Balloon balloon;
    /**
     * When an editable field loses focus, its text is copied into every other field registered
     * under the same row name. Only the first field of each group gets this listener, because the
     * following fields of the group are disabled in buildForm.
     */
    private final FocusListener focusListener = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent event) {
            Object source = event.getSource();
            if (source instanceof PTextField) {
                final PTextField textField = (PTextField) source;
                // findKey returns an empty string for an unregistered field, and getFields then
                // returns null unless a group has that name; the null check ends the handler.
                final String name = groups.findKey(textField);
                final List<PTextField> fields = groups.getFields(name);
                if (fields == null) {
                    return;
                }
                for (int i = 0; i < fields.size(); i++) {
                    final PTextField field = fields.get(i);
                    if (!field.equals(textField)) {
                        field.setText(textField.getText());
                    }
                }
            }
        }
    };

    public AntennaCheckDialog(MvcContainer container) {
        // labelStrings is filled by the static block when the class is initialized, so it is ready
        // before this call to the superclass constructor.
        super(container, labelStrings[0]);
        messages = BundleFactory.getInstance().getBundle(getClass());
        // The container must also be an AntennaController, otherwise this cast throws
        // ClassCastException.
        controller = (AntennaController) container;

        try {
            initLayout();
        } catch (Exception exception) {
            log.error(labelStrings[1], exception);
        }
    }

    public boolean isTimerRunning() {
        return timer != null && timer.isRunning();
    }

    @SuppressWarnings("unchecked")
    protected final void buildForm() {
        // The form is not rebuilt while a check's timer is running, because the arrays it replaces
        // are in use by the running check.
        if (isTimerRunning()) {
            return;
        }

        //get the rows from antenna controller
        rows = controller.getAntennaRows();
        valueFields = new PTextField[rows.length];
        valueLabels = new StyledLabel[rows.length];
        progressModels = new ProgressModel[rows.length];
        statusLabels = new StyledLabel[rows.length];

        // The grid is rebuilt from scratch: six header cells first, then six cells per row in the
        // same column order.
        panel.removeAll();

        nameLabel = new StyledLabel(messages.getString(labelStrings[7]));
        unitLabel = new StyledLabel(messages.getString(labelStrings[10]));
        valueLabel = new StyledLabel(messages.getString(labelStrings[12]));
        rangeLabel = new StyledLabel(messages.getString(labelStrings[14]));
        noteLabel = new StyledLabel(messages.getString(labelStrings[8]));

        valueLabel.setDisplayedMnemonic(messages.getMnemonic(labelStrings[9]));

        nameLabel.setLabelType(LabelStyles.LABEL);
        unitLabel.setLabelType(LabelStyles.LABEL);
        valueLabel.setLabelType(LabelStyles.LABEL);
        rangeLabel.setLabelType(LabelStyles.LABEL);
        noteLabel.setLabelType(LabelStyles.LABEL);

        panel.add(nameLabel);
        panel.add(unitLabel);
        panel.add(valueLabel);
        panel.add(spacer);
        panel.add(rangeLabel);
        panel.add(noteLabel);
        String groupName = "";
        try {
            for (int i = 0; i < rows.length; i++) {
                // A row whose name matches the previous row gets a blank name cell. For names A,
                // A, B, the first row shows A, the second row shows nothing, and the third row
                // shows B.
                if (groupName.equals(rows[i][COLUMN_NAME])) {
                    panel.add(new StyledLabel());
                } else {
                    final ContentPanel groupPanel = new ContentPanel(new GridLayout(1, 2));
                    groupPanel.setPreferredSize(nameLabel.getPreferredSize());
                    final StyledLabel label = StyledLabel.create(rows[i][COLUMN_NAME]);
                    groupPanel.add(new StyledLabel());
                    groupPanel.add(label);
                    panel.add(groupPanel);
                }

                valueLabels[i] = StyledLabel.create(rows[i][COLUMN_VALUE]);
                panel.add(valueLabels[i]);

                double minValue = Double.parseDouble(rows[i][COLUMN_MIN]);
                double maxValue = Double.parseDouble(rows[i][COLUMN_MAX]);
                valueFields[i] = new PTextField();
                // The field's document is built from the row's limits; a non-numeric minimum or
                // maximum throws before this point, and the catch below then ends the loop.
                valueFields[i].setDocument(new DecimalDocument(1, minValue, maxValue));
                valueFields[i].setText(rows[i][COLUMN_VALUE]);
                valueFields[i].setMandatoryEntry(true);

                // A field that follows another field of its group is disabled and gets no focus
                // listener; its value comes from the group's first field.
                if (groupName.equals(rows[i][COLUMN_NAME])) {
                    valueFields[i].setEnabled(false);
                } else {
                    valueFields[i].addFocusListener(focusListener);
                }
                // Every field is registered, including disabled ones, so the focus listener can
                // reach it.
                groups.addField(rows[i][COLUMN_NAME], valueFields[i]);
                groupName = rows[i][COLUMN_NAME];
                panel.add(valueFields[i]);

                // Construct range string
                String range = "" + rows[i][COLUMN_MIN] + labelStrings[13] + rows[i][COLUMN_MAX] + "";
                StyledLabel label = StyledLabel.create(range);

                panel.add(label);
                statusLabels[i] = StyledLabel.create(rows[i][COLUMN_STATUS]);
                // A fixed width, wide enough for the widest of the measured messages, keeps the
                // column from resizing as the status text changes.
                statusLabels[i].setPreferredSize(new Dimension(labelWidth, statusLabels[i]
                        .getPreferredSize().height));
                panel.add(statusLabels[i]);

                progressModels[i] = new ProgressModel();
                progressModels[i].initialize();
                progressModels[i].reset();
                progressModels[i].setTextVisible(false);
                progressModels[i].setBorderVisible(false);
                progressModels[i].setIconVisible(false);
                progressModels[i].setMode(ProgressModel.IDLE);

                JComponent progressBar = ProgressFactory.create(progressModels[i]).getComponent();
                progressBar.setEnabled(false);
                panel.add(progressBar);

                // The value header's mnemonic always moves focus to the first row's field.
                valueLabel.setLabelFor(valueFields[0]);
                ProgressListener listener = new ProgressListener(this, progressModels[i]);
                valueFields[i].addInputListener(listener);
            }
        } catch (Exception exception) {
            log.error(labelStrings[11], exception);
        }
        pack();

        final Dimension size = new Dimension();
        // The packed height is enlarged by a fifth, so 400 by 300 becomes 400 by 360.
        size.setSize(getSize().width * 1.0, getSize().height * 1.2);
        setSize(size);

        setLocation(AntennaUtils.getCenteredLocation(this));
    }

    /**
     * Fills the row's value label from the controller's item, passed through its converter, puts
     * the bar back at its minimum and restores the row's status text.
     */
    protected void showResult(int index) {
        valueLabels[index].setText(String.valueOf(controller.getConverter().convert(
                controller.getItem(index).getValue())));
        progressModels[index].setValue(progressModels[index].getMinimum());
        statusLabels[index].setText(rows[index][COLUMN_STATUS]);
        // The bound test uses the parameter, but the field is what advances, so the two are
        // expected to be equal. With three rows, index 2 is the last row, which ends the run.
        if (index < rows.length - 1) {
            this.index++;
            statusLabels[this.index].setText(messages.getString(labelStrings[6]));
            // startTimer replaces the timer field without stopping the old timer, so the current
            // one is stopped here before the next check starts.
            timer.stop();
            controller.startCheck(this.index);
        } else {
            timer.stop();
            actionButton.setEnabled(true);
        }
    }

    protected final void showTimeout(int index) {
        // Unlike showResult, a timeout leaves the bar at its maximum and gives the next row a
        // different status message.
        progressModels[index].setValue(progressModels[index].getMaximum());
        valueLabels[index].setText(String.valueOf(controller.getConverter().convert(
                controller.getItem(index).getValue())));
        statusLabels[index].setText(rows[index][COLUMN_STATUS]);
        if (index < rows.length - 1) {
            this.index++;
            statusLabels[this.index].setText(messages.getString(labelStrings[28]));
            timer.stop();
            controller.startCheck(this.index);
        } else {
            timer.stop();
            actionButton.setEnabled(true);
        }
    }

    protected final void startTimer(final int index) {
        progressModels[index].setMode(ProgressModel.RUNNING);
        // javax.swing.Timer repeats by default, so the listener fires on the event thread every
        // 1000 ms until the timer is stopped.
        timer = new Timer(1000, new TimerListener(this, index));
        timer.start();
    }

    protected final String[][] getRows() {
        // Returns the live array, so callers see and change the same rows the dialog uses.
        return rows;
    }

    protected final void cancelProgress() {
        // Marks every row's bar as cancelled and stops the current timer; the action button is
        // left as it is.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setMode(ProgressModel.CANCELLED);
            if (null != timer) {
                if (timer.isRunning()) {
                    timer.stop();
                }
            }
        }
    }

    protected final void disableAction() {
        actionButton.setEnabled(false);
        if (null != timer) {
            if (timer.isRunning()) {
                timer.stop();
            }
        }
    }

    protected final void enableAction() {
        actionButton.setEnabled(true);
    }

    @Override
    protected void onCancel() {
        if (isTimerRunning()) {
            // While a check runs, closing asks for confirmation, and the dialog is hidden only
            // when the returned option matches the expected response.
            final String response = DialogUtils.showOptionDialog(this, messages.getString(labelStrings[25]),
                    messages.getString(labelStrings[26]), messages.getString(labelStrings[27]), new String[] {
                            labelStrings[23], labelStrings[24]
                    }, 0, null);
            if (labelStrings[22].equals(response)) {
                setVisible(false);
            }
        } else {
            setVisible(false);
        }
    }

    /**
     * Initializes the dialog layout and its action button.
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void initLayout() throws Exception {
        final ContentPanel panel = getContentPanel();
        panel.putClientProperty(labelStrings[21], LabelStyles.PANEL);
        // The outer content panel holds the inner grid panel that buildForm fills.
        panel.setLayout(new SpacedGridLayout(0, PADDING, PADDING, PADDING));

        // The 6 passed here matches the six cells that buildForm adds for the header and for each
        // row.
        PaddedGridLayout paddedLayout = new PaddedGridLayout(6, PADDING, PADDING, PADDING, PADDING);

        paddedLayout.setFillColumn(3);
        paddedLayout.setGrowColumn(3);

        this.panel = new ContentPanel(paddedLayout);
        this.panel.setBackground(panel.getBackground());

        // Computed here because buildForm needs labelWidth to size the status labels.
        labelWidth = computeLabelWidth();

        actionButton.setName(labelStrings[20]);

        // set the action button as a default button
        getRootPane().setDefaultButton(actionButton);

        setButtons(new JButton[] {
            actionButton
        });

        panel.add(this.panel);

        actionButton.addActionListener(new StartListener(this));

        // The controller is initialized only after the button and panels exist.
        controller.initialize();

        final Localizer localizer = LocalizerFactory.getLocalizer(labelStrings[18]);
        localizer.setResourceBundle(messages);
        localizer.addBinding(new SwingLocalizerBinding(this));

        setTitle(messages.getString(labelStrings[19]));

        pack();

        // Non-modal, so the dialog does not block other windows while a check runs.
        setModal(false);
    }

    final void onStart() {
        //check global value
        if (AppFlags.getState().isBlocked()) {
            DialogUtils.showMessage(this, messages.getString(labelStrings[4]));
            return;
        }

        if (AppFlags.isLocked()) {
            DialogUtils.showNotice(messages.getString(labelStrings[3]));
            return;
        }

        // A result of -1 means every field is within its row's limits.
        int firstInvalidRow = findFirstInvalid();
        if (-1 == firstInvalidRow) {
            actionButton.setEnabled(false);

            for (int i = 0; i < progressModels.length; i++) {
                progressModels[i].setValue(progressModels[i].getMinimum());
            }
            // store field values into rows
            String previousName = "";
            String groupValue = "";
            // Grouped rows take the first field's text. For rows A with 3.5 and A with 2.0, both
            // rows store 3.5.
            for (int i = 0; i < rows.length; i++) {
                if (previousName.equals(rows[i][COLUMN_NAME])) {
                    rows[i][COLUMN_VALUE] = groupValue;
                } else {
                    groupValue = valueFields[i].getText();
                    rows[i][COLUMN_VALUE] = groupValue;
                }
                previousName = rows[i][COLUMN_NAME];
            }
            // Checking always restarts from the first row.
            this.index = 0;
            statusLabels[index].setText(messages.getString(labelStrings[2]));
            controller.startCheck(index);
        } else {
            // show balloon saying to change values first
            final Object[] messageArguments = {
                    rows[firstInvalidRow][COLUMN_NAME], rows[firstInvalidRow][COLUMN_MIN], rows[firstInvalidRow][COLUMN_MAX]
            };
            final String message = MessageFormat.format(messages.getString(labelStrings[5]),
                    messageArguments);
            showBalloon(firstInvalidRow, message);
        }
    }

    private void showBalloon(int index, String message) {
        // Remove possible previous balloon.
        if (balloon != null) {
            balloon.close();
        }
        final String title = getResourceText(labelStrings[17]);
        balloon = new Balloon(valueFields[index], this, message, title, Balloon.ERROR);
        balloon.display();
    }

    /**
     * Checks that every entered value lies within the limits of its row.
     * 
     * @return -1 if all values are valid, otherwise the index of the first
     *         invalid row
     */
    private int findFirstInvalid() {
        boolean valid = true;
        int i = 0;
        // The minimum is compared as a double and the maximum as a float. Text that cannot be
        // parsed, empty text included, throws, and the exception is caught and counted as invalid.
        for (; valid && i < rows.length; i++) {
            try { //the value must lie between the minimum and the maximum
                if (Double.parseDouble(rows[i][COLUMN_MIN]) > Double.parseDouble(valueFields[i]
                        .getText())
                        || Float.parseFloat(valueFields[i].getText()) > Float
                                .parseFloat(rows[i][COLUMN_MAX])) {
                    valid = false;
                }
            } catch (Exception e) {
                valid = false;

            }
        }
        // The loop increments i once more after the failing row, so it is stepped back. With three
        // rows where row 1 fails, i ends at 2 and 1 is returned; if every row passes, -1 is
        // returned.
        i--;
        return valid ? -1 : i;
    }

    final void advanceProgress(int i) {
        // Each call raises the bar by one step. Once the value has reached the maximum, the call
        // stops the timer instead, so the bar never passes its maximum.
        if (progressModels[i].getValue() >= progressModels[i].getMaximum()) {
            timer.stop();
        } else {
            progressModels[i].setValue(progressModels[i].getValue() + 1);
        }
    }

    private int computeLabelWidth() {
        // Each key is a prefix, the number 0 to 25 and a suffix; the result is the widest of those
        // texts in the dialog's font.
        final String[] array = new String[ITEM_COUNT];
        for (int i = 0; i < ITEM_COUNT; i++) {
            array[i] = messages.getString(labelStrings[15] + i + labelStrings[16]);
        }
        return AntennaUtils.getMaxTextWidth(getFont(), array);
    }

    private static class FieldGroupRegistry {
        /**
         * Raw map from a row name to a List of PTextField; the entries are never removed.
         */
        private final Map groups = new HashMap();

        public FieldGroupRegistry() {

        }

        @SuppressWarnings("unchecked")
        public String findKey(PTextField field) {
            // Linear scan that returns the first name whose list holds the field, or an empty
            // string when none does.
            final Set keys = groups.keySet();
            for (Iterator i = keys.iterator(); i.hasNext();) {
                final String key = i.next().toString();
                if (getFields(key).contains(field)) {
                    return key;
                }
            }
            return "";
        }

        @SuppressWarnings("unchecked")
        public void addField(String groupName, PTextField field) {
            // The first field for a name creates that name's list; a field already in the list is
            // not added twice.
            if (groups.containsKey(groupName)) {
                final List group = (List) groups.get(groupName);
                if (!group.contains(field)) {
                    group.add(field);
                }
            } else {
                final List group = new ArrayList();
                group.add(field);
                groups.put(groupName, group);
            }
        }

        public List getFields(String groupName) {
            // Returns null for a null name or an unknown name; callers must test for null.
            if (groupName == null) {
                return null;
            }
            final Object fields = groups.get(groupName);
            if (fields != null) {
                return (List) fields;
            }
            return null;
        }
    }

    /**
     * Instance field initializers run before the constructor body, so the button exists when
     * initLayout uses it.
     */
    private final JButton actionButton = new JButton();

    private static final String[] labelStrings = new String[29];
    static {
        labelStrings[0] = "";
        labelStrings[1] = "";
        labelStrings[2] = "";
        labelStrings[3] = "";
        labelStrings[4] = "";
        labelStrings[5] = "";
        labelStrings[6] = "";
        labelStrings[7] = "";
        labelStrings[8] = "";
        labelStrings[9] = "";
        labelStrings[10] = "";
        labelStrings[11] = "";
        labelStrings[12] = "";
        labelStrings[13] = "";
        labelStrings[14] = "";
        labelStrings[15] = "";
        labelStrings[16] = "";
        labelStrings[17] = "";
        labelStrings[18] = "";
        labelStrings[19] = "";
        labelStrings[20] = "";
        labelStrings[21] = "";
        labelStrings[22] = "";
        labelStrings[23] = "";
        labelStrings[24] = "";
        labelStrings[25] = "";
        labelStrings[26] = "";
        labelStrings[27] = "";
        labelStrings[28] = "";
        // each string is stored XOR-encoded with a five-character key
        for (int i = 0; i < labelStrings.length; i++) {
            // Each character is XORed with the key character at j modulo 5, cycling through the
            // key.
            final char[] array = labelStrings[i].toCharArray();
            for (int j = 0; j < array.length; j++) {
                array[j] = ((char) (array[j] ^ "hcR|0".charAt(j % "hcR|0".length())));
            }

            // The result is interned, so equal texts share one instance; comparisons elsewhere in
            // the class still use equals.
            labelStrings[i] = (new String(array).intern());
        }
    }
}
