/*
 * Shows the carriers in a one-column table and, for the selected carrier, one check box per
 * antenna unit key; the editor holds the assignments, and this page only mirrors them. onShow
 * rebuilds the boxes and rows from the editor and selects the first row, and row selection goes
 * through RowSelectionHandler. Ticking a box sends the new state to editor.updateRow and then
 * refreshes every box. Editing a cell becomes editor.replaceValue with the old name, which the
 * carriers list keeps in step with the table rows.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.nokiasiemens.widgets.balloon.Balloon;

/**
 * The carrier page of the tilt wizard: the carriers in a table and, for the selected one, a check box per antenna
 * unit that assigns the unit to it.
 */
public class AntennaRowChecker extends AntennaInfoPanel {
    private static final long serialVersionUID = 1L;

    final NoHeaderTable table = new NoHeaderTable(this);
    final DefaultTableModel model = new DefaultTableModel(0, 1);
    /**
     * A selectedRow of -1 with a null selectedValue means no carrier is selected; updateColumns
     * then unticks and disables every box.
     */
    int selectedRow = -1;
    String selectedValue;
    /** One check box per unit key. */
    JCheckBox[] columns = new JCheckBox[0];

    final JButton addButton = new JButton("Add carrier");
    final JButton editButton = new JButton("Rename");

    private final AntennaTableEditor editor;
    private final JPanel unitPanel = new JPanel(new GridLayout(0, 1));
    /** The carrier of each table row before its last edit. */
    private final List<String> carriers = new ArrayList<String>();
    private String[] keys = new String[0];
    private Balloon balloon;

    public AntennaRowChecker(AntennaTableEditor editor, AntennaModel antennaModel) {
        super(editor, antennaModel);
        this.editor = editor;
        table.setModel(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new RowSelectionHandler(this));
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only an update of one existing row counts as a rename. The inserts from addRow
                // and the deletes from setRowCount(0) are ignored, as are rows that carriers does
                // not hold.
                if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0
                        && e.getFirstRow() < carriers.size()) {
                    renamed(e.getFirstRow());
                }
            }
        });
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addCarrier();
            }
        });
        editButton.addActionListener(new EditCellAction(this));
        editButton.setEnabled(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addButton);
        buttons.add(editButton);
        JPanel left = new JPanel(new BorderLayout());
        left.add(new JScrollPane(table), BorderLayout.CENTER);
        left.add(buttons, BorderLayout.SOUTH);
        JPanel page = new JPanel(new GridLayout(1, 2, 12, 0));
        page.add(left);
        page.add(new JScrollPane(unitPanel));
        mainPanel.add(page);
        setTitle("Carriers");
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                hideError();
            }
        });
    }

    /** Fills the page from the step: its carriers, and a check box per unit. */
    @Override
    public void onShow() {
        hideError();
        // A pending edit is cancelled before the rows are rebuilt, so it cannot write into a row
        // that setRowCount(0) removes.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        // When the editor gives no keys, the page has no unit boxes.
        keys = editor.getKeys() == null ? new String[0] : editor.getKeys();
        unitPanel.removeAll();
        columns = new JCheckBox[keys.length];
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            columns[i] = new JCheckBox(keys[i]);
            columns[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assign(index);
                }
            });
            unitPanel.add(columns[i]);
        }
        // The list and the model are refilled together, so index i names the same carrier in both.
        carriers.clear();
        model.setRowCount(0);
        String[] values = editor.getDistinctValues();
        if (values != null) {
            for (String v : values) {
                carriers.add(v);
                model.addRow(new Object[] {v});
            }
        }
        // After the reset, selecting row 0 lets the selection handler fill the boxes. With no
        // rows, updateColumns runs directly and disables them.
        selectedRow = -1;
        selectedValue = null;
        table.clearSelection();
        if (model.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        } else {
            updateColumns();
        }
        unitPanel.revalidate();
        repaint();
    }

    /** Sets the check box of the unit in the column to the unit's place for the carrier. */
    void updateColumn(String carrier, int column) {
        // A box is ticked only for STATUS_ADDED and is drawn grey for STATUS_UPDATED; any other
        // status leaves it unticked in the default colour.
        int status = editor.findStatus(carrier, keys[column]);
        columns[column].setEnabled(true);
        columns[column].setSelected(status == AntennaTableEditor.STATUS_ADDED);
        columns[column].setForeground(status == AntennaTableEditor.STATUS_UPDATED ? Color.GRAY : null);
        editButton.setEnabled(selectedRow >= 0);
    }

    /** An edit in progress ends with its value; false when the value is refused. */
    boolean isConfirmed() {
        // stopCellEditing returns false when the editor refuses the value, and the edit then stays
        // open.
        return !table.isEditing() || table.getCellEditor().stopCellEditing();
    }

    /** The text of a new carrier, to be replaced by its number. */
    String getDefaultText() {
        return "New";
    }

    /** Shows why the carrier of a unit is refused: not set (1) or not a whole number (2). */
    void showError(int status, String key) {
        hideError();
        // STATUS_ADDED gives the message about setting the number, and any other status gives the
        // whole-number message.
        String message = status == AntennaTableEditor.STATUS_ADDED ? "Set the carrier number of " + key + "."
                : "The carrier of " + key + " must be a whole number.";
        balloon = new Balloon(table, parentComponent, message, "Carrier", Balloon.ERROR);
        balloon.open();
    }

    private void hideError() {
        if (balloon != null) {
            balloon.close();
            balloon = null;
        }
    }

    private void updateColumns() {
        for (int i = 0; i < columns.length; i++) {
            if (selectedValue == null) {
                columns[i].setSelected(false);
                columns[i].setEnabled(false);
            } else {
                updateColumn(selectedValue, i);
            }
        }
        editButton.setEnabled(selectedRow >= 0);
    }

    private void assign(int column) {
        if (selectedValue != null) {
            hideError();
            // When the action fires, the box already shows its new state, so isSelected is the
            // wanted assignment.
            editor.updateRow(selectedValue, keys[column], columns[column].isSelected());
            updateColumns();
        }
    }

    private void addCarrier() {
        // The list entry is added before the row, so a later rename of this row finds "New" as its
        // old name. Selecting the row makes it the current carrier.
        carriers.add(getDefaultText());
        model.addRow(new Object[] {getDefaultText()});
        int row = model.getRowCount() - 1;
        table.setRowSelectionInterval(row, row);
    }

    private void renamed(int row) {
        String old = carriers.get(row);
        String value = String.valueOf(model.getValueAt(row, 0));
        // Writing back the same text is not a rename. Otherwise the editor replaces the old value
        // with the new one, for example New with 3, and the list stores 3 as the row's old name
        // for its next edit.
        if (!value.equals(old)) {
            hideError();
            editor.replaceValue(old, value);
            carriers.set(row, value);
            // When the renamed row is the selected one, the new name is used for the boxes and for
            // later assignments.
            if (row == selectedRow) {
                selectedValue = value;
            }
            updateColumns();
        }
    }
}
