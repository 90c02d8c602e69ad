/*
 * The override returns null, so JTable builds no header row for this table.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.table.JTableHeader;

import com.nokiasiemens.widgets.table.BaseTable;

class NoHeaderTable extends BaseTable
{
  NoHeaderTable(AntennaRowChecker page)
  {
    this.page = page;
  }
  
  @Override
  protected JTableHeader createDefaultTableHeader()
  {
    return null;
  }
  
  private final AntennaRowChecker page;

}
