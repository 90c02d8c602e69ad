/*
 * Builds a dialog panel where each feeder name gets one row with a name label, its feeder ids, an
 * antenna combo box, a tilt-angle field and a range label, and writes the user's choices back into
 * the AdjustStep held in settings. The constructor runs buildUi once to create fixed pools of
 * rowCount components. onShow runs rebuildRows to lay out one row per feeder and fill the lookup
 * maps that actionPerformed, the focus handlers and applyAllFields rely on. actionPerformed stores
 * antenna names and the allowed tilt range per feeder, which isInRange then checks. The updating
 * flag makes actionPerformed ignore combo events fired while contents are being set by code, and
 * at most one error balloon is kept open through the balloon field.
 */
package com.nokia.em.bts.common.antenna;

import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.layout.GridConstraints;
import com.nokiasiemens.widgets.layout.SpacedGridLayout;
import com.nokiasiemens.widgets.text.DecimalDocument;
import com.nokiasiemens.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel for antenna tilt adjustment.
 */
public final class AntennaTiltPanel
  extends AntennaInfoPanel implements ActionListener, FocusListener
{

  /**
   * Creates a new tilt panel.
   *
   * @param step settings step to use
   * @param model antenna model
   */
  public AntennaTiltPanel(final AdjustStep step, final AntennaModel model)
  {
    // settings must be set before buildUi runs, because buildUi reads the combo options from it.
    super(step, model);
    settings = step;
    try
    {
      // Build failures are logged, not rethrown, so the constructor always returns, possibly with
      // a partly built panel.
      buildUi();
    }
    catch(final Exception ex)
    {
      log.error(texts[1], ex);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onShow()
  {
    try
    {
      // Rows are rebuilt on every show, so the layout follows whatever feeder list settings
      // reports at that moment.
      rebuildRows();
    }
    catch(final Exception exception)
    {
      log.error(texts[9], exception);
    }
  }

  /**
   * {@inheritDoc}
   */
  protected Map getMinValues()
  {
    return minValues;
  }

  /**
   * {@inheritDoc}
   */
  protected Map getMaxValues()
  {
    return maxValues;
  }

  /**
   * {@inheritDoc}
   */
  protected boolean isInRange(final String id,
                              final String value)
  {
    try
    {
      // A value that does not parse goes to the catch and counts as out of range. Both bounds are
      // inclusive, looked up by feeder id: with min 0 and max 10, "10" gives true, "10.5" gives
      // false and "abc" gives false.
      float number = Float.parseFloat(value);
      float min = ((Float) minValues.get(id)).floatValue();
      float max = ((Float) maxValues.get(id)).floatValue();
      return (number < min)? false : ((number > max)? false : true);
    }
    catch(NumberFormatException e)
    {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  protected void showComboError(final String name,
                                final int rowIdx)
  {
    // The single {0} placeholder of the message pattern is replaced by the name.
    final String[] patterns = {name};
    final String title = getString(texts[10]);
    final String message = MessageFormat.format(getString(texts[11]), patterns);
    // Closing the previous balloon before opening a new one keeps at most one error balloon
    // visible.
    if(balloon != null) balloon.close();
    balloon = new Balloon(comboBoxes[rowIdx], parentComponent, message, title,
                          Balloon.ERROR);
    balloon.open();
  }

  /**
   * {@inheritDoc}
   */
  protected void showFieldError(final String name,
                                final int rowIdx)
  {
    final String[] patterns = {name};
    final String title = getString(texts[24]);
    final String message = MessageFormat.format(getString(texts[23]), patterns);
    if(balloon != null) balloon.close();
    balloon = new Balloon(fields[rowIdx], parentComponent, message, title,
                          Balloon.ERROR);
    balloon.open();
  }

  /**
   * {@inheritDoc}
   */
  protected void showRangeError(final String feeder, final String tilt,
                                final int rowIdx)
  {
    // The pattern receives the feeder as {0} and the tilt as {1}.
    final String[] patterns = {feeder, tilt};
    final String title = getString(texts[32]);
    final String message = MessageFormat.format(getString(texts[33]), patterns);
    if(balloon != null) balloon.close();
    balloon = new Balloon(fields[rowIdx], parentComponent, message, title,
                          Balloon.ERROR);
    balloon.open();
    // The focus request is queued with invokeLater so it runs after the current event has been
    // handled. The field is found by feeder name through nameToField, not by rowIdx.
    SwingUtilities.invokeLater(new FocusRequester((JTextField)
      nameToField.get(feeder)));
  }

  /**
   * {@inheritDoc}
   */
  protected void hideBalloon()
  {
    if(balloon != null) balloon.close();
  }

  /**
   * Builds the user interface.
   *
   * @throws Exception on any failure while building
   */
  private void buildUi() throws Exception
  {
    // With updating set, combo events fired while items are added are ignored by actionPerformed.
    updating = true;
    textArea.setText(getString(texts[18]));
    // Prepare the combo boxes
    emptyOption = getString(texts[14]);

    firstHeaderLabel = new StyledLabel(getString(texts[17]));
    firstHeaderLabel.setLabelType(LabelStyles.HEADER_TYPE);
    secondHeaderLabel = new StyledLabel(getString(texts[20]));
    secondHeaderLabel.setLabelType(LabelStyles.HEADER_TYPE);
    comboHeaderLabel = new StyledLabel(getString(texts[16]));
    comboHeaderLabel.setLabelType(LabelStyles.HEADER_TYPE);
    fieldHeaderLabel = new StyledLabel(getString(texts[19]));
    fieldHeaderLabel.setLabelType(LabelStyles.HEADER_TYPE);

    options = settings.getOptions();
    fieldHeaderLabel.setDisplayedMnemonic(getMnemonic(texts[15]));
    comboHeaderLabel.setDisplayedMnemonic(getMnemonic(texts[13]));
    // Every slot of the fixed pool is created up front. rebuildRows reuses these objects and only
    // places the ones it needs.
    for(int i = 0; i < rowCount; i++)
    {
      rowLabels[i] = new StyledLabel();
      rowLabels[i].setFont(labelFont);
      rowLabels[i].setForeground(labelColor);
      valueLabels[i] = new StyledLabel();
      valueLabels[i].setFont(labelFont);
      valueLabels[i].setForeground(labelColor);
      comboBoxes[i] = new JComboBox();
      comboBoxes[i].addActionListener(this);
      // The empty option is always item 0, so setSelectedIndex(0) elsewhere means no antenna is
      // chosen.
      comboBoxes[i].addItem(emptyOption);
      for(int k = 0; k < options.length; k++)
      {
        comboBoxes[i].addItem(options[k]);
      }
      fields[i] = new PTextField();
      // The document's bounds start at 0 to 360 and are narrowed by actionPerformed once an
      // antenna is chosen. Until then the field stays disabled.
      fields[i].setDocument(new DecimalDocument(1, 0.0, 360.0));
      fields[i].setEnabled(false);
      fields[i].setText(texts[22]);
      fields[i].setMandatoryEntry(true);
      // Each field is as wide as the field header and as tall as a combo box, so rows line up with
      // the header.
      fields[i].setPreferredSize(new Dimension(fieldHeaderLabel.
        getPreferredSize().width, comboBoxes[i].getPreferredSize().height));
      fields[i].setHorizontalAlignment(SwingConstants.CENTER);
      fields[i].addFocusListener(this);
      unitLabels[i] = new StyledLabel();
      unitLabels[i].setForeground(fields[i].getForeground());
      unitLabels[i].setLabelType(LabelStyles.HEADER_TYPE);
    }
    // Set labels
    if(null != comboBoxes[0])
    {
      // The header mnemonics move focus to the first row's combo box and field.
      comboHeaderLabel.setLabelFor(comboBoxes[0]);
    }
    if(null != fields[0])
    {
      fieldHeaderLabel.setLabelFor(fields[0]);
    }
    // Arrange all components
    final Dimension dimension = new Dimension(panelWidth, panelHeight);
    // Setting preferred, minimum and maximum to the same size pins the content panel at 625 by
    // 480.
    contentPanel.setPreferredSize(dimension);
    contentPanel.setMinimumSize(dimension);
    contentPanel.setMaximumSize(dimension);
    contentPanel.setLayout(new GridBagLayout());
    mainPanel.add(contentPanel);
    // Define style for content panel
    contentPanel.putClientProperty(texts[12], LabelStyles.PANEL_STYLE);
    setTitle(getString(texts[21]));
    updating = false;
  }

  private void rebuildRows() throws Exception
  {
    updating = true;
    // Removing everything first stops repeated onShow calls from stacking duplicate rows. The
    // lookup maps are not cleared, so entries for the same keys are overwritten by put.
    contentPanel.removeAll();
    int currentRow = 0;
    final GridConstraints constraints = new GridConstraints();
    // The header row has four labels, then a strut with weight 1 and REMAINDER width that absorbs
    // extra width so the columns keep their natural sizes.
    contentPanel.add(firstHeaderLabel, constraints);
    constraints.nextColumn();
    contentPanel.add(secondHeaderLabel, constraints);
    constraints.nextColumn();
    contentPanel.add(comboHeaderLabel, constraints);
    constraints.nextColumn();
    contentPanel.add(fieldHeaderLabel, constraints);
    constraints.nextColumn();
    constraints.weightx = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    contentPanel.add(Box.createHorizontalStrut(1), constraints);
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    constraints.nextRow();
    // Add the details to the panel
    final java.util.List feeders = settings.getFeederNames();
    final int length = feeders.size();
    final String[] feederNames = new String[length];
    feeders.toArray(feederNames);
    // Each feeder name gets one grid row: name label, a panel of its ids, then combo box, tilt
    // field and range label.
    for(int i = 0; i < length; i++)
    {
      constraints.setTopInset(12);
      rowLabels[i].setText(feederNames[i]);
      constraints.anchor = GridBagConstraints.NORTH;
      contentPanel.add(rowLabels[i], constraints);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.nextColumn();
      final SpacedGridLayout layout = new SpacedGridLayout(0, 6, 0, 0);
      layout.setAlignment(0);
      final JPanel pairPanel = new JPanel(layout);
      final java.util.List feederIds = settings.getFeederIds(feederNames[i]);
      for(int k = 0; k < feederIds.size(); k++)
      {
        final String feederId = (String) feederIds.get(k);
        // valueLabels is indexed by currentRow, which counts ids across all feeders, while the
        // other arrays use the feeder index i. For feeder A with two ids and feeder B with one, A
        // uses valueLabels 0 and 1 and B uses 2, while combos 0 and 1 serve A and B.
        valueLabels[currentRow].setText(feederId);
        pairPanel.add(valueLabels[currentRow]);
        if(k == 0)
        { // The first id of a feeder preselects its combo box
          final String antennaName = settings.getAntennaName(feederId);
          // An antenna name equal to texts[29] selects the empty option; any other name is
          // selected directly.
          if(!antennaName.equals(texts[29]))
          {
            comboBoxes[i].setSelectedItem(antennaName);
          }
          else
          {
            comboBoxes[i].setSelectedIndex(0);
          }
          comboToName.put(comboBoxes[i], feederNames[i]);
          // comboToEntry keeps only the first id of the feeder.
          comboToEntry.put(comboBoxes[i], feederId);
          nameToField.put(feederNames[i], fields[i]);
          // Fields are also keys in comboToName, so the focus handlers and applyAllFields can
          // recover the feeder name from a field.
          comboToName.put(fields[i], feederNames[i]);
          nameToUnitLabel.put(feederNames[i], unitLabels[i]);
        }
        currentRow++;
      }
      contentPanel.add(pairPanel, constraints);
      constraints.nextColumn();
      contentPanel.add(comboBoxes[i], constraints);
      constraints.nextColumn();
      contentPanel.add(fields[i], constraints);
      constraints.nextColumn();
      contentPanel.add(unitLabels[i], constraints);
      constraints.nextRow();
    }
    // The final strut takes all spare vertical space, which keeps the rows at the top of the
    // panel.
    constraints.weighty = 1.0;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    contentPanel.add(Box.createHorizontalStrut(1), constraints);
    // updating is cleared before the second pass, so the selections made below can reach
    // actionPerformed with the maps already filled. That lets it store antenna names and tilt
    // ranges for each feeder.
    updating = false;
    // Define the initial value for each field
    final String[] values = new String[length];
    int boxCount = 0;
    for(int i = 0; i < length; i++)
    {
      // haveEncountered stays true only while every id so far has a listed antenna and the same
      // usable tilt angle. The first mismatch clears it.
      boolean haveEncountered = true;
      final java.util.List ids = settings.getFeederIds(feederNames[i]);
      for(int k = 0; k < ids.size(); k++)
      {
        final String feederId = (String) ids.get(k);
        final String antennaName = settings.getAntennaName(feederId);
        // An antenna not among the options resets the combo to the empty option and marks the
        // field value with texts[26].
        if(contains(antennaName, options))
        {
          comboBoxes[i].setSelectedItem(antennaName);
        }
        else
        {
          comboBoxes[i].setSelectedIndex(0);
          haveEncountered = false;
          values[i] = texts[26];
        }
        boxCount++;
        if(haveEncountered)
        {
          // The first id supplies the candidate angle unless it equals texts[31]. Each later id
          // must not be texts[25] and must equal that candidate. Angles "3.0" and "3.0" keep
          // "3.0"; "3.0" and "4.0" switch the value to texts[27].
          if(k == 0)
          { // First pair defines initial value
            values[i] = settings.getTiltAngle(feederId);
            if(!values[i].equals(texts[31]))
            {
              continue;
            }
            haveEncountered = false;
          }
          else
          { // Further pairs must have same value as
            // first one
            final String value = settings.getTiltAngle(feederId);
            if(!value.equals(texts[25]) && value.equals(values[i]))
            {
              continue;
            }
            haveEncountered = false;
            values[i] = texts[27];
          }
        }
      }
      // For a feeder whose ids disagree, the stored tilt angle is replaced by texts[30] under the
      // feeder name.
      if(!haveEncountered)
      {
        settings.setTiltAngle(feederNames[i], texts[30]);
      }
    }
    // Add field values
    for(int i = 0; i < length; i++)
    {
      // A value equal to texts[28] leaves the field's current text untouched.
      if(!values[i].equals(texts[28]))
      {
        fields[i].setText(values[i]);
      }
    }
  }

  /**
   * Returns whether an element is contained in an array.
   *
   * @param element element to look for
   * @param array array to look in
   * @return <code>true</code> if element is contained
   */
  private boolean contains(final Object element, final Object[] array)
  {
    // A linear scan that compares each array entry with equals and stops at the first match.
    for(int i = 0; i < array.length; i++)
    {
      if(array[i].equals(element))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(final ActionEvent event)
  {
    // Selections made by buildUi or rebuildRows while updating is set are not treated as user
    // input.
    if(updating)
    {
      return; // Ignore events caused by rebuilding the content
    }
    final JComboBox source = (JComboBox) event.getSource();
    // Combo boxes not yet mapped to a feeder, such as unused pool slots, are ignored.
    final String name = comboToName.get(source);
    if(name == null)
    {
      return;
    }
    final PTextField field = (PTextField) nameToField.get(name);
    final StyledLabel unitLabel = (StyledLabel) nameToUnitLabel.get(name);
    final String selection = (String) source.getSelectedItem();
    final java.util.List entries = settings.getFeederIds(name);
    for(int k = 0; k < entries.size(); k++)
    { // Update step settings
      // Every id of the feeder gets the same antenna. The empty option is stored as texts[3]
      // instead of its display text.
      settings.setAntennaName(entries.get(k).toString(), selection.equals(emptyOption) ?
        texts[3] : selection);
    }
    // Choosing no antenna clears and disables the field, blanks the range label and stores
    // texts[6] as the feeder's tilt.
    if(selection.equals(emptyOption))
    {
      field.setText("");
      field.setEnabled(false);
      unitLabel.setText("");
      settings.setTiltAngle(name, texts[6]);
      return;
    }
    // Collect all other comboboxes which belong
    // to the same name
    final int[] indices = new int[rowCount];
    int currentIdx = 0;
    for(int i = 0; i < comboBoxes.length; i++)
    {
      if(!comboToName.containsKey(comboBoxes[i]))
      {
        continue;
      }
      final String myName = comboToName.get(comboBoxes[i]);
      if(myName.equals(name))
      {
        if(!comboBoxes[i].equals(source))
        {
          indices[currentIdx++] = i;
        }
      }
    }
    // Search all comboboxes and scan if their
    // selection is the empty entry
    for(int i = 0; i < currentIdx; i++)
    {
      // If any of those combos has no antenna, the field is disabled and texts[5] is stored,
      // because no common range exists.
      if(comboBoxes[indices[i]].getSelectedItem().equals(emptyOption))
      {
        field.setText("");
        field.setEnabled(false);
        settings.setTiltAngle(name, texts[5]);
        return;
      }
    }
    // Compute the common angle range of all selections
    // and enable the field
    final String[] range = settings.getTiltRange(selection);
    if(range[0].equals(texts[8]))
    {
      return;
    }
    // The allowed range is the intersection of all selections: the largest minimum and the
    // smallest maximum. With 0..10 selected and another combo at 2..12, the result is 2..10.
    float min = Float.parseFloat(range[0]);
    float max = Float.
      parseFloat(range[1]);
    for(int i = 0; i < currentIdx; i++)
    {
      final String[] currentRange =
        settings.getTiltRange((String) comboBoxes[indices[i]].getSelectedItem());
      min = Math.max(min, Float.parseFloat(currentRange[0]));
      max = Math.min(max, Float.parseFloat(currentRange[1]));
    }
    field.setEnabled(true);
    // The bounds are stored under the feeder name for isInRange and also set on the field's
    // document, which limits what can be typed.
    minValues.put(name, new Float(min));
    maxValues.put(name, new Float(max));
    ((DecimalDocument) field.getDocument()).setMinimum(min);
    ((DecimalDocument) field.getDocument()).setMaximum(max);
    // The range label is assembled from texts pieces around min and max. Clearing the preferred
    // size lets the label resize to the new text.
    unitLabel.setText(texts[7] + min + texts[2] + max +
      texts[4]);
    unitLabel.setPreferredSize(null);
  }

  /**
   * Wraps a focus request in a Runnable so it can be queued on the event dispatch thread.
   */
  private static final class FocusRequester implements Runnable
  {
    /**
     * Creates a new focus requester.
     *
     * @param component component to focus
     */
    FocusRequester(final JComponent component)
    {
      this.component = component;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
      // This is called in the event dispatch thread, so
      // we can be sure this is in AWT context.
      component.requestFocus();
    }

    /** Component to focus. */
    private JComponent component;
  }

  /**
   * Fixed serial version for this serializable Swing panel.
   */
  private static final long serialVersionUID = 1L;
  /** Settings step. */
  private AdjustStep settings;
  /** Label font to use. */
  private final Font labelFont = new JTextArea().getFont();
  /** Label color to use. */
  private final Color labelColor = new JTextArea().getForeground();
  /** Name label. */
  private StyledLabel[] rowLabels = new StyledLabel[rowCount];
  /** Value label. */
  private StyledLabel[] valueLabels = new StyledLabel[rowCount];
  /** Antenna combo boxes. */
  private final JComboBox[] comboBoxes = new JComboBox[rowCount];
  /** Tilt fields. */
  private PTextField[] fields = new PTextField[rowCount];
  /** Range labels. */
  private StyledLabel[] unitLabels = new StyledLabel[rowCount];
  /** Header for the first column. */
  private StyledLabel firstHeaderLabel;
  /** Header for the second column. */
  private StyledLabel secondHeaderLabel;
  /** Header for the combo boxes. */
  private StyledLabel comboHeaderLabel;
  /** Header for the tilt fields. */
  private StyledLabel fieldHeaderLabel;
  /** Content panel to use. */
  private final ContentPanel contentPanel = new ContentPanel();
  /** Mapping from combobox or tilt field to feeder name. */
  private final Map<JComponent, String> comboToName = new Hashtable<>();
  /** Mapping from combobox to feeder id. */
  private final Map<JComponent, String> comboToEntry = new Hashtable<>();
  /** Mapping from feeder name to tilt field. */
  private final Map nameToField = new Hashtable();
  /** Map of minimum angles for each feeder. */
  private final Map minValues = new Hashtable();
  /** Map of maximum angles for each feeder. */
  private final Map maxValues = new Hashtable();
  /** Empty combobox option. */
  private String emptyOption;
  /** Whether a content update is running. */
  private boolean updating;
  /** Mapping from feeder name to range label. */
  private final Map nameToUnitLabel = new Hashtable();
  /** Current balloon. */
  private Balloon balloon;
  /** Number of combo boxes. */
  private static final int rowCount = 12;
  /** Width of main panel. */
  private static final int panelWidth = 625;
  /** Height of main panel. */
  private static final int panelHeight = 480;
  /** Logger to use. */
  private static Logger log;

  /**
   * Every user-facing key, sentinel and log message in this class is read from this table by
   * index, filled by the static initializer below.
   */
  private static final String[] texts;

  static
  {
    // The loop fills all 34 slots in order. Each pass transforms the current input, interns it and
    // stores it at index, then moves on to the next index and state. State -1 fills slot 0, state
    // 0 fills slot 1, and so on up to state 32 for slot 33.
    final String[] decoded = new String[34];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int state = -1;
    outer:
    while(true)
    {
      final int currentState = state;
      final char[] chars = encoded.toCharArray();
      final int length = chars.length;
      int position = 0;
      final int limit = length;
      final char[] buffer = chars;
      int mode;
      // The inner loop alternates between transforming one character (mode 0) and checking whether
      // the end of the input is reached (mode 1). The starting mode depends only on the input
      // length.
      if(length == 1)
      {
        mode = 0;
      }
      else
      {
        mode = 1;
      }
      while(true)
      {
        if(mode == 0)
        {
          char[] current = buffer;
          int offset = position;
          while(true)
          {
            // Each character is XORed with one of five keys chosen by its position modulo 5, and
            // the array is changed in place.
            final char ch = current[offset];
            int key;
            switch(position % 5)
            {
              case 0:
                key = 47;
                break;
              case 1:
                key = 66;
                break;
              case 2:
                key = 28;
                break;
              case 3:
                key = 63;
                break;
              default:
                key = 61;
                break;
            }
            current[offset] = (char) (ch ^ key);
            position++;
            if(limit != 0)
            {
              break;
            }
            current = buffer;
            offset = limit;
          }
          mode = 1;
          continue;
        }
        if(limit <= position)
        {
          // Interning makes equal table entries share one String instance.
          final String text = new String(buffer).intern();
          switch(currentState)
          {
            case 0:
              target[index] = text;
              target = decoded;
              index = 2;
              encoded = "";
              state = 1;
              continue outer;
            case 1:
              target[index] = text;
              target = decoded;
              index = 3;
              encoded = "";
              state = 2;
              continue outer;
            case 2:
              target[index] = text;
              target = decoded;
              index = 4;
              encoded = "";
              state = 3;
              continue outer;
            case 3:
              target[index] = text;
              target = decoded;
              index = 5;
              encoded = "";
              state = 4;
              continue outer;
            case 4:
              target[index] = text;
              target = decoded;
              index = 6;
              encoded = "";
              state = 5;
              continue outer;
            case 5:
              target[index] = text;
              target = decoded;
              index = 7;
              encoded = "";
              state = 6;
              continue outer;
            case 6:
              target[index] = text;
              target = decoded;
              index = 8;
              encoded = "";
              state = 7;
              continue outer;
            case 7:
              target[index] = text;
              target = decoded;
              index = 9;
              encoded = "";
              state = 8;
              continue outer;
            case 8:
              target[index] = text;
              target = decoded;
              index = 10;
              encoded = "";
              state = 9;
              continue outer;
            case 9:
              target[index] = text;
              target = decoded;
              index = 11;
              encoded = "";
              state = 10;
              continue outer;
            case 10:
              target[index] = text;
              target = decoded;
              index = 12;
              encoded = "";
              state = 11;
              continue outer;
            case 11:
              target[index] = text;
              target = decoded;
              index = 13;
              encoded = "";
              state = 12;
              continue outer;
            case 12:
              target[index] = text;
              target = decoded;
              index = 14;
              encoded = "";
              state = 13;
              continue outer;
            case 13:
              target[index] = text;
              target = decoded;
              index = 15;
              encoded = "";
              state = 14;
              continue outer;
            case 14:
              target[index] = text;
              target = decoded;
              index = 16;
              encoded = "";
              state = 15;
              continue outer;
            case 15:
              target[index] = text;
              target = decoded;
              index = 17;
              encoded = "";
              state = 16;
              continue outer;
            case 16:
              target[index] = text;
              target = decoded;
              index = 18;
              encoded = "";
              state = 17;
              continue outer;
            case 17:
              target[index] = text;
              target = decoded;
              index = 19;
              encoded = "";
              state = 18;
              continue outer;
            case 18:
              target[index] = text;
              target = decoded;
              index = 20;
              encoded = "";
              state = 19;
              continue outer;
            case 19:
              target[index] = text;
              target = decoded;
              index = 21;
              encoded = "";
              state = 20;
              continue outer;
            case 20:
              target[index] = text;
              target = decoded;
              index = 22;
              encoded = "";
              state = 21;
              continue outer;
            case 21:
              target[index] = text;
              target = decoded;
              index = 23;
              encoded = "";
              state = 22;
              continue outer;
            case 22:
              target[index] = text;
              target = decoded;
              index = 24;
              encoded = "";
              state = 23;
              continue outer;
            case 23:
              target[index] = text;
              target = decoded;
              index = 25;
              encoded = "";
              state = 24;
              continue outer;
            case 24:
              target[index] = text;
              target = decoded;
              index = 26;
              encoded = "";
              state = 25;
              continue outer;
            case 25:
              target[index] = text;
              target = decoded;
              index = 27;
              encoded = "";
              state = 26;
              continue outer;
            case 26:
              target[index] = text;
              target = decoded;
              index = 28;
              encoded = "";
              state = 27;
              continue outer;
            case 27:
              target[index] = text;
              target = decoded;
              index = 29;
              encoded = "";
              state = 28;
              continue outer;
            case 28:
              target[index] = text;
              target = decoded;
              index = 30;
              encoded = "";
              state = 29;
              continue outer;
            case 29:
              target[index] = text;
              target = decoded;
              index = 31;
              encoded = "";
              state = 30;
              continue outer;
            case 30:
              target[index] = text;
              target = decoded;
              index = 32;
              encoded = "";
              state = 31;
              continue outer;
            case 31:
              target[index] = text;
              target = decoded;
              index = 33;
              encoded = "";
              state = 32;
              continue outer;
            case 32:
              target[index] = text;
              // texts and log are assigned only after the last slot is filled, so both are ready
              // before any instance can use them.
              texts = decoded;
              log = Logger.getLogger(AntennaTiltPanel.class);
              break outer;
            default:
              target[index] = text;
              target = decoded;
              index = 1;
              encoded = "";
              state = 0;
              continue outer;
          }
        }
        mode = 0;
      }
    }
  }

  /** Combo box values. */
  private String[] options;

  /** Focus lost listener.
    * @see FocusEvent
    */
  @Override
  public void focusLost(final FocusEvent event)
  {
    // Only notify at permanent focus changes
    if(!event.isTemporary())
    {
      // Temporary focus losses, such as switching windows, are skipped. Only a permanent focus
      // change writes the field back.
      setTiltAngleFromTextField((PTextField) event.getSource());
    }
  }

  /** Focus gained listener.
     * @see FocusEvent
     */
  @Override
  public void focusGained(FocusEvent event) {};

  /** Applies all fields. */
  public void applyAllFields()
  {
    // comboToName holds both combo boxes and tilt fields as keys; only the fields are written
    // here.
    final Iterator iterator = comboToName.keySet().iterator();
    while(iterator.hasNext())
    {
      final Object source = iterator.next();
      if(source instanceof PTextField)
      {
        setTiltAngleFromTextField((PTextField) source);
      }
    }
  }

  /** Stores the tilt angle of a field in the settings. */
  public void setTiltAngleFromTextField(PTextField source)
  {
    // A field with no feeder mapping is ignored. Blank or whitespace-only text is stored as
    // texts[0], and any other text is stored trimmed under the feeder name.
    final String feeder = comboToName.get(source);
    if(feeder == null)
    {
      return;
    }
    if(!source.getText().trim().isEmpty())
    {
      settings.setTiltAngle(feeder, source.getText().
        trim());
    }
    else
    {
      settings.setTiltAngle(feeder, texts[0]);
    }
  }


}
