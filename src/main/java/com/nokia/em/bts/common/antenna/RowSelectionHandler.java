package com.nokia.em.bts.common.antenna;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionHandler implements ListSelectionListener
{
  RowSelectionHandler(AntennaRowChecker outerThis)
  {
    this.self2 = outerThis;
  }
  // keep track of the current row
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    int isChecker = AntennaConnectController.flowControl;
    if (!e.getValueIsAdjusting()) 
    {
      ListSelectionModel slm = (ListSelectionModel)e.getSource();
      if (!slm.isSelectionEmpty()) 
      {
        self2.selectedRow = slm.getMinSelectionIndex();
        self2.selectedValue = (String)self2.model.getValueAt(self2.selectedRow, 0);
        for (int i = 0; i < self2.columns.length; i++)
        {
          self2.updateColumn(self2.selectedValue, i);
          if (isChecker != 0)
          {
            break;
          }
        }
      }
    }
    self2.repaint();
  }
  
  private final AntennaRowChecker self2;
  

}
