/*
 * Keeps the page in step with its table selection: once a change settles, it stores the lowest
 * selected row index and that row's column 0 string, then calls updateColumn for each column.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionHandler implements ListSelectionListener
{
  RowSelectionHandler(AntennaRowChecker page)
  {
    this.page = page;
  }
  // keep track of the current row
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    int flowControl = AntennaConnectController.flowControl;
    if (!e.getValueIsAdjusting()) 
    {
      ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
      if (!selectionModel.isSelectionEmpty()) 
      {
        page.selectedRow = selectionModel.getMinSelectionIndex();
        // The cast assumes column 0 holds a String.
        page.selectedValue = (String)page.model.getValueAt(page.selectedRow, 0);
        for (int i = 0; i < page.columns.length; i++)
        {
          page.updateColumn(page.selectedValue, i);
          // A nonzero flowControl stops the loop after column 0.
          if (flowControl != 0)
          {
            break;
          }
        }
      }
    }
    // Repaint runs for every event, including adjusting and empty selections.
    page.repaint();
  }
  
  private final AntennaRowChecker page;
  

}
