/*
 * Modal Swing dialog in which the user picks a target file and a save mode, starts a save through
 * the SnapshotController, and follows per-file progress in a two-column table. showDialog runs
 * resetForm and then shows the dialog. SaveAction checks the path, asks before overwriting, and
 * calls session.runSave. beginSaving, beginRow, the progress and status setters, and then
 * finishSaving, endProgress or showErrorBalloon move the form between busy and idle. Table writes
 * are queued on the event thread as small tasks that read currentRow, altRow or activeRow when
 * they run. rowLabels supplies the text drawn inside each progress bar.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserConfig;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.buttons.HelpButton;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.layout.ButtonBarLayout;
import com.nokiasiemens.widgets.layout.ButtonRowLayout;
import com.nokiasiemens.widgets.layout.ColumnGridLayout;
import com.nokiasiemens.widgets.table.StyledTable;
import com.nokiasiemens.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class LogSaveDialog extends BaseDialog {
	/**
	 * Controller that runs the save, reports whether a save is pending, releases the operation,
	 * and supplies the title and the owner view for dialogs.
	 */
	final SnapshotController session;
	/**
	 * Column 0 holds the file label and column 1 the status. An Integer status is drawn as a
	 * progress bar; any other value is drawn as text. Rows are added with four values, but
	 * DefaultTableModel keeps only as many as there are columns.
	 */
	protected DefaultTableModel tableModel;
	private JTable table;
	JScrollPane scrollPane;
	private ContentPanel mainPanel = null;
	private ContentPanel buttonPanel = null;
	final JButton saveButton = new JButton();
	private final JButton cancelButton = new JButton();

	private final JRadioButton optionRadio1 = new JRadioButton();
	private final JRadioButton optionRadio2 = new JRadioButton();
	private final JButton browseButton = new JButton();
	private final JButton closeButton = new JButton();
	private final StyledLabel statusHeading = new StyledLabel();
	private final StyledLabel statusLabel = new StyledLabel();
	private final StyledLabel elapsedHeading = new StyledLabel();
	private final StyledLabel elapsedLabel = new StyledLabel();
	final PTextField pathField = new PTextField(37);
	private File selectedFile = null;

	private final String fileSeparator = System.getProperty("file.separator");
	private String lastDirectory = "";
	/**
	 * Target rows for the three kinds of update task (current, alternative, active). beginSaving
	 * sets all three to -1, and they stay there until a row is assigned.
	 */
	int currentRow;
	int altRow;
	int activeRow;
	/**
	 * Text for each table row's progress bar, indexed like the table. It grows only by appending
	 * at index size(), so entries must be created in row order.
	 */
	final List rowLabels = new ArrayList();
	/**
	 * An existing file at this exact path is overwritten without asking. resetForm clears it to
	 * empty text.
	 */
	private String confirmedPath = "";
	/**
	 * Passed to runSave. SaveModeListener sets it when a radio button becomes selected, and it
	 * stays null until the first selection event.
	 */
	private String saveMode;
	private String runningText;
	String queuedText;
	String completedText;
	String statusSuffix;
	String failedText;
	String cancelledText;
	/**
	 * CancelAction sets it. SaveAction clears it before each run, and finishSaving, endProgress
	 * and RowFinalStatusTask read it to pick their texts.
	 */
	boolean cancelled = false;

	/**
	 * Next table row that findOrAddRow fills for an unseen label; beginSaving resets it to 0.
	 */
	private int nextRow;
	/**
	 * When true, endProgress leaves the busy state, timer and status text as they are.
	 */
	private boolean stopped;

	private static final int OPTION_SAVE = 0;

	private static final int OPTION_APPEND = 1;

	/**
	 * Used for both table rows and header height, so the header lines up with the rows.
	 */
	private static final int ROW_HEIGHT = 22;

	private static final int MAX_ROWS = 500;

	/**
	 * initSize uses the WIDE pair, and resetForm applies it with setSize on each showing.
	 */
	static final int DEFAULT_WIDTH = 556;
	static final int DEFAULT_HEIGHT = 481;
	static final int WIDE_WIDTH = 606;
	static final int WIDE_HEIGHT = 491;
	static final int MAX_WIDTH = 681;
	static final int ALT_WIDTH = 508;
	/**
	 * MinimumSizeListener grows the dialog back to these limits when it is resized smaller.
	 */
	static final int MIN_WIDTH = 396;
	static final int MIN_HEIGHT = 396;

	/**
	 * Number of blank rows the table is padded to after each reset, so it always shows at least
	 * this many lines.
	 */
	static final int DEFAULT_ROW_COUNT = 7;

	/**
	 * Pattern taken from STRINGS[20]. The static initializer fills STRINGS before any instance is
	 * built, so it is ready here. Each new file name proposed by resetForm carries a timestamp in
	 * this pattern.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			LogSaveDialog.STRINGS[20]);
	private ContentPanel pathPanel;
	private KeyAdapter helpKeyListener;
	PHelp helpService = null;
	/**
	 * Set to this dialog in buildLayout and used as the owner of every balloon.
	 */
	private LogSaveDialog ownerDialog = null;
	/**
	 * At most one balloon is open: every show method calls clearBalloon before creating a new one.
	 */
	private Balloon balloonTip = null;
	/**
	 * Most recent confirmation dialog. closeWindow hides it so that no prompt outlives the
	 * disposed dialog.
	 */
	private JDialog confirmDialog = null;
	public static final String DIALOG_NAME;
	private int dialogWidth = DEFAULT_WIDTH;
	private int dialogHeight = DEFAULT_HEIGHT;
	/**
	 * Seconds counted by the timer. finishSaving, endProgress and showErrorBalloon reset it to 0,
	 * so each run counts from zero.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Fires once per second on the Swing event thread while a save runs. It starts in beginSaving
	 * and stops in finishSaving, endProgress, showErrorBalloon or a confirmed close.
	 */
	private final Timer elapsedTimer;
	private Logger logger;
	/**
	 * buildLayout reloads this bundle, and every visible text and status string is looked up in
	 * it.
	 */
	MessageBundle resources = BundleFactory.getInstance().getBundle(getClass());
	private static final String INTERNAL_NAME;
	/**
	 * When set, several loops stop after one pass and some early returns are skipped.
	 */
	public static boolean testMode;
	/**
	 * 68 texts, each built from the literal at the same index in the static block; code throughout
	 * the dialog refers to them by fixed index.
	 */
	private static final String[] STRINGS;

	static {
		// Static finals must be assigned exactly once, so both names are built here, before
		// STRINGS.
		INTERNAL_NAME = decode("");
		DIALOG_NAME = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each literal is passed through decode in order, so STRINGS[i] corresponds to encoded[i].
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * Decode an obfuscated text by XOR with a key cycling over five values.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends only on the position: index 7 gives 7 % 5 = 2, so key 59. Positions
			// 0 to 4 use 42, 118, 59, 80 and 120, and the cycle repeats.
			switch (index % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 120;
				break;
			}
			// XOR with the same key is its own inverse, so applying decode twice returns the
			// input.
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interned so that equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 *
	 * @param session controller
	 * @param parent window
	 */
	public LogSaveDialog(SnapshotController session, JFrame parent) {
		super(session, parent, STRINGS[18]);
		boolean testing = testMode;

		logger = Logger.getLogger(getClass());
		// Being modal, setVisible(true) in showDialog blocks the caller until the dialog is
		// hidden.
		this.setModal(true);
		this.session = session;
		// The timer is created before buildLayout because it is a final field that only the
		// constructor may assign.
		elapsedTimer = new Timer(1000, new ElapsedTimeListener());
		buildLayout();

		if (testing) {
			BaseDialog.counter++;
		}
	}

	/**
	 * Build the GUI layout.
	 */
	private void buildLayout() {
		// Builds every panel, listener and text once. The order matters: mainPanel and buttonPanel
		// must exist before createTable reads mainPanel's background and before
		// createBottomButtons adds to buttonPanel.
		resources = BundleFactory.getInstance().getBundle(getClass());

		logger = Logger.getLogger(getClass());
		initSize();

		// content pane
		Container cp = getContentPane();
		// Clears the content pane so that a rebuild does not stack a second copy of the layout.
		cp.removeAll();
		ownerDialog = this;
		// Layout
		cp.setLayout(new GridBagLayout());
		// The first row, mainPanel, takes all extra space. The button bar row below gets weighty 0
		// and horizontal fill, so it keeps its height when the dialog is resized.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;

		mainPanel = new ContentPanel();
		mainPanel.setPanelType(LabelStyles.PANEL_CONTENT);
		mainPanel.setVisibleLowerEdge(true);
		cp.add(mainPanel, constraints);

		this.buttonPanel = new ContentPanel(new ButtonBarLayout());
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		cp.add(this.buttonPanel, constraints);
		this.buttonPanel.setPanelType(LabelStyles.PANEL_BUTTONS);

		ContentPanel centerPanel = new ContentPanel();
		ContentPanel optionsPanel = createOptionsPanel();
		ContentPanel pathSection = createPathPanel();
		// createTable runs after mainPanel is created at the top because it copies mainPanel's
		// background into the viewport.
		createTable();
		createBottomButtons();

		ContentPanel statusPanel = createStatusPanel();
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(centerPanel, BorderLayout.CENTER);

		mainPanel.setVisibleLowerEdge(true);
		mainPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

		centerPanel.setLayout(new BorderLayout(12, 12));
		JPanel northPanel = new JPanel(new BorderLayout(0, 12));
		northPanel.add(optionsPanel, BorderLayout.NORTH);
		northPanel.add(pathSection, BorderLayout.CENTER);

		centerPanel.add(northPanel, BorderLayout.NORTH);
		centerPanel.add(scrollPane, BorderLayout.CENTER);

		centerPanel.add(statusPanel, BorderLayout.SOUTH);

		// Status texts are read once here; the progress tasks read these fields later from the
		// event thread.
		runningText = resources.getString(STRINGS[61]);
		queuedText = resources.getString(STRINGS[52]);
		completedText = resources.getString(STRINGS[57]);
		statusSuffix = resources.getString(STRINGS[60]);
		failedText = resources.getString(STRINGS[62]);
		cancelledText = resources.getString(STRINGS[54]);

		// The window frame's close button does not hide the dialog by itself.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new InitialFocusListener(this));

		// Created here but attached only after pack, when addKeyListenerRecursive can reach every
		// child component.
		helpKeyListener = new HelpKeyListener(this);

		pathField.addKeyListener(new PathFieldKeyListener(this));

		Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[58]);
		localizer.setResourceBundle(resources);
		localizer.addTarget(new SwingLocalizerBinding(this));
		// Cancel and save copy the browse button's preferred size, so the three buttons share one
		// size.
		this.cancelButton.setPreferredSize(browseButton.getPreferredSize());
		this.saveButton.setPreferredSize(browseButton.getPreferredSize());

		setTitle(resources.getString(STRINGS[56]));

		pack();

		// Attaches the F1 help listener to the dialog and every component inside it.
		addKeyListenerRecursive(this);

		pathField.addFocusListener(new PathFieldFocusListener(this));
		saveButton.addFocusListener(new EmptyFocusListener(this));
		// Keeps the dialog at or above MIN_WIDTH by MIN_HEIGHT whenever it is resized.
		addComponentListener(new MinimumSizeListener(this));

	}

	private void initSize() {
		// Chooses the wide size, which resetForm applies. The path field is narrowed to 35 columns
		// from the 37 it was built with.
		dialogWidth = WIDE_WIDTH;
		dialogHeight = WIDE_HEIGHT;
		pathField.setColumns(35);
	}

	private String getLogPath() {
		// The controller's title is the root of the proposed file name.
		return session.getTitle();
	}

	/**
	 * Reset the form to its initial state with a proposed file name.
	 */
	private void resetForm() throws Exception {
		boolean testing = testMode;

		String rootName = getLogPath();
		Date currentDate = new Date();
		// Selecting the second radio button fires a SELECTED event when its state changes, and
		// that sets saveMode to STRINGS[34].
		optionRadio2.setSelected(true);
		Object[] params = {
				rootName, "" };
		String fileName = null;

		try {
			// The data directory plus a separator is the default, and the registry property
			// STRINGS[13] replaces it when set.
			fileName = PoseidonRuntime.getInstance().getDataDirectory() + this.fileSeparator;

			fileName = ViewRegistry.getInstance()
					.getProperty(STRINGS[13], fileName);

			File dir = new File(fileName);

			// mkdir creates only the last directory level, so a missing parent also leads to the
			// user home directory.
			if (!dir.isDirectory() && !dir.mkdir()) {
				fileName = System.getProperty("user.home")
						+ System.getProperty("file.separator");
			}

		} catch (Exception e) {
			throw e;
		}

		// The proposed path is the directory, then the bundle pattern STRINGS[14] formatted with
		// the title, then a timestamp, then STRINGS[12].
		String shortName = MessageFormat.format(resources
				.getString(STRINGS[14]), params);
		this.pathField.setText(fileName + shortName
				+ this.dateFormat.format(currentDate) + STRINGS[12]);
		// Cleared so that the next validatePath rebuilds selectedFile from the field text.
		selectedFile = null;

		// Main status section:
		this.saveButton.setEnabled(true);

		// Table:
		while (tableModel.getRowCount() > 0) {
			tableModel.removeRow(0);
			if (testing)
				break;

		}

		while (this.tableModel.getRowCount() < DEFAULT_ROW_COUNT) {
			this.tableModel.addRow(new Object[] {
					"", "", "", "" });
			if (testing)
				break;

		}

		confirmedPath = "";

		this.statusHeading.setEnabled(false);
		this.statusLabel.setEnabled(false);
		this.statusLabel.setText("");

		this.elapsedHeading.setEnabled(false);
		this.elapsedLabel.setEnabled(false);
		this.elapsedLabel.setText(STRINGS[9]);
		// Re-applied on every showing, so a size the user chose does not carry over to the next
		// showing.
		setSize(new Dimension(this.dialogWidth, this.dialogHeight));

	}

	/**
	 * Close the window.
	 */
	@Override
	public void closeDialog() {
		boolean testing = testMode;

		// With a save pending, the user must confirm through a two-button dialog whose default is
		// the second button. Without a pending save, the dialog simply closes.
		if (session.hasPendingState()) {
			Object[] params = { resources
					.getString(STRINGS[7]) };
			this.confirmDialog = DialogUtils

					.createConfirmDialog(
							this,
							this.resources.getString(STRINGS[6]),
							this.resources.getString(STRINGS[5]),
							MessageFormat.format(this.resources
									.getString(STRINGS[4]),
									params), new String[] {
									STRINGS[3],
									STRINGS[2]

							}, 1, null);

			// The confirm dialog is shown, and its answer is read from the JOptionPane that
			// DialogUtils places first in its content pane.
			confirmDialog.setVisible(true);
			JOptionPane optionPane = (JOptionPane) this.confirmDialog
					.getContentPane().getComponent(0);

			// Only a JButton named STRINGS[8] goes on. Any other answer, including closing the
			// prompt, returns with the save still running and the dialog open.
			if (!(optionPane.getValue() instanceof JButton) || !STRINGS[8].equals(
					((JButton) optionPane.getValue()).getName())) {
				return;
			}

			// Stops the clock and releases the save before hiding, so no timer tick or pending
			// operation outlives the dialog.
			elapsedTimer.stop();
			session.releaseSaveOperation();
			super.closeDialog();

			if (testing)
				return;

			if (testing) {
				super.closeDialog();
			}

		} else {
			super.closeDialog();
		}
		clearBalloon();
	}

	/**
	 * Check the path.
	 *
	 * @return true if we have a valid path
	 */
	protected boolean validatePath() {
		boolean testing = testMode;

		// Check.
		boolean valid = false;

		// Returns true only when the field has text, the parent directory exists, and the file is
		// either absent or writable. Along the way it sets the save button and shows a balloon for
		// the reason a path fails.
		if (this.pathField.getText().length() > 0) {
			// If the trimmed text lacks the suffix STRINGS[32], STRINGS[33] is appended to the
			// field itself.
			if (!this.pathField.getText().trim().endsWith(STRINGS[32])) {
				this.pathField.setText(this.pathField.getText() + STRINGS[33]);
			}

			// selectedFile is assigned before any check, so it holds the field's path even when
			// validation then fails.
			this.selectedFile = new File(this.pathField.getText());
			// A bare name with no directory part has no parent: the method returns false and
			// leaves the save button as it was.
			if (this.selectedFile.getParentFile() == null) {
				return valid;
			}

			// A missing directory disables save and shows a balloon on the path field.
			if (!this.selectedFile.getParentFile().exists()) {
				showMissingDirBalloon();
				this.saveButton.setEnabled(false);
				if (!testing) {
					return valid;
				}
			}

			// An existing file must be writable; a file that does not exist yet passes this check.
			if (this.selectedFile.exists() && !this.selectedFile.canWrite()) {
				showReadOnlyBalloon();
				this.saveButton.setEnabled(false);
				if (!testing) {
					return valid;
				}
			}

			// All checks passed, so any old balloon goes and save is enabled again.
			clearBalloon();
			this.saveButton.setEnabled(true);
			valid = true;
			if (!testing) {
				return valid;
			}
		}

		// Reached with an empty field, which disables save.
		this.saveButton.setEnabled(false);
		return valid;
	}

	/**
	 * Build an option panel with the Append and Overwrite options.
	 *
	 * @return panel
	 */
	private ContentPanel createOptionsPanel() {
		ContentPanel optionsPanel = new ContentPanel();
		StyledLabel titleLabel = new StyledLabel();

		titleLabel.setName(STRINGS[64]);
		titleLabel.setLabelType(LabelStyles.LABEL_HEADING);

		this.optionRadio1.setName(STRINGS[66]);
		// Each radio button gets its own listener; only SELECTED events change the mode.
		this.optionRadio1.addItemListener(new SaveModeListener());

		this.optionRadio2.setName(STRINGS[65]);
		this.optionRadio2.addItemListener(new SaveModeListener());

		// The group allows one selected button at a time, so choosing one deselects the other.
		ButtonGroup optionGroup = new ButtonGroup();

		optionGroup.add(this.optionRadio1);
		optionGroup.add(this.optionRadio2);

		// Two columns: the heading, then radio 1, then an empty label, then radio 2. The empty
		// label keeps radio 2 in the column under radio 1.
		ColumnGridLayout optionLayout = new ColumnGridLayout(2, 6, 0, 0, 0);

		optionLayout.setAlignment(2);

		optionsPanel.setLayout(optionLayout);
		optionsPanel.add(titleLabel);
		optionsPanel.add(optionRadio1);
		optionsPanel.add(new StyledLabel());
		optionsPanel.add(optionRadio2);

		return optionsPanel;
	}

	/**
	 * Build an option panel with the path of where to create the file.
	 *
	 * @return panel
	 */
	private ContentPanel createPathPanel() {
		// Path label and browse.
		this.browseButton.setName(STRINGS[45]);
		// The browse button is driven by an Action, which lets SaveAction fire the same action
		// through getAction.
		this.browseButton.setAction(new BrowseAction());

		pathField.setHorizontalAlignment(SwingConstants.LEFT);
		pathField.setMandatoryEntry(true);

		// Path panel.
		ContentPanel pathFieldPanel = new ContentPanel(new BorderLayout(12, 0));
		pathFieldPanel.add(browseButton, BorderLayout.EAST);
		pathFieldPanel.add(pathField, BorderLayout.CENTER);

		// Path and status panel.
		pathPanel = new ContentPanel(new BorderLayout(12, 12));
		pathPanel.add(pathFieldPanel, BorderLayout.CENTER);
		// The save and cancel buttons sit under the path field.
		pathPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		return pathPanel;
	}

	/**
	 * Build the status panel for the progress.
	 *
	 * @return panel
	 */

	private ContentPanel createStatusPanel() {
		this.statusHeading.setName(STRINGS[30]);
		this.statusHeading.setLabelType(LabelStyles.LABEL_HEADING);
		this.statusHeading.setEnabled(false);

		this.statusLabel.setText("");
		this.statusLabel.setEnabled(false);

		this.elapsedHeading.setName(STRINGS[29]);
		this.elapsedHeading.setLabelType(LabelStyles.LABEL_HEADING);
		this.elapsedHeading.setEnabled(false);

		this.elapsedLabel.setText(STRINGS[28]);
		this.elapsedLabel.setEnabled(false);

		// Two columns pair each heading with its value: status, then elapsed time.
		ContentPanel statusPanel = new ContentPanel(
				new ColumnGridLayout(2, 12, 12, 0, 0));

		statusPanel.add(statusHeading);
		statusPanel.add(statusLabel);
		statusPanel.add(elapsedHeading);
		statusPanel.add(elapsedLabel);
		statusPanel.setPanelType(LabelStyles.PANEL_CONTENT);
		return statusPanel;
	}

	/**
	 * Build the button panel.
	 *
	 * @return panel
	 */
	private ContentPanel createButtonPanel() {
		this.saveButton.setName(STRINGS[48]);
		// SaveAction starts a save after validation and, when the file exists, after confirmation.
		this.saveButton.addActionListener(new SaveAction());
		// As the default button, save receives Enter anywhere in the dialog while it is enabled.
		this.getRootPane().setDefaultButton(saveButton);
		CancelAction cancelAction = new CancelAction(this);
		this.cancelButton.setName(STRINGS[49]);
		this.cancelButton.addActionListener(cancelAction);
		// Cancel starts disabled; setBusy enables it only while a save runs.
		this.cancelButton.setEnabled(false);
		ContentPanel buttonPanel = new ContentPanel(
				new ButtonRowLayout(2, 12, 0, 0));

		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);

		return buttonPanel;
	}

	/**
	 * Build the table of files.
	 */
	private void createTable() {
		// ReadOnlyTableModel makes every cell refuse editing.
		this.tableModel = new ReadOnlyTableModel(this);
		tableModel.addColumn(this.resources.getString(STRINGS[40]));
		tableModel.addColumn(this.resources.getString(STRINGS[39]));

		this.table = new StyledTable(this.tableModel);
		// The status column draws Integer values as progress bars.
		this.table.getColumnModel().getColumn(1).setCellRenderer(
				new ProgressCellRenderer());

		// Header height is set to the same ROW_HEIGHT below.
		this.table.setRowHeight(ROW_HEIGHT);
		this.table.setShowHorizontalLines(true);
		this.table.setShowVerticalLines(true);

		this.table.getTableHeader().setPreferredSize(
				new Dimension(table.getTableHeader().getPreferredSize().width,
						ROW_HEIGHT));

		this.table.getTableHeader().setReorderingAllowed(false);
		this.table.getTableHeader().setResizingAllowed(true);
		this.table.setRowSelectionAllowed(false);
		this.table.setColumnSelectionAllowed(false);

		this.scrollPane = new JScrollPane(this.table);
		this.scrollPane.setColumnHeader(null);
		// Preferred widths split space 300 to 200 between the label and status columns.
		this.table.getColumnModel().getColumn(0).setPreferredWidth(300);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(200);
		// The viewport takes the main panel's background, so space below the last row blends in.
		this.scrollPane.getViewport().setBackground(this.mainPanel.getBackground());
	}

	/**
	 * Add the close button at the bottom of the dialog.
	 */
	private void createBottomButtons() {
		CloseAction closeAction = new CloseAction(this);
		closeButton.setName(STRINGS[26]);
		closeButton.addActionListener(closeAction);

		// Close and help go into the bottom button bar with placement constraints STRINGS[27] and
		// STRINGS[25].
		buttonPanel.add(closeButton, STRINGS[27]);
		buttonPanel.setVisibleUpperEdge(true);

		HelpButton helpButton = new HelpButton();

		helpButton.addActionListener(new HelpAction(this));

		buttonPanel.add(helpButton, STRINGS[25]);
	}

	/**
	 * Enable or disable the form elements.
	 */
	private void setBusy(boolean busy) {
		// While busy, cancel is the only enabled control; when idle, everything except cancel is
		// enabled.
		this.saveButton.setEnabled(!busy);
		cancelButton.setEnabled(busy);
		closeButton.setEnabled(!busy);
		optionRadio2.setEnabled(!busy);
		optionRadio1.setEnabled(!busy);
		browseButton.setEnabled(!busy);
		pathField.setEnabled(!busy);

		// Focus goes to whichever of save and cancel is still enabled. With busy true, save is
		// disabled and cancel gets focus.
		if (!cancelButton.isEnabled()) {
			this.saveButton.requestFocusInWindow();
		}

		if (!this.saveButton.isEnabled()) {
			cancelButton.requestFocusInWindow();
		}
	}

	/**
	 * Find or add the row for a host and return its table row, starting at 0.
	 */
	int findOrAddRow(String label) {
		boolean testing = testMode;

		int rows = this.tableModel.getRowCount();
		String matchLabel = label;

		// Only the part after the last separator is used, so /tmp/y.log becomes y.log.
		if (label.lastIndexOf(File.separator) != -1) {
			matchLabel = label.substring(label.lastIndexOf(File.separator) + 1);
		}

		// Returns the first row whose label contains the name.
		for (int i = 0; i < rows; i++) {
			// Matching is by substring, so y.log also matches a row reading xy.log. Blank padding
			// rows hold empty text and never contain a non-empty name.
			if (this.tableModel.getValueAt(i, 0).toString().indexOf(matchLabel) > -1) {
				return i;
			}

			if (testing)
				break;

		}

		// A new name fills the next padding row while one remains; after that, rows are appended.
		if (this.nextRow < rows) {
			this.tableModel.setValueAt(matchLabel, nextRow, 0);
			if (testing) {
				this.tableModel.addRow(new Object[] {
						matchLabel, "", "", "" });
			}
		} else {
			this.tableModel
					.addRow(new Object[] {
							matchLabel, "", "", "" });
		}

		// Returns the row just filled and advances nextRow. For example, with seven rows and
		// nextRow 3, a.log goes into row 3 and nextRow becomes 4.
		return this.nextRow++;
	}

	/**
	 * Clear any active popup balloon.
	 */
	protected final void clearBalloon() {
		// Hides the balloon and drops the reference so that the next show starts fresh; calling it
		// with no balloon does nothing.
		if (this.balloonTip != null) {
			this.balloonTip.hideBalloon();
			this.balloonTip = null;
		}
	}

	/** ****** Save Operation definitions ***** */

	/**
	 * Set the save mode.
	 */
	private void updateSaveMode(Object source) {
		// The second radio button maps to STRINGS[34]; any other source maps to STRINGS[35].
		this.saveMode = source.equals(this.optionRadio2) ? STRINGS[34]
				: STRINGS[35];
	}

	/**
	 * Set the form in busy mode, but not on a specific node yet.
	 */
	protected final void beginSaving() {
		boolean testing = testMode;

		// Puts the form into the busy state, enables the status and elapsed labels, and starts the
		// clock.
		setBusy(true);

		this.statusHeading.setEnabled(true);
		this.statusLabel.setEnabled(true);
		this.statusLabel.setText(this.resources.getString(STRINGS[22]));
		this.statusLabel.setPreferredSize(null);
		this.statusLabel.repaint();

		this.elapsedHeading.setEnabled(true);
		this.elapsedLabel.setEnabled(true);
		this.elapsedLabel.setText(STRINGS[23]);
		this.elapsedLabel.repaint();
		elapsedTimer.start();

		// -1 marks that no target row has been chosen yet for any of the three update kinds.
		activeRow = -1;
		currentRow = -1;
		altRow = -1;

		// Clear all existing partial results.
		while (this.tableModel.getRowCount() > 0) {
			tableModel.removeRow(0);
			if (testing)
				break;

		}

		while (this.tableModel.getRowCount() < DEFAULT_ROW_COUNT) {
			this.tableModel.addRow(new Object[] {
					"", "", "", "" });
			if (testing)
				break;

		}

		// With a freshly padded table, the first new name goes into row 0.
		this.nextRow = 0;
	}

	/**
	 * Finish saving.
	 */
	protected final void finishSaving() {
		// The status text depends on whether cancel was pressed during the run.
		setBusy(false);
		elapsedTimer.stop();
		elapsedSeconds = 0;
		this.statusLabel
				.setText(this.cancelled ? this.resources
						.getString(STRINGS[36]) : this.resources
						.getString(STRINGS[37]));
		this.statusLabel.setPreferredSize(null);
		this.statusLabel.repaint();
	}

	/**
	 * End progress. Apply any final status to partial progress records.
	 */
	protected final void endProgress() {
		boolean testing = testMode;

		// Unless stopped is set, this returns the form to idle exactly as finishSaving does, but
		// with status STRINGS[38].
		if (!stopped) {
			setBusy(false);
			elapsedTimer.stop();
			elapsedSeconds = 0;
			this.statusLabel.setText(this.resources.getString(STRINGS[38]));
			this.statusLabel.setPreferredSize(null);
			this.statusLabel.repaint();
		}

		// Rows are re-marked only after a cancel.
		if (!cancelled) {
			return;
		}

		int cancelRow = -1;
		int counter = 0;

		// Counts the leading rows with a non-empty label to find the last filled row. With rows a,
		// b and then blanks, counting stops at index 2, so cancelRow is 1.
		while (counter < tableModel.getRowCount()
				&& !"".equals(this.tableModel.getValueAt(counter, 0))) {
			cancelRow++;
			counter++;
			if (testing)
				break;

		}

		// That row shows cancelledText unless it already holds failedText; a progress Integer
		// there is replaced too.
		if (cancelRow > -1
				&& !this.tableModel.getValueAt(cancelRow, 1).equals(this.failedText)) {
			this.tableModel.setValueAt(this.cancelledText, cancelRow, 1);
		}
	}

	/**
	 * Show an error balloon.
	 *
	 * @param message
	 *            for the balloon
	 */
	protected final void showErrorBalloon(String message) {
		clearBalloon();
		String title = resources.getString(STRINGS[16]);
		String hint = resources.getString(STRINGS[17]);
		// The balloon text is the bundle title, a space, then the message; the balloon is anchored
		// to the save button.
		String text = title + " " + message;
		this.balloonTip = new Balloon(this.saveButton, this.ownerDialog, text, hint,
				0, 0);
		this.balloonTip.showBalloon();
		// After the balloon is shown, the form returns to idle with the clock reset and status
		// STRINGS[15].
		setBusy(false);
		elapsedTimer.stop();
		elapsedSeconds = 0;
		this.statusLabel.setText(this.resources
				.getString(STRINGS[15]));
		this.statusLabel.setPreferredSize(null);
		this.statusLabel.repaint();
	}

	/**
	 * Start a new row that this file belongs to.
	 *
	 * @param fileName
	 *            for the target tablecell
	 */
	protected final void setRunningStatus(String fileName) {
		{

			try {
				// activeRow is reassigned only while the save button is disabled; otherwise the
				// previous activeRow is kept.
				if (!this.saveButton.isEnabled()) {
					this.activeRow = findOrAddRow(fileName);
				}
			} catch (Exception e) {
				throw e;
			}
			try {
				// rowLabels grows only in order: an entry is appended when its size equals
				// activeRow, and outside testMode that ends the call.
				if (this.rowLabels.size() == this.activeRow) {
					this.rowLabels.add(this.activeRow, this.runningText);

					if (!testMode) {
						return;
					}
				}
			} catch (Exception e) {
				throw e;
			}

			try {
				// Otherwise the existing entry is replaced. An activeRow of -1 or past the list's
				// end makes set throw, and that is only logged at debug level.
				this.rowLabels.set(this.activeRow, this.runningText);

			} catch (Exception e) {
				logger
						.debug(STRINGS[21]);
			}
		}
	}

	/**
	 * Update this file's progress on the UI.
	 *
	 * @param percent
	 *            0-100
	 */
	protected final void updateActiveProgress(float percent) {
		// Every progress update goes through runOnEdt, which queues it on the event thread.
		runOnEdt(new ActiveRowProgressTask(this, percent));
	}

	/**
	 * Set final status on a row.
	 *
	 * @param fileName
	 *            for the target tablecell
	 */
	protected final void setRowCompleted(String fileName) {
		// The row for the name is found or added on the event thread when the task runs.
		runOnEdt(new RowFinalStatusTask(this, fileName));
	}

	/**
	 * No operation.
	 */
	protected final void noOp() {
	}

	/**
	 * Set alternative queued status.
	 *
	 * @param fileName
	 *            for the target tablecell
	 */
	protected final void setAltRowQueued(String fileName) {
		// Unlike the other row methods, this runs findOrAddRow on the calling thread.
		this.altRow = findOrAddRow(fileName);

		if (this.rowLabels.size() == this.altRow) {
			this.rowLabels.add(this.altRow,

			this.queuedText);

			if (!testMode) {
				return;
			}

		}
		// This follows the same growth rule as setRunningStatus, but with no catch: an altRow
		// beyond the list's end makes set throw to the caller.
		this.rowLabels.set(this.altRow, this.queuedText);

	}

	/**
	 * Update this host's alternative progress value on the UI.
	 *
	 * @param percent
	 *            0-100
	 */
	protected final void updateAltProgress(float percent) {
		runOnEdt(new AltRowProgressTask(this, percent));
	}

	/**
	 * Set queued status on a row.
	 *
	 * @param fileName
	 *            for the target tablecell
	 */
	protected final void setRowQueued(String fileName) {
		// Puts the queued text and suffix on the name's row once the task runs.
		runOnEdt(new RowQueuedTask(this, fileName));
	}

	/**
	 * Set target row to running status and scroll it into focus.
	 *
	 * @param fileName
	 *            for the target tablecell
	 */
	protected final void beginRow(String fileName) {
		// currentRow changes at once on the calling thread, while the scroll and label update
		// waits on the event queue.
		this.currentRow = findOrAddRow(fileName);
		runOnEdt(new ScrollAndMarkTask(this));
	}

	/**
	 * Update this host's progress to a value of 0-100.
	 *
	 * @param percent
	 *            0-100 new value
	 */
	protected final void updateCurrentProgress(float percent) {
		runOnEdt(new CurrentRowProgressTask(this, percent));
	}

	/**
	 * Close the window.
	 */
	protected final void closeWindow() {
		// Hides any open confirmation first, so disposing this dialog leaves no prompt behind.
		if (confirmDialog != null) {
			confirmDialog.setVisible(false);
		}
		this.dispose();
	}

	/**
	 * Set the target tablecell to failed status.
	 */
	protected final void setCurrentFailed() {
		runOnEdt(new CurrentRowFailedTask(this));
	}

	/**
	 * Set the target tablecell to done status.
	 */
	protected final void setCurrentDone() {
		runOnEdt(new CurrentRowDoneTask(this));
	}

	/**
	 * Run a task on the Swing UI EDT thread..
	 *
	 * @param task
	 *            to run
	 */
	protected void runOnEdt(Runnable task) {
		try {
			// invokeLater queues the task and returns without waiting; an exception while queuing
			// is logged with STRINGS[24] and this dialog's text form.
			SwingUtilities.invokeLater(task);

		} catch (Exception e) {
			logger.error(STRINGS[24] + this);
		}
	}

	/**
	 * Begin processing after the window opens.
	 */
	public final void showDialog() {
		try {
			// A failure while resetting is logged, and the dialog is shown anyway with whatever
			// the form holds.
			resetForm();

		} catch (Exception e) {
			logger.error(STRINGS[31], e);
		}
		// Because the dialog is modal, this call returns only once the dialog is hidden.
		super.setVisible(true);
	}

	/**
	 * Getter for the path field.
	 */
	public String getPathText() {
		// Leading and trailing spaces are dropped; the field itself keeps them.
		return this.pathField.getText().trim();
	}

	/**
	 * Set the name and path of the save file.
	 *
	 * @param selectedFile
	 *            of the save operation
	 */

	public void setLogFileName(File selectedFile) {
		// A null file is ignored and leaves the field unchanged.
		if (selectedFile != null) {
			String filePath = selectedFile.getAbsolutePath();
			this.pathField.setText(filePath);

			// Keeps everything up to and including the last separator, so /data/logs/a.zip gives
			// /data/logs/. The result is stored under registry key STRINGS[67].
			this.lastDirectory = filePath
					.substring(0, filePath.lastIndexOf(this.fileSeparator) + 1);
			ViewRegistry.getInstance().setProperty(
					STRINGS[67], this.lastDirectory);

			this.selectedFile = selectedFile;
		}

	}

	// ----- Open Dialog and Balloons ---------------------

	/**
	 * Open the browse dialog.
	 */

	private class BrowseAction extends AbstractAction {
		/**
		 * Three texts, built with this class's own key cycle; the chooser reads them by index.
		 */
		private static final String[] dialogStrings;

		static {
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				decoded[index] = decode(encoded[index]);
			}
			dialogStrings = decoded;
		}

		/**
		 * Decode an obfuscated text by XOR with a key cycling over five values.
		 */
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				// Keys by position mod 5 are 51, 92, 116, 69 and 56; for example, index 8 gives 8
				// % 5 = 3, so key 69.
				switch (index % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 56;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * Constructor
		 */
		BrowseAction() {
			super();
		}

		/**
		 * Opens a save chooser titled from the bundle, starting at the current path and filtered
		 * by the extension and description in dialogStrings.
		 */
		public void actionPerformed(ActionEvent event) {
			SaveChooser dialog = SaveChooserFactory
					.create(new SaveChooserConfig());
			dialog.getOptions().setTitle(
					LogSaveDialog.this.resources.getString(dialogStrings[2]));
			dialog.getOptions().setSelectedPath(LogSaveDialog.this.getPathText());
			dialog.getOptions().addFileFilter(
					new ExtensionFileFilter(dialogStrings[0],

							dialogStrings[1]));
			dialog.getView().setVisible(true);

			File selectedFile = dialog.getSelectedFile();
			// A chosen file replaces the field text and the remembered directory; if nothing is
			// chosen, the field stays as it was.
			if (selectedFile != null) {
				LogSaveDialog.this.setLogFileName(selectedFile.getAbsoluteFile());
			}
			// Runs every time, so the save button and balloons match the field even after the
			// chooser is dismissed.
			LogSaveDialog.this.validatePath();
		}

	}

	/**
	 * Start a file save operation.
	 */

	private class SaveAction implements ActionListener {
		/**
		 * Eight texts that hold the overwrite prompt's bundle keys and the button names.
		 */
		private static final String[] saveStrings;

		static {
			String[] encoded = { "", "", "", "", "", "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				decoded[index] = decode(encoded[index]);
			}
			saveStrings = decoded;
		}

		/**
		 * Decode an obfuscated text by XOR with a key cycling over five values.
		 */
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				// Keys by position mod 5 are 91, 55, 122, 70 and 122; for example, index 2 gives
				// key 122.
				switch (index % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 122;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}

		SaveAction() {
			super();
		}

		public void actionPerformed(ActionEvent event) {
			// validatePath assigns selectedFile before it can return true, so after this check the
			// path comes from selectedFile.
			if (!validatePath()) {
				return;
			}

			clearBalloon();
			String zipFile;

			if (LogSaveDialog.this.selectedFile == null) {
				zipFile = LogSaveDialog.this.pathField.getText().trim();

				if (LogSaveDialog.testMode) {
					zipFile = LogSaveDialog.this.selectedFile.getAbsolutePath();
				}

			} else {
				zipFile = LogSaveDialog.this.selectedFile.getAbsolutePath();
			}

			File fileCheck = new File(zipFile);
			// An existing file prompts with three buttons unless it equals confirmedPath.
			if (fileCheck.exists()
					&& !LogSaveDialog.this.confirmedPath.equals(zipFile)) {
				Object[] params = { zipFile };
				LogSaveDialog.this.confirmDialog = DialogUtils

				.createOptionDialog((Component) LogSaveDialog.this.session.getView(),
						LogSaveDialog.this.resources
								.getString(saveStrings[1]),
						LogSaveDialog.this.resources
								.getString(saveStrings[3]),
						MessageFormat
								.format(
										LogSaveDialog.this.resources
												.getString(saveStrings[7]),
										params), new String[] {
								saveStrings[6],
								saveStrings[5],
								saveStrings[2]

						}, 1);

				LogSaveDialog.this.confirmDialog.setVisible(true);
				JOptionPane optionPane = (JOptionPane) LogSaveDialog.this.confirmDialog
						.getContentPane().getComponent(0);

				// A button named saveStrings[0] aborts the save.
				if (saveStrings[0].equals(((JButton) optionPane
						.getValue()).getName())) {
					return;
				}

				// saveStrings[4] reopens the file chooser through the browse action and aborts
				// this save; any other named button falls through to overwrite.
				if (saveStrings[4].equals(((JButton) optionPane
						.getValue()).getName())) {
					LogSaveDialog.this.browseButton.getAction()

					.actionPerformed(null);

					return;
				}

				// Overwrite
			}

			// Save is disabled before runSave, which also lets setRunningStatus assign activeRow.
			LogSaveDialog.this.saveButton.setEnabled(false);
			LogSaveDialog.this.cancelled = false;
			LogSaveDialog.this.session.runSave(LogSaveDialog.this.saveMode,
					zipFile, SnapshotController.MODE_FILE);

		}

	}

	// Track save options.
	private class SaveModeListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			// A switch in the button group fires DESELECTED on one button and SELECTED on the
			// other, and only the SELECTED event updates saveMode.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				Object source = event.getSource();
				LogSaveDialog.this.updateSaveMode(source);
			}

			// Any radio change, selected or deselected, clears the balloon.
			LogSaveDialog.this.clearBalloon();

		}

	}

	private class ElapsedTimeListener implements ActionListener {

		/**
		 * Update the elapsed time field.
		 */
		public void actionPerformed(ActionEvent event) {
			LogSaveDialog.this.elapsedSeconds++;
			// For 125 seconds this gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
			int minutes = LogSaveDialog.this.elapsedSeconds / 60;
			int seconds = LogSaveDialog.this.elapsedSeconds % 60;
			StringBuffer elapsed = new StringBuffer();

			elapsed.append(minutes < 10 ? "" : "").append(minutes).append("");

			elapsed.append(seconds < 10 ? "" : "").append(seconds);

			LogSaveDialog.this.elapsedLabel.setText(elapsed.toString());
			LogSaveDialog.this.elapsedLabel.repaint();

		}

	}

	/**
	 * Show a balloon on the path field that the file is read-only.
	 */
	protected final void showReadOnlyBalloon() {
		clearBalloon();
		String title = this.resources.getString(STRINGS[46]);
		String msg = this.resources.getString(STRINGS[47]);
		// Anchored to the path field, with bundle texts STRINGS[46] and STRINGS[47].
		this.balloonTip = new Balloon(this.pathField, this.ownerDialog, title, msg,
				0, 0);
		this.balloonTip.showBalloon();
	}

	/**
	 * Show a balloon on the path field that the directory does not exist.
	 */
	protected final void showMissingDirBalloon() {
		clearBalloon();
		String title = resources.getString(STRINGS[0]);
		String msg = resources.getString(STRINGS[1]);
		// Anchored to the path field, with bundle texts STRINGS[0] and STRINGS[1].
		this.balloonTip = new Balloon(this.pathField, this.ownerDialog, title, msg,
				0, 0);
		this.balloonTip.showBalloon();
	}

	private void addKeyListenerRecursive(Component c) {
		boolean testing = testMode;
		// Add specified key listener to the component and all it's
		// children.
		c.removeKeyListener(helpKeyListener);
		// The removal just before this means repeated calls leave exactly one registration per
		// component.
		c.addKeyListener(helpKeyListener);

		// The method recurses into every child of a container, so nested panels and buttons all
		// receive F1.
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();

			for (int i = 0; i < children.length; i++) {
				addKeyListenerRecursive(children[i]);

				if (testing) {
					break;
				}
			}

		}

	}

	private class ProgressCellRenderer extends DefaultTableCellRenderer {

		public ProgressCellRenderer() {
			// noFocusBorder is a static field of DefaultTableCellRenderer, so this border applies
			// to every such renderer.
			this.noFocusBorder = new EmptyBorder(1, 4, 1, 4);
		}

		/**
		 * Return the cell graphic for drawing.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected,
				boolean hasFocus, int row,
				int column) {
			// false is passed for isSelected, so cells are never drawn as selected.
			Component cellComponent = super.getTableCellRendererComponent(table,
					value, false, hasFocus, row, column);

			// An Integer status becomes a progress bar showing that percent.
			if (value.getClass().equals(Integer.class)) {

				JProgressBar progress = new JProgressBar();
				progress.setValue(((Integer) value).intValue());
				progress.setBorderPainted(false);
				progress.setStringPainted(true);

				// The bar's text comes from rowLabels at the same row index, so an Integer cell
				// needs an entry for its row.
				progress.setString((String) rowLabels.get(row));

				progress.setFont(table.getFont());
				return progress;
			}

			((JLabel) cellComponent).setForeground(table.getForeground());
			((JLabel) cellComponent).setFont(table.getFont());
			// Non-Integer values are drawn as a plain label in the table's font and foreground.
			return cellComponent;
		}

	}
}
