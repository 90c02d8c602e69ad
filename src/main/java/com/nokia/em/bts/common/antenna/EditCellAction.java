/*
 * Starts editing column 0 of the page's selected row, shows the editor's caret and moves focus to
 * it, so typing begins at once.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

// puts the first cell of the selected row into edit mode
class EditCellAction implements ActionListener
{
  EditCellAction(AntennaRowChecker page)
  {
    this.page = page;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    page.table.editCellAt(page.selectedRow, 0);
    // The cast assumes a JTextField editor; if editCellAt refused to edit, this component is null.
    Component component = page.table.getEditorComponent();
    ((JTextField)component).getCaret().setVisible(true);
    component.requestFocus();
  }
  
  private final AntennaRowChecker page;
}
