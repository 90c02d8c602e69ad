/*
 * Shows a modal dialog with one event's date and time zone, its message, and a two-column table of
 * the event's detail rows. The constructor builds the components through layoutComponents, then
 * fixes the size and registers the dialog for connection events. showEventInfo fills the labels,
 * points the shared eventData at the new event and resizes the table, whose model reads cells
 * straight from eventData. Close and Help buttons call back into the dialog through separate
 * listeners. A dropped connection hides the dialog on the Swing event thread. UI keys, the help
 * topic and the button constraints are all looked up by index in the strings table.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcDialog;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.sitemgr.services.event.EventInfo;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.buttons.HelpButton;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.layout.ButtonLayout;
import com.nokiasiemens.widgets.table.StyledTable;
import com.nokiasiemens.widgets.text.DateFormats;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Dialog showing the date, description and details of a single event.
 */
final class EventListDialog extends MvcDialog implements ConnectionListener {

  /**
   * Gap in pixels used for the empty borders around labels and the table. EXTRA_HEIGHT is added to
   * the table's preferred height when sizing its viewport.
   */
  private static final int PADDING = 12;
  private static final int EXTRA_HEIGHT = 4;

  /**
   * Column indices 0 and 1; SECOND_VALUE is also used as an index into strings for the date label
   * colour key.
   */
  private static final int FIRST_VALUE = 0;
  private static final int SECOND_VALUE = 1;

  private static final int FIRST_COLUMN_WIDTH = 75;
  private static final int SECOND_COLUMN_WIDTH = 150;

  /**
   * Used both as the preferred and the minimum width, so the resizable dialog can grow but not
   * shrink below 430 by 310.
   */
  private int dialogWidth = 430;
  private static final int DIALOG_HEIGHT = 310;

  private JButton closeButton = new JButton();
  private HelpButton helpButton = new HelpButton();

  private final StyledLabel dateLabel = new StyledLabel();
  private final StyledLabel descriptionLabel = new StyledLabel();
  private EventView controller;
  private DateFormat dateFormat = null;
  /**
   * Replaced on every showEventInfo call; the table model reads its cells from whatever instance
   * is current.
   */
  private EventInfo eventData = new EventInfo("", "");
  private EventTableModel tableModel = null;
  private JTable eventTable = null;
  private MessageBundle messages = BundleFactory.getInstance().getBundle(getClass());

