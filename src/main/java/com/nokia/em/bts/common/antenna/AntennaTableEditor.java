package com.nokia.em.bts.common.antenna;

import java.util.List;
import java.util.Vector;

/**
 * This Worker object represents the model table for the antenna units.
 *
 */
public class AntennaTableEditor extends AntennaBase {

  /**
   * Settings that the table data is loaded from and stored to.
   *
   */
  private AntennaTiltFlow settings;

  /**
   * Handles events and state changes in the model fields view.
   *
   */
  private AntennaRowChecker handler;

  /**
   * Indicates whether the settings contained rows when this worker was created.
   *
   */
  private boolean hasRows;

  /**
   * Mode value read from the settings.
   *
   */
  private int mode;

  /**
   * Contains the number of rows in the model table.
   *
   */
  private int rowCount;

  /**
   * Contains the edited antenna data in a table form.
   *
   */
  private String rows[][];

  /**
   * Contains the keys of the units.
   *
   */
  private String keys[];

  /**
   * Contains the original source data for the antenna table.
   *
   */
  private String[][] sourceRows;

  /**
   * Model object for the antenna panel.
   *
   */
  private AntennaModel model;

  /**
   * Constructs a model table worker.
   *
   * @param settings - Execution settings.
   * @param model - Model object for the antenna panel.
   *
   */
  public AntennaTableEditor(AntennaTiltFlow settings, AntennaModel model) {
    super(settings);
    this.settings = settings;
    this.model = model;

    mode = this.settings.getCount();

    sourceRows = this.settings.getTableData();
    // Twice the source length leaves room for rows that updateRow appends. The column count comes
    // from the first source row, so the source table must have at least one row.
    rows = new String[2 * sourceRows.length][sourceRows[COL_0].length];

    copySourceToRows();
    rowCount = this.settings.getStepCount();

    // This flag is set only here. reload does not refresh it.
    hasRows = (rowCount != 0) ? true : false;
    keys = this.settings.getNames();

    handler = new AntennaRowChecker(this, model);
    register(handler);
  }

  /**
   * Copies the source data to the table once, then continues with the base
   * class loading.
   *
   */
  @Override
  protected final void loadIfNeeded() {
    // needsReload starts as true, so the first load copies the source again, even though the
    // constructor already did. Later loads do not.
    if (needsReload) {
      needsReload = false;
      copySourceToRows();
    }
    super.loadIfNeeded();
  }

  /**
   * Returns the mode number for the antenna.
   *
   * @return Mode number.
   *
   */
  protected final int getMode() {
    return mode;
  }

