/*
 * Shows a dialog where the user picks an antenna file, checks the chosen name, and then shows
 * upload progress for each row of a table while the controller, used as an AntennaUploader, does
 * the upload. browse opens a FileOpenDialog with this dialog as its FileValidator, and
 * validateFile enables the confirm button when a name passes every check. The protected methods
 * setRows, updateProgress and incrementProgress change the status column. checkMatches,
 * resetStatus, markAllDone, showErrors and showWarning end a run by re-enabling the buttons and
 * clearing busy. The busy flag, set by startUpload, decides whether showDialog clears the table
 * and whether cancel asks before closing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.MessageDialogs;
import com.nokia.em.bts.common.open.FileOpenDialog;
import com.nokia.em.bts.common.open.FileValidator;
import com.nokia.em.bts.common.util.CommonUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAgent;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.WidgetConstants;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.balloon.BalloonPopup;
import com.nokiasiemens.widgets.labels.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Provides the UI of the antenna file upload dialog and the methods through
 * which the upload progress of the table rows is shown.
 */
public class AntennaFileSelectDialog extends BaseDialog implements FileValidator {

    /**
     * Both buttons start enabled in the layout, but confirm is switched off in buildUi and is only
     * turned on by validateFile accepting a name or by a method that ends a run.
     */
    private final JButton browseButton = new JButton();
    private final JButton confirmButton = new JButton();
    /**
     * Rows shown in the table; besides the two visible columns, its getValueAt also answers a
     * hidden count column 2, which updateProgress reads.
     */
    private AntennaTableModel model;
    /**
     * Last path returned by the file chooser; a null result leaves the previous path in place, and
     * startUpload uploads this path.
     */
    private String filePath;
    /**
     * True from startUpload until checkMatches, resetStatus, markAllDone, showErrors or
     * showWarning clears it; while it is true showDialog keeps the table and cancel asks before
     * closing.
     */
    private boolean busy = false;
    private AntennaTable table;
    /**
     * Set when updateProgress creates a progress bar and cleared when it rescales one; it is a
     * single flag shared by all rows, not one per row.
     */
    private boolean progressPending;
    private ContentPanel statusPanel;
    private StyledLabel statusLabel;
    /**
     * At most one balloon is held here; showBalloon closes the previous one before opening
     * another.
     */
    private BalloonPopup balloon;
    /**
     * Recreated on each browse call; validateFile reads its chooser and dialog, so it depends on
     * browse having set this field first.
     */
    private FileOpenDialog fileChooser;
    private final MessageBundle bundle;
    private final AntennaUploader uploader;
    private StyledLabel titleLabel;
    private static final int PADDING = 12;
    private static final int GAP = 6;
    private static Logger log;
    /**
     * Decoded strings, indexed by position, used as bundle keys, log messages and component names
     * throughout the class.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        log = Logger.getLogger(AntennaFileSelectDialog.class);
    }

    /**
     * Reverses the character masking of the string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // positions 0, 5, 10 and so on share a mask; applying the same XOR again gives back the
        // input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The controller must also implement AntennaUploader, or the cast below throws
     * ClassCastException; the bundle is fetched before buildUi because buildUi reads it for every
     * label.
     */
    public AntennaFileSelectDialog(Controller controller) {
        super(controller, STRINGS[44]);
        this.bundle = BundleFactory.getInstance().getBundle(this.getClass());
        this.uploader = (AntennaUploader) controller;

        // An exception from buildUi is logged rather than thrown, so construction still completes.
        try {
            buildUi();
        } catch (Exception e) {
            log.error(STRINGS[43], e);
        }
    }

    /**
     * Show the dialogue box.  Call this not setVisible!
     *
     */
    public void showDialog() {
        // During a run the table and buttons are left as they are, so reopening the dialog shows
        // the ongoing progress instead of an empty table.
        if (!busy) {
            setRows(new ArrayList()); // clear old table rows if not busy
            browseButton.setEnabled(true);
            confirmButton.setEnabled(false);
            browseButton.requestFocus(); // don't focus on accidental table row
            table.setFocusable(false); // make sure the table never gets focus

        }

        super.setVisible(true);
    }

    /**
     * Replace the contents of the table with the supplied row data.
     * @param rows a List of AntennaRow objects that the user can see in the
     * dialogue box table
     */
    protected final void setRows(List rows) {
        // The model keeps the given list itself rather than a copy, so later changes to that list
        // appear after the next fireTableDataChanged; elements must be AntennaRow objects because
        // getValueAt casts them.
        model.setRows(rows);
        model.fireTableDataChanged();
    }