  /**
   * Built once when the class loads; every UI key, help topic and layout constraint in this dialog
   * is taken from it by index.
   */
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode("")
  };

  /**
   * Decodes an obfuscated string literal by XOR-ing each character with a
   * rotating key.
   */
  private static String decode(String encoded) {
    // Works on a copy of the characters, XORing each one with the key for its position, then
    // interns the result so equal results share one instance.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      chars[index] = (char) (chars[index] ^ keyAt(index));
      index++;
    }
    return new String(chars).intern();
  }

  /**
   * Key repeats with period 5, so for example index 7 gives 7 % 5 = 2 and key 70, the same key as
   * index 2.
   */
  private static int keyAt(int index) {
    switch (index % 5) {
      case 0:
        return 15;
      case 1:
        return 56;
      case 2:
        return 70;
      case 3:
        return 63;
      default:
        return 27;
    }
  }

  protected EventListDialog(final MvcContainer container,
                            final EventView controller, JFrame parent) {
    super(container, parent);
    boolean previousDebugMode = EventView.debugMode;

    this.controller = controller;
    dateFormat = DateFormats.createDateFormat();

    // Registration makes connectionInterrupted below run when the connection drops.
    ConnectionRegistry.addListener(this);

    // Must run before any showEventInfo call, because tableModel and eventTable stay null until it
    // does.
    layoutComponents();

    Dimension dimension = new Dimension(dialogWidth, DIALOG_HEIGHT);
    setPreferredSize(dimension);
    setMinimumSize(dimension);

    setBoundsPersistent(false);

    // Focus goes to Close on opening; as the default button it also handles Enter.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent event) {
        closeButton.requestFocus();
      }
    });

    if ( BaseDialog.DEBUG_CHECK !=  0 ) EventView.debugMode = !previousDebugMode;
  }

  protected void showEventInfo(Event data) {
    // Sets the zone before formatting so the date is rendered in the event's own time zone; the
    // controller supplies the zone name appended after it.
    dateFormat.setTimeZone(data.getTimeZone());
    dateLabel.setText(dateFormat.format(data.getDate()) + " "  + 
            controller.getZoneName(data.getTimeZone()));

    descriptionLabel.setText(data.getMessage());

    // Clearing preferred sizes lets the labels measure their new text, so pack fits them.
    dateLabel.setPreferredSize(null);
    descriptionLabel.setPreferredSize(null);
    dateLabel.setForeground(UIManager.getColor(strings[SECOND_VALUE]));
    descriptionLabel.setForeground(UIManager.getColor(strings[2]));
    eventData = data.getEventInfo();
      
    // Without event info the table gets 0 rows and getValueAt is never asked for cells; with 3
    // info rows it shows rows 0 to 2.
    tableModel.setRowCount(data.hasEventInfo() ? eventData.getRowCount() : 0);
    // Needed even when the row count is unchanged, because the cell values come from the new
    // eventData and not from the stored vector.
    tableModel.fireTableDataChanged();

    // Sizes the viewport to the whole table plus 4 pixels; for example, a preferred height of 48
    // becomes 52.
    Dimension preferredSize = eventTable.getPreferredSize();
    preferredSize.height += EXTRA_HEIGHT;
    eventTable.setPreferredScrollableViewportSize(preferredSize);

    pack();
  }

  private void layoutComponents() {
    setResizable(true);
    setModal(true);
    setTitle(messages.getText(strings[13]));

    ContentPanel mainPanel = new ContentPanel(new BorderLayout());
    mainPanel.setPanelType(LabelStyles.MAIN_PANEL);

    // Titles sit in a west column and values in the centre; only the first row has top padding, so
    // rows stay PADDING apart.
    ContentPanel labelPanel = new ContentPanel(new BorderLayout());
    StyledLabel dateTitleLabel =
      new StyledLabel(messages.getText(strings[18]));
    StyledLabel descriptionTitleLabel =
      new StyledLabel(messages.getText(strings[17]));
    dateTitleLabel.setLabelType(LabelStyles.PLAIN_LABEL);
    descriptionTitleLabel.setLabelType(LabelStyles.PLAIN_LABEL);
    labelPanel.add(dateTitleLabel, BorderLayout.NORTH);
    labelPanel.add(descriptionTitleLabel, BorderLayout.CENTER);
    dateTitleLabel.setBorder(BorderFactory.createEmptyBorder(
        PADDING, PADDING, PADDING, PADDING));
    descriptionTitleLabel.setBorder(BorderFactory.createEmptyBorder(
        0, PADDING, PADDING, PADDING));

    ContentPanel valuePanel = new ContentPanel(new BorderLayout());
    valuePanel.add(dateLabel, BorderLayout.NORTH);
    valuePanel.add(descriptionLabel, BorderLayout.CENTER);
    dateLabel.setLabelType(LabelStyles.PLAIN_LABEL);
    dateLabel.setBorder(BorderFactory.createEmptyBorder(
        PADDING, 0, PADDING, PADDING));
    descriptionLabel.setLabelType(LabelStyles.PLAIN_LABEL);
    descriptionLabel.setBorder(BorderFactory.createEmptyBorder(
        0, 0, PADDING, PADDING));


    mainPanel.add(labelPanel, BorderLayout.WEST);
    mainPanel.add(valuePanel, BorderLayout.CENTER);

    tableModel = new EventTableModel();
    // The placeholder row and the two headers fix the column count at 2, which the width setup
    // below depends on.
    tableModel.setDataVector(new String[][] {{"", ""}},
                             new String[] {
                               messages.getText(strings[14]),
                               messages.getText(strings[6])});

    eventTable = new StyledTable(tableModel);
    // Reordering is off so the view columns keep the model's order.
    eventTable.getTableHeader().setReorderingAllowed(false);
    eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    eventTable.setShowVerticalLines(true);
    eventTable.setShowHorizontalLines(true);
    ContentPanel tablePanel = new ContentPanel(new BorderLayout());
    tablePanel.setBorder(BorderFactory.createEmptyBorder(0, PADDING, PADDING, PADDING));
    JScrollPane scrollPane = new JScrollPane(eventTable);
    scrollPane.setBackground(tablePanel.getBackground());
    scrollPane.getViewport().setBackground(tablePanel.getBackground());
    tablePanel.add(scrollPane);
    
    TableColumnModel columnModel = eventTable.getColumnModel();
    columnModel.getColumn(FIRST_VALUE).setPreferredWidth(FIRST_COLUMN_WIDTH);
    columnModel.getColumn(SECOND_VALUE).setPreferredWidth(SECOND_COLUMN_WIDTH);

    Container contentPane = getContentPane();
    // Clears anything the base dialog placed before the layout is rebuilt.
    contentPane.removeAll();
    contentPane.setLayout(new BorderLayout());

    contentPane.add(mainPanel, BorderLayout.NORTH);
    contentPane.add(tablePanel, BorderLayout.CENTER);

    ContentPanel buttonPanel =
      new ContentPanel(new ButtonLayout());
    buttonPanel.setPanelType(LabelStyles.BUTTON_PANEL);
    buttonPanel.setVisibleUpperEdge(true);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    buttonPanel.add(closeButton, strings[3]);
    getRootPane().setDefaultButton(closeButton);
    closeButton.setName(strings[5]);
    // Closing only hides the dialog, so the same instance can be shown again.
    closeButton.addActionListener(new CloseButtonListener(this));
    
    buttonPanel.add(helpButton, strings[12]);
    helpButton.addActionListener(new HelpButtonListener(this));

    // The localizer gets the same bundle and is applied to this dialog's components.
    final Localizer localizer = LocalizerFactory.createLocalizer(strings[10]);
    localizer.setResourceBundle(messages);
    localizer.localize(new SwingLocalizerBinding(this));
    
  }

	/**
	 * Called from HelpButtonListener; shows the strings[0] topic through the runtime's help
	 * service, with this dialog as the owner.
	 */
	final void showHelp()
	{
		PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
		help.showHelp( this, strings[0] );
	}

  public void connectionAborted() throws Exception {
  }

  public boolean connectionInterrupted(ConnectionEvent connectionEvent)
    throws Exception {
    // Hiding is posted to the event thread, because the callback may arrive on another thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setVisible(false);
      }
    });
    return true;
  }

  public void connectionResumed() throws Exception {
  }

  /**
   * Read-only table model backed by the information of the shown event.
   */
  private class EventTableModel extends DefaultTableModel {

    /**
     * Reads live from eventData and ignores the data stored by DefaultTableModel; the row count
     * set in showEventInfo keeps row within range.
     */
    public Object getValueAt(int row, int column) {
      return eventData.getRow(row)[column];
    }

    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(int row, int column) {
      return false;
    }

  }

}
