package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

// puts the first cell of the selected row into edit mode
class EditCellAction implements ActionListener
{
  EditCellAction(AntennaRowChecker outerThis)
  {
    this.self2 = outerThis;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    self2.table.editCellAt(self2.selectedRow, 0);
    Component component = self2.table.getEditorComponent();
    ((JTextField)component).getCaret().setVisible(true);
    component.requestFocus();
  }
  
  private final AntennaRowChecker self2;
}