    protected final void setStatus(String status) {
        statusLabel.setText(status);
        // revalidate lets the box layout give the label room for text of a different length.
        statusPanel.revalidate();
    }

    /**
     * Puts a progress bar in the progress column of the row of the given file.
     * On the next call for that row the maximum of the bar is adjusted once.
     * Other rows that still show a progress bar or nothing get a status text.
     *
     * @param file - the filename to put the progress bar next to.  The case
     * does not need to match.
     * @param size - the size of the file in bytes.
     */
    protected final void updateProgress(String file, long size) {
        // Rows are matched by comparing each row object's toString with the file name, ignoring
        // case. This first loop only records whether a match exists; when flowFlag is nonzero it
        // looks at the first row alone.
        int flag = AntennaConnectController.flowFlag;
        boolean found = false;
        final List rows = model.getRows();

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).toString().equalsIgnoreCase(file)) {
                found = true;
            }

            if (flag != 0) {
                break;
            }
        }

        if (found) {
            // Rows passed before the match are turned into status texts as the loop goes; the loop
            // returns at the match, so rows after it keep their status.
            for (int i = 0; i < rows.size(); i++) {
                if (file.equalsIgnoreCase(rows.get(i).toString())) {
                    boolean created = false;
                    // On the first call for a row there is no bar yet, so one is installed and the
                    // rescale is left for a later call.
                    if (!(model.getValueAt(i, 1) instanceof JProgressBar)) {
                        JProgressBar progress = new JProgressBar();
                        // Estimate the maximum from the file size and the count column
                        progress.setMaximum((int) size / AntennaUploader.BLOCK_SIZE * CommonUtil.parseInt(model.getValueAt(i, 2).toString()));
                        model.setValueAt(progress, i, 1);
                        progressPending = true;
                        created = true;
                    }

                    // Runs on the call after the bar was created, when it is not new but the
                    // pending flag is still set; with flowFlag nonzero it can also run in the same
                    // call that created the bar.
                    if ((!created || flag != 0) && progressPending) {
                        progressPending = false;
                        JProgressBar progress = (JProgressBar) model.getValueAt(i, 1);

                        int value = progress.getValue();
                        int maximum = progress.getMaximum();
                        int adjustedCount = CommonUtil.parseInt(model.getValueAt(i, 2).toString()) - 1;
                        int adjustedMaximum = maximum;
                        int adjustedValue = value;

                        // maximum - value or maximum may be zero
                        try {
                            // Rescales the bar so it keeps the same fraction while the maximum
                            // follows the remaining count. Example: maximum 100, value 20, count 3
                            // gives adjustedCount 2, adjustedMaximum 2*20*100/80 = 50 and
                            // adjustedValue 50*20/100 = 10, still one fifth, all in integer
                            // arithmetic.
                            adjustedMaximum = adjustedCount * value * maximum / (maximum - value);
                            adjustedValue = adjustedMaximum * value / maximum;
                        } catch (Exception e) {
                            log.error(STRINGS[42] + file + "" + size
                                    + "" + value + "" + maximum
                                    + "" + adjustedCount + STRINGS[39], e);
                        }

                        // A result of zero or less, for example when value is 0 or the count is 1
                        // so adjustedCount is 0, leaves the bar as it was.
                        if (adjustedMaximum > 0) {
                            progress.setMaximum(adjustedMaximum);
                            progress.setValue(adjustedValue);
                        }
                    }

                    model.fireTableDataChanged();

                    // Scroll to the updated row
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    return;
                }

                // A row passed before the match that still shows a bar gets one status text, and a
                // row whose status is empty gets another.
                boolean showsProgress = model.getValueAt(i, 1) instanceof JProgressBar;
                if (showsProgress) {
                    model.setValueAt(bundle.getString(STRINGS[41]), i, 1);
                    model.fireTableDataChanged();
                }

                // With flowFlag zero this check applies only to rows that had no bar, so a row
                // converted just above is not overwritten.
                if ((!showsProgress || flag != 0)
                        && "".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                    model.setValueAt(bundle.getString(STRINGS[40]), i, 1);
                    model.fireTableDataChanged();
                }

                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Adds one to the bar of each row whose toString matches the file name ignoring case, and
     * skips rows without a bar; JProgressBar keeps the value within its maximum, and a nonzero
     * flowFlag limits the scan to the first row.
     */
    protected final void incrementProgress(String file) {
        int flag = AntennaConnectController.flowFlag;
        final List rows = model.getRows();

        for (int i = 0; i < rows.size(); i++) {
            if (file.equalsIgnoreCase(rows.get(i).toString())) {
                if (model.getValueAt(i, 1) instanceof JProgressBar) {
                    final JProgressBar progress = (JProgressBar) model.getValueAt(i, 1);
                    progress.setValue(progress.getValue() + 1);
                    model.fireTableDataChanged();
                }
            }

            if (flag != 0) {
                break;
            }
        }
    }


    /**
     * Each entry of matches must be a String; its first two characters, upper-cased, are compared
     * with the end of each row's upper-cased name. Example: an entry "ab12" marks a row named
     * "SITE_AB". While flowFlag is zero, entries shorter than two characters are skipped. A row
     * whose name equals the bundle text for STRINGS[34] is never marked.
     */
    protected final void checkMatches(List matches) {
        int flag = AntennaConnectController.flowFlag;
        for (int i = 0; i < model.getRowCount(); i++) {
            String machineName = model.getValueAt(i, 0).toString().toUpperCase();
            for (Object match : matches) {
                if (((String) match).length() >= 2 || flag != 0) {
                    String matchPrefix = ((String) match)
                            .substring(0, 2)
                            .toUpperCase(); // find machine name match
                    if (machineName.endsWith(matchPrefix)
                            && !model.getValueAt(i, 0).toString().equalsIgnoreCase(bundle.getString(STRINGS[34]))) {
                        model.setValueAt(bundle.getString(STRINGS[31]), i, 1);
                    }
                }

                if (flag != 0) {
                    break;
                }
            }

            if (flag != 0) {
                break;
            }
        }

        // After marking, an information dialog is shown, the table repainted and the buttons
        // re-enabled, which ends the run.
        MessageDialogs.showInformation(this, bundle.getString(STRINGS[33]), bundle.getString(STRINGS[32]),
                bundle.getString(STRINGS[35]), null);
        model.fireTableDataChanged();
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Replaces each bar with one status text and each empty status with another, then ends the
     * run; with flowFlag nonzero only the first row is visited.
     */
    protected final void resetStatus() {
        int flag = AntennaConnectController.flowFlag;
        final List rows = model.getRows();

        for (int i = 0; i < rows.size(); i++) {
            boolean showsProgress = model.getValueAt(i, 1) instanceof JProgressBar;
            if (showsProgress) {
                model.setValueAt(bundle.getString(STRINGS[11]), i, 1);
            }

            if ((!showsProgress || flag != 0)
                    && "".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                model.setValueAt(bundle.getString(STRINGS[13]), i, 1);
            }

            if (flag != 0) {
                break;
            }
        }

        model.fireTableDataChanged();
        bundle.getString(STRINGS[12]);
        bundle.getString(STRINGS[14]);
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Same conversion as resetStatus with different texts, followed by scrolling to the last row
     * before the run is ended.
     */
    protected final void markAllDone() {
        int flag = AntennaConnectController.flowFlag;
        final List rows = model.getRows();

        for (int i = 0; i < rows.size(); i++) {
            boolean showsProgress = model.getValueAt(i, 1) instanceof JProgressBar;
            if (showsProgress) {
                model.setValueAt(bundle.getString(STRINGS[46]), i, 1);
            }

            if ((!showsProgress || flag != 0)
                    && "".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                model.setValueAt(bundle.getString(STRINGS[45]), i, 1);
            }

            if (flag != 0) {
                break;
            }
        }

        model.fireTableDataChanged();
        table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Joins the errors into one text, one per line after a localized prefix, so two errors give
     * two lines and an empty list gives an empty message; the message is then shown and the run
     * ended.
     */
    protected final void showErrors(List errorList) {
        int flag = AntennaConnectController.flowFlag;
        String messages = "";

        for (Object message : errorList) {
            messages += bundle.getString(STRINGS[9]) + " " + message + "\n";
            if (flag != 0) {
                break;
            }
        }

        MessageDialogs.showInformation(this, bundle.getString(STRINGS[8]),
            bundle.getString(STRINGS[10]),
            messages, null);

        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Shows a warning built from three bundle texts, then re-enables the buttons and clears busy
     * like the other methods that end a run.
     */
    protected final void showWarning() {
        MessageDialogs.createWarning(this, bundle.getString(STRINGS[38]),
            bundle.getString(STRINGS[37]),
            bundle.getString(STRINGS[36]), null).setVisible(true);
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    protected final void disableButtons() {
        browseButton.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    /**
     * Disable the buttons so that no changes can be made to the data.
     */
    protected final void pauseInput() {
        disableButtons();
    }

    /**
     * Enable the buttons so that changes can be made to the data again.
     */
    protected final void enableButtons() {
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
    }

    /**
     * Builds the content panel with a title and status row on top and the table in a scroll pane
     * in the centre; confirm becomes the action button and browse an extra button.
     */
    private void buildUi() throws Exception {
        ContentPanel mainPanel = this.getContentPanel();
        // GAP is the vertical space between the status row and the table.
        mainPanel.setLayout(new BorderLayout(0, GAP));

        mainPanel.putClientProperty(STRINGS[7], WidgetConstants.PANEL_STYLE);

        // The empty padding border is placed inside the panel's existing border rather than
        // replacing it.
        mainPanel.setBorder(BorderFactory.createCompoundBorder(mainPanel.getBorder(),
                        BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING)));
        browseButton.setName(STRINGS[5]);
        browseButton.addActionListener(new BrowseListener(this));

        confirmButton.setName(STRINGS[6]);
        confirmButton.addActionListener(new ConfirmListener(this));
        confirmButton.setEnabled(false);

        setActionButtons(new JButton[]{confirmButton});
        setExtraButtons(new JButton[]{browseButton});

        titleLabel = new StyledLabel(bundle.getString(STRINGS[3]));
        titleLabel.setLabelType(WidgetConstants.TITLE_LABEL_TYPE);

        statusPanel = new ContentPanel();
        BoxLayout statusLayout = new BoxLayout(statusPanel, BoxLayout.X_AXIS);
        statusPanel.setLayout(statusLayout);

        statusLabel = new StyledLabel("");

        statusLabel.setLabelType(WidgetConstants.STATUS_LABEL_TYPE);

        statusPanel.add(titleLabel);

        statusPanel.add(Box.createHorizontalStrut(PADDING));
        statusPanel.add(statusLabel);
        statusPanel.add(Box.createHorizontalGlue());

        model = new AntennaTableModel(bundle);
        table = new AntennaTable(model);
        // Reordering and resizing are turned off; the renderer passes its view column index
        // straight to the model, so moving columns would point it at the wrong model column.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setUpdateTableInRealTime(true);

        JScrollPane tableScroll = new JScrollPane(table);

        try {

            // The viewport takes the panel background, so the area below the last row matches the
            // dialog.
            tableScroll.getViewport().setBackground(this.getContentPanel().getBackground());

            // The model is new and has no rows here, so the table starts without focus.
            if (table.getRowCount() == 0) {
                table.setFocusable(false); //don't focus on table until there are values in it
            }

        } catch (Exception e) {
            throw e;
        }

        mainPanel.add(statusPanel, BorderLayout.NORTH);
        mainPanel.add(tableScroll, BorderLayout.CENTER);

        Localizer localizer = LocalizerFactory.createLocalizer(STRINGS[0]);
        localizer.setResourceBundle(bundle);
        localizer
                .addAgent(new SwingLocalizerAgent(this));

        // The uploader is initialized only after the model and table exist.
        uploader.initialize();

        setTitle(bundle.getString(STRINGS[2]));

        // pack gives the dialog its size before getDialogLocation receives the dialog.
        pack();
        setLocation(CommonUtil.getDialogLocation(this));
    }

    /**
     * This method opens the file chooser dialogue and then moves the focus to
     * the table or the browse button
     */
    final void browse() {
        // A new chooser is built on each call, owned by the application's main frame, with this
        // dialog passed as its FileValidator.
        fileChooser = new FileOpenDialog(((UserInterface) PoseidonRuntime
                .getInstance().getService(UserInterface.class))
                .getFrame(),
                bundle.getString(STRINGS[50]),
                STRINGS[49],
                bundle.getString(STRINGS[48]),
                bundle.getString(STRINGS[47]),
                this);

        final String chosen = fileChooser.open();
        if (chosen != null) {
            filePath = chosen;
        }

        // With rows present the table takes focus; when flowFlag is nonzero, focus then moves on
        // to the browse button anyway.
        if (table.getRowCount() > 0) {
            table.setFocusable(true);
            table.requestFocus();
            if (AntennaConnectController.flowFlag == 0) {
                return;
            }
        }

        browseButton.requestFocus();
    }

    /**
     * Show a balloon help message
     */
    private void showBalloon(final JComponent chooser, final JDialog dialog,
            final String header, final String message) {
        // Closing the previous balloon first keeps only one on screen.
        if (balloon != null) {
            balloon.close();
        }

        balloon = new BalloonPopup(chooser, dialog,
                message, header, Balloon.INFO, Balloon.BELOW);
        balloon.display();
    }

    /**
     * Completely remove and dispose of a balloon message
     *
     */
    private void hideBalloon() {
        // The field is cleared after dispose, so the next showBalloon has nothing to close.
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Draws column 1 with the JProgressBar stored in the row whenever that cell holds one; every
     * other cell uses the default renderer.
     */
    private static final class AntennaTable extends JTable {
        private final TableModel model;

        private AntennaTable(final AbstractTableModel model) {
            super(model);
            this.model = model;
        }

        @Override()
        public TableCellRenderer getCellRenderer(final int rowIndex, final int columnIndex) {
            if (columnIndex == 1) {
               if (model.getValueAt(rowIndex, columnIndex) instanceof JProgressBar) {
                    // A new renderer is made on each call; it ignores the value argument and
                    // returns the bar read from the model for the captured row and column, so the
                    // bar's current value is what gets painted.
                    return new TableCellRenderer() {
                        @Override
                        public Component getTableCellRendererComponent(final
                                JTable table, final Object value, final boolean
                                isSelected,
                                final boolean hasFocus, final int row, final
                                int column) {
                            return (JProgressBar) model.getValueAt(rowIndex,
                                    columnIndex);
                        }
                    };
                } else {
                    return super.getCellRenderer(rowIndex, columnIndex);
                }
            } else {
                return super.getCellRenderer(rowIndex, columnIndex);
            }
        }

    }

    /**
     * THis table model class will only work if all data in the table are of the
     * AntennaRow class
     *
     */
    private static final class AntennaTableModel extends AbstractTableModel {
        private final MessageBundle localizer;

        /**
         * Field initializers run before this body, so columns is already a two-element array here;
         * rows then replaces the initial ArrayList with a Vector.
         */
        AntennaTableModel(final MessageBundle localizer) {
            this.localizer = localizer;

            rows = new Vector();

            columns[0] = new ColumnInfo(localizer.getString(STRINGS[1]), 100,
                    0);
            columns[1] = new ColumnInfo(localizer.getString(STRINGS[0]), 100,
                    0);
        }

        public List getRows() {
            return rows;
        }

        @Override()
        public int getRowCount() {
            return rows == null ? 0 : rows.size();
        }

        @Override()
        public int getColumnCount() {
            // Only two columns are shown; the count column 2 answered by getValueAt can be read
            // through the model but is not displayed.
            return columns.length;
        }

        @Override()
        public String getColumnName(final int column) {
            return columns[column].getName();
        }

        @Override()
        public boolean isCellEditable(final int row, final int column) {
            return false;
        }

        @Override()
        public Object getValueAt(final int row, final int column) {
            // An out-of-range row reads as an empty string instead of throwing, so callers can
            // still call toString or compare it with "".
            if ((row < 0) || (row >= getRowCount())) {
                return "";
            }

            AntennaRow localRow = (AntennaRow) rows.get(row);

            switch (column) {
                case 0:
                    return localRow.getName();
                case 1:
                    return localRow.getStatus();
                case 2:
                    // The count is returned as text, and callers turn it back into a number with
                    // CommonUtil.parseInt.
                    return String.valueOf(localRow.getCount());
                default:
                    return "";
            }
        }

        @Override()
        public void setValueAt(final Object value, final int row,
                               final int column) {
            // Writes to rows out of range are ignored. With flowFlag zero each column sets only
            // its own field; with flowFlag nonzero a write falls through to the later cases, so
            // the same value is also stored as the status and parsed as the count.
            int flag = AntennaConnectController.flowFlag;
            if ((row < 0) || (row >= getRowCount())) {
                return;
            }

            AntennaRow localRow = (AntennaRow) rows.get(row);

            switch (column) {
                case 0:
                    localRow.setName(value.toString());

                    if (flag == 0) {
                        break;
                    }
                    // fall through

                case 1:
                    localRow.setStatus(value);

                    if (flag == 0) {
                        break;
                    }
                    // fall through

                case 2:
                    localRow.setCount(CommonUtil.parseInt(value.toString()));
                    break;

                default:
                    break;
            }
        }

        /**
         * The row objects are of type AntennaRow.
         */
        protected void setRows(final List rows) {
            // The list is kept by reference, as setRows in the dialog relies on.
            this.rows = rows;
        }

        /**
         * The length of this array fixes getColumnCount at two.
         */
        private final ColumnInfo[] columns = new ColumnInfo[2];
        private List rows = new ArrayList();
        private static final String[] STRINGS;

        static {
            String[] encoded = {"", ""};
            STRINGS = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STRINGS[i] = decode(encoded[i]);
            }
        }

        /**
         * Reverses the character masking of the column strings.
         */
        private static String decode(String encoded) {
            // Same XOR scheme as the outer decode but with its own five masks, used for the two
            // column header keys.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
    }

    /**
     * Holds a column's header text, width and alignment as set by the model constructor;
     * getColumnName reads the name.
     */
    private static final class ColumnInfo {
        private final String name;
        private final int width;
        private final int alignment;

        ColumnInfo(final String name, final int width, final int alignment) {
            this.name = name;
            this.width = width;
            this.alignment = alignment;
        }

        public String getName() {
            return name;
        }

    }

    @Override()
    protected final void cancel() {
        // While busy the user chooses between two options, and choosing the second keeps the
        // dialog open. Otherwise, with flowFlag zero, the dialog closes without clearing the
        // table, so the next showDialog still shows the progress.
        if (busy) {
            String title = bundle.getString(STRINGS[18]);
            String message = bundle.getString(STRINGS[17]) + STRINGS[20];
            String[] options = new String[]{STRINGS[15], STRINGS[16]};
            if (MessageDialogs.showOptions(this, title, bundle
                    .getString(STRINGS[19]), message,
                options,
                        0, null).equals(options[1])) {
                return;
            }

            if (AntennaConnectController.flowFlag == 0) {
                super.cancel();
                return;
            }
        }

        // When not busy, or when flowFlag is nonzero, the table and status are cleared and the
        // buttons reset to their starting state before closing.
        setRows(new Vector()); // clear old table rows
        setStatus("");
        browseButton.setEnabled(true);
        confirmButton.setEnabled(false);
        super.cancel();

    }

    /**
     * Checks run in order, and the first failure shows a balloon below the chooser and returns
     * false: a null name; a character outside printable ASCII from space to tilde, or one of &, <
     * and >; a name missing the required suffix; then the uploader's own check. Example: a name
     * containing a tab fails at the character scan.
     */
    @Override
    public boolean validateFile(String aFile) {
        int flag = AntennaConnectController.flowFlag;
        final JComponent chooser = fileChooser.getChooser();
        final JDialog dialog = fileChooser.getDialog();

        // Any earlier balloon is removed first, so a name that passes leaves none visible.
        hideBalloon();

        if (aFile == null) {
            return false;
        }

        for (int i = 0; i < aFile.length(); i++) {
            char c = aFile.charAt(i);

            try {
                if ((c < ' ') || (c > '~') || (c == '&') || (c == '<')
                        || (c == '>')) {
                    showBalloon(chooser, dialog,
                            bundle.getString(STRINGS[27]), bundle.getString(STRINGS[28]));

                    return false;
                }
            } catch (Exception e) {
                throw e;
            }

            // A nonzero flowFlag stops the character scan after the first character.
            if (flag != 0) {
                break;
            }
        }

        // The name is upper-cased before the suffix test, so the letter case of the name does not
        // matter.
        if (!(aFile.toUpperCase().endsWith(STRINGS[26]))) {
            showBalloon(chooser, dialog,
                    bundle.getString(STRINGS[29]), bundle.getString(STRINGS[22]));

            return false;
        }

        try {
            if (!uploader.isValidFile(aFile)) {
                showBalloon(chooser, dialog,
                        bundle.getString(STRINGS[23]), bundle.getString(STRINGS[24]));

                return false;
            }

            // Only a name passing every check enables confirm; a failure does not disable it
            // again, so an earlier accepted name keeps it enabled.
            confirmButton.setEnabled(true);

            return true;
        } catch (Exception e) {
            log.error(STRINGS[21], e);
            showBalloon(chooser, dialog,
                    bundle.getString(STRINGS[25]),
                    bundle.getString(STRINGS[30])
            );

            return false;
        }
    }

    /**
     * Start the upload of the file which the user has selected and disable
     * the buttons while it runs.
     */
    final void startUpload() {
        // The upload starts with the path kept by browse before busy is set; busy then makes
        // showDialog keep the table and makes cancel ask before closing.
        uploader.upload(filePath);
        busy = true;
        browseButton.setEnabled(false);
        confirmButton.setEnabled(false);
        busy = true;
    }

}
