package com.nokia.em.bts.common.action.impl.developer;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.core.StartTest;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokiasiemens.widgets.table.ExtendedTableModel;
import com.nokiasiemens.widgets.text.PTextField;
import com.nokiasiemens.widgets.text.RangeValidator;

class AutoFillActionTest {

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void fillButtonFillsRequiredFieldsOfMainWindow() throws Exception {
        StartTest.startOnStation();
        PTextField field = new PTextField(5);
        field.addValidator(new RangeValidator(10, 20));
        JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b", "c"});
        ExtendedTableModel model = new ExtendedTableModel(new Object[] {"value"}, 1);
        model.setCellRequired(0, 0, true);
        JPanel form = new JPanel();
        for (javax.swing.JComponent c : new javax.swing.JComponent[] {field, combo}) {
            c.putClientProperty("", Boolean.TRUE); // the form marks its required inputs under the (hidden) key
            form.add(c);
        }
        form.add(new JTable(model));
        // the hotkey setting was saved before: without one, the key list (hidden, empty) can't be selected
        SettingsStore.getInstance().setSetting("", "x");
        SwingUtilities.invokeAndWait(() -> {
            ViewRegistry.getFrame().getContentPane().add(form, BorderLayout.NORTH);
            ViewRegistry.getFrame().validate();
            ((AutoFillAction) ActionRegistry.get(AutoFillAction.class)).activate();
        });
        SwingUtilities.invokeAndWait(() -> {
            JDialog dialog = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible()) {
                    dialog = (JDialog) w;
                }
            }
            assertNotNull(dialog);
            findButton(dialog.getContentPane()).doClick();
        });
        int value = Integer.parseInt(field.getText());
        assertTrue(value >= 10 && value <= 20, field.getText());
        assertTrue(combo.getSelectedIndex() >= 1);
        assertNotNull(model.getValueAt(0, 0));
    }

    @Test
    void hotkeyWithoutSavedKeyIsIgnored() {
        SettingsStore.getInstance().setSetting("", "");
        AutoFillAction action = new AutoFillAction();
        KeyEvent key = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
        assertDoesNotThrow(() -> action.eventListener.eventDispatched(key));
    }

    /** The dialog's first button: Fill. */
    private static JButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                return (JButton) child;
            }
        }
        return null;
    }
}
