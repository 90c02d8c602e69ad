/*
 * Tests the automatic fill command against the running main window. The first test fills a
 * required combo box through the Fill dialog. The second fills the required cell of a table column
 * that has been moved. The third feeds a key event to the hotkey listener and expects no
 * exception. The first two start the program on the stub station; after each test every window is
 * disposed.
 */
package com.nokia.em.bts.common.action.impl.developer;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokiasiemens.widgets.table.ExtendedTableModel;

class AutoFillActionTest {

    /**
     * Disposes all windows so that the next test finds only its own dialogs.
     */
    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void fillButtonFillsRequiredFieldsOfMainWindow() throws Exception {
        startOnStation();
        // The selection starts at index 0, so an index of at least 1 afterwards shows that the
        // fill changed it.
        JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b", "c"});
        combo.putClientProperty("", Boolean.TRUE); // a form marks its required inputs under the (hidden) key
        JPanel form = new JPanel();
        form.add(combo);
        // the hotkey setting was saved before: without one, the key list (hidden, empty) can't be selected
        SettingsStore.getInstance().setSetting("", "x");
        // The form is added and the command activated in one event-thread call; the dialog is then
        // looked up in a second call, after the first has run.
        edt(() -> {
            ViewRegistry.getFrame().getContentPane().add(form, BorderLayout.NORTH);
            ViewRegistry.getFrame().validate();
            ((AutoFillAction) ActionRegistry.get(AutoFillAction.class)).activate();
        });
        edt(() -> {
            JDialog dialog = (JDialog) window(w -> w instanceof JDialog);
            assertNotNull(dialog);
            // findButton returns the first button among the content pane's direct children.
            findButton(dialog.getContentPane()).doClick();
        });
        // Read after edt has returned, when the click's work on the event thread has finished.
        assertTrue(combo.getSelectedIndex() >= 1);
    }

    @Test
    void fillWritesRequiredCellOfMovedColumn() throws Exception {
        startOnStation();
        ExtendedTableModel model = new ExtendedTableModel() {
            @Override
            public boolean isCellRequired(int row, int column) {
                // Only model column 1, the type column, is required.
                return column == 1;
            }
        };
        JTable table = new JTable(model);
        edt(() -> {
            model.setColumnIdentifiers(new Object[] {"name", "type"});
            model.addRow(new Object[] {"x", null});
            table.getColumnModel().getColumn(1).setCellEditor(
                    new DefaultCellEditor(new JComboBox<String>(new String[] {"a", "b", "c"})));
            // Moves the type column to view position 0, so view and model indices differ. The
            // assertions use model indices: the required cell must be filled and the name must
            // stay as it was.
            table.moveColumn(1, 0);
            ViewRegistry.getFrame().getContentPane().add(table, BorderLayout.NORTH);
            ViewRegistry.getFrame().validate();
            new AutoFillAction().runPendingActions();
        });
        assertEquals("x", model.getValueAt(0, 0));
        // Either of the editor's second or third items is accepted.
        assertTrue("b".equals(model.getValueAt(0, 1)) || "c".equals(model.getValueAt(0, 1)));
    }

    @Test
    void hotkeyWithoutSavedKeyIsIgnored() {
        // The program is not started here; the test only needs the listener to return without
        // throwing.
        SettingsStore.getInstance().setSetting("", "");
        AutoFillAction action = new AutoFillAction();
        // Key A pressed on a new panel, with zero time and no modifiers.
        KeyEvent key = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
        assertDoesNotThrow(() -> action.eventListener.eventDispatched(key));
    }

    /** The dialog's first button: Fill. */
    private static JButton findButton(Container c) {
        // Only direct children are searched, so a button nested deeper gives null.
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                return (JButton) child;
            }
        }
        return null;
    }
}