  /**
   * Validates the table and stores it in the settings.
   *
   * @return Table validation result.
   *
   */
  @Override
  protected final boolean commit() {
    // Without confirmation, nothing is validated or stored.
    if (handler.isConfirmed()) {
      if (validateRows()) {
        persist();
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Finishes the editing of the table.
   *
   * @return Whether the editing was finished.
   *
   */
  @Override
  protected final boolean finish() {
    if (handler.isConfirmed()) {

      // Finishing marks the model as completed but does not itself store the table.
      finalizeEditing();
      model.setCompleted(true);

      super.finish();

      return true;
    }
    return false;
  }

  /**
   * Reloads the view contents.
   *
   */
  protected final void reload() {
    mode = settings.getCount();
    sourceRows = settings.getTableData();

    copySourceToRows();
    rowCount = settings.getStepCount();
    keys = settings.getNames();
  }

  /**
   * Returns the distinct carrier names that are used in the defined elements of the table.
   * <p>
   * Duplicates are removed before the list is returned.
   *
   * @return Carrier names used in the table, or <code>null</code> if the table had
   * no rows when this worker was created.
   *
   */
  protected final String[] getDistinctValues() {

    List values = new Vector();
    String distinct[] = null;

    if (hasRows) {
      for (int i = 0; i < rowCount; i++) {
        // Values are compared with equals and kept in first-seen order, for example "1", "2", "1"
        // gives {"1", "2"}.
        if (!values.contains(rows[i][5])) {
          values.add(rows[i][5]);
        }
      }

      distinct = new String[values.size()];
      values.toArray(distinct);
    }

    return distinct;
  }

  /**
   * Returns the keys of the units.
   *
   * @return Unit keys.
   *
   */
  protected final String[] getKeys() {
    return keys;
  }

  /**
   * Returns the row status for a unit and carrier combination.
   *
   * @param carrier - Identifies the carrier name or sector number.
   * @param key - Index key for the unit of interest.
   *
   * @return <code>STATUS_ADDED</code> if the unit belongs to the carrier,
   * <code>STATUS_UPDATED</code> if it belongs to another carrier, and
   * <code>STATUS_VALID</code> otherwise.
   *
   */
  protected final int findStatus(String carrier, String key) {
    int status = STATUS_VALID;

    for (int i = 0; i < rowCount; i++) {
      // Only the first row with the key decides the status. If no row matches, the status stays
      // STATUS_VALID.
      if (rows[i][2].equals(key)) {
        if (rows[i][5].equals(carrier)) {
          status = STATUS_ADDED;
          break;
        }
        else if (rows[i][5].equals(strings[4])) {
          status = STATUS_VALID;
          break;
        }
        else { // belongs to other carrier(s)
          status = STATUS_UPDATED;
          break;
        }
      } // end if key match
    } // end for rows

    return status;
  }

  //
  // Sets the carrier of the unit with the given key, or the marker value when
  // state is false. If no row has the key, a row of the carrier whose key is not
  // in use is taken over, or a new row is added.
  //
  protected final void updateRow(String carrier, String key, boolean state) {
    boolean keyMissing = true;

    for (int i = 0; i < rowCount; i++) {
      if (rows[i][2].equals(key)) {
        // When state is false, the carrier argument is ignored and the marker value is written.
        rows[i][5] = (state) ? carrier : strings[8];
        keyMissing = false;
        break;
      }
    }

    if (keyMissing) {

      boolean rowReused = false;
      for (int i = 0; i < rowCount; i++) {
        // This reuses a row of the same carrier whose key is no longer among the unit keys,
        // instead of growing the table. Columns 0 and 2 both hold the key.
        if (rows[i][5].equals(carrier) && !containsItem(rows[i][2], keys)) {
          rows[i][0] = rows[i][2] = key;
          rowReused = true;
          break;
        }
      }

      if (!rowReused) {
        // A new row goes at the first unused index. Appending past twice the source length
        // overruns the array.
        fillRow(rows, rowCount++, key, carrier);
      }
    }
  }

  //
  // Changes internal carrier names within the table.
  //
  protected final void replaceValue(String orig, String dest) {
    for (int i = 0; i < rowCount; i++) {
      if (rows[i][5].equals(orig)) {
        rows[i][5] = dest;
      }
    }
  }

  //
  // Returns true if any key has status STATUS_VALID for the marker carrier value.
  //
  protected final boolean containsRequired() {
    for (int i = 0; i < keys.length; i++) {
      if (findStatus(strings[7], keys[i]) == STATUS_VALID) {
        return true;
      }
    }

    return false;
  }


  /**
   * Indicates that the table has to be copied from the source data on the next load.
   *
   */
  private boolean needsReload = true;

  /**
   * Status: the unit belongs to the given carrier.
   *
   */
  protected static final int STATUS_ADDED   = 1;

  /**
   * Status: the unit belongs to another carrier.
   *
   */
  protected static final int STATUS_UPDATED = 2;

  /**
   * Status: the unit has no row, or its row holds the marker value.
   *
   */
  protected static final int STATUS_VALID   = 3;

  private static final int COL_0 = 0;
  private static final int COL_1 = 1;
  private static final int COL_2 = 2;
  private static final int COL_3 = 3;
  private static final int COL_4 = 4;
  private static final int COL_5 = 5;
  private static final int COL_6 = 6;
  private static final String[] strings;
  
  //
  // Fills a table row with the key, the carrier and default values.
  //
  private void fillRow(String[][] dst, int row, String key, String carrier) {
    dst[row][COL_0] = key;
    dst[row][COL_1] = strings[0];
    dst[row][COL_2] = key;
    dst[row][COL_3] = strings[2];
    dst[row][COL_4] = strings[1];
    dst[row][COL_5] = carrier;
    dst[row][COL_6] = strings[3];
  }

  //
  // Returns information about whether an element exists in an array or not.
  //
  private boolean containsItem(Object o, Object items[]) {
    // Every element of items must be non-null, because equals is called on it.
    for (int i=0; i<items.length; i++) {
      if (items[i].equals(o)) {
        return true;
      }
    }

    return false;
  }

  //
  // Removes the rows whose key is not in use.
  //
  private void removeUnmatched() {

    for (int i = 0; i < rowCount; i++) {
      if (!containsItem(rows[i][2], keys))  {
        for (int k = i; k < rowCount-1; k++) {
          rows[k][0] = rows[k+1][0];
          rows[k][1] = rows[k+1][1];
          rows[k][2] = rows[k+1][2];
          rows[k][3] = rows[k+1][3];
          rows[k][4] = rows[k+1][4];
          rows[k][5] = rows[k+1][5];
          rows[k][6] = rows[k+1][6];
        }

        // The vacated last row is reset to default values before the count shrinks.
        fillRow(rows, rowCount-1, strings[6], strings[5]);
        rowCount--;
        // The next row has been shifted into index i, so i is stepped back to check that row too.
        i--;
      }
    } // end for
  }

  //
  // Checks that the carrier values of the rows in use are set and numeric.
  //
  private boolean validateRows() {

    // Only rows whose key is in use are checked. A carrier value is trimmed first, so " 12 "
    // passes. An empty value or the default text reports STATUS_ADDED, and a non-integer value
    // reports STATUS_UPDATED.
    String defaultText = handler.getDefaultText();
    for (int k = 0; k < rowCount; k++) {
      if (containsItem(rows[k][2], keys)) {
        if ((rows[k][5] == null) || (rows[k][5].trim().length() == 0)
            || rows[k][5].trim().equals(defaultText)) {
          handler.showError(STATUS_ADDED, rows[k][2]);
          return false;
        }
        else {
          try {
            Integer.parseInt(rows[k][5].trim());
          }
          catch (NumberFormatException e) {
            handler.showError(STATUS_UPDATED, rows[k][2]);
            return false;
          }
        }
      }  // end if matching elements detected
    } // end for

    return true;
  }

  //
  // Stores the modified model data in the settings.
  //
  private void persist() {
    // Unused rows are dropped first so that rowCount is final before copying. copyRowsToSource
    // needs rowCount to be no more than the number of source rows.
    removeUnmatched();
    copyRowsToSource();
    settings.setStepCount(rowCount);
  }

  //
  // Copies the table data from the source structure to this view.
  //
  private void copySourceToRows() {
    // Only as many rows as the source has are copied. Rows appended beyond that keep their earlier
    // contents.
    for (int i = 0; i < sourceRows.length; i++) {
      for (int k = 0; k < sourceRows[COL_0].length; k++) {
        rows[i][k] = sourceRows[i][k];
      }
    }
  }

  //
  // Copies the table from this view to the data structures.
  //
  private void copyRowsToSource() {
    for (int i = 0; i < rowCount; i++) {
      for (int k = 0; k < sourceRows[COL_0].length; k++) {
        sourceRows[i][k] = rows[i][k];
      }
    }

    // Source rows past the kept count are overwritten with default values.
    for (int i = rowCount; i < sourceRows.length; i++) {
      fillRow(sourceRows, i, strings[9], strings[10]);
    }
  }

  
  //
  // Decodes the string table.
  //
  static {
    String s[] = new String[11];
    for (int i = 0; i < s.length; i++) {
      char ac[] = "R%".toCharArray();
      for (int k = 0; k < ac.length; k++) {
        int c;
        switch (k % 5) {
        case 0:
          c = 127;
          break;
        case 1:
          c = 20;
          break;
        case 2:
          c = 6;
          break;
        case 3:
          c = 98;
          break;
        default:
          c = 1;
          break;
        }
        ac[k] = (char) (ac[k] ^ c);
      }
      s[i] = new String(ac).intern();
    }
    strings = s;
  }
}
