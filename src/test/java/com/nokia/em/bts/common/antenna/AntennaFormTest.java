package com.nokia.em.bts.common.antenna;

import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.find;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.flow;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.next;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.on;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class AntennaFormTest {

    @AfterEach
    void close() throws Exception {
        new AntennaTiltWizardTest().close();
    }

    @Test
    void formListenersSwitchClearAndNormalise() throws Exception {
        open();
        AntennaFieldChecker form = find(AntennaFieldChecker.class);
        assertFalse(on(() -> form.inputField.isEnabled()));
        on(() -> {
            form.optionButtons[1].doClick();
            return null;
        });
        assertTrue(on(() -> form.inputField.isEnabled() && form.applyButton.isEnabled()));
        on(() -> {
            form.inputField.setText("");
            return null;
        });
        assertFalse(on(() -> form.applyButton.isEnabled()));
        on(() -> {
            form.resetButton.doClick();
            return null;
        });
        assertEquals("", on(() -> form.serialField.getText()));
        assertFalse(on(() -> form.applyButton.isEnabled() || form.optionButtons[0].isSelected()
                || form.optionButtons[1].isSelected()));
        on(() -> {
            form.optionButtons[1].doClick();
            form.inputField.setText("AM65-18");
            form.optionButtons[0].doClick();
            form.addressField.setText(" 010.001.2.030");
            for (FocusListener l : form.addressField.getFocusListeners()) {
                l.focusLost(new FocusEvent(form.addressField, FocusEvent.FOCUS_LOST));
            }
            return null;
        });
        assertTrue(on(() -> form.applyButton.isEnabled()));
        assertEquals("10.1.2.30", on(() -> form.addressField.getText()));
    }

    @Test
    void manualRecordIsCheckedBeforeItIsStored() throws Exception {
        open();
        AntennaFieldChecker form = find(AntennaFieldChecker.class);
        on(() -> {
            form.optionButtons[1].doClick();
            form.serialField.setText("123456789012345678901234567890123");
            form.versionField.setText("2.2");
            return null;
        });
        next();
        assertTrue(on(() -> form.isShowing()));
        on(() -> {
            form.serialField.setText("A-77");
            form.versionField.setText("2.x");
            return null;
        });
        next();
        assertTrue(on(() -> form.isShowing()));
        on(() -> {
            form.versionField.setText("2.2");
            return null;
        });
        next();
        assertTrue(on(() -> find(AntennaRowChecker.class).isShowing()));
        assertEquals("A-77", flow.getSummary()[2]);
        assertEquals("2.2", flow.getSummary()[4]);
        assertFalse(flow.isAutoMode());
    }

    @Test
    void antennaListPrintsThroughThePrintDialog() throws Exception {
        open();
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        for (String name : flow.getNames()) {
            Vector<String> row = new Vector<String>();
            row.add(name);
            row.add(flow.controller.getAscu().getMinTilt("AM65") + "");
            row.add(flow.getValueFor(name));
            rows.add(row);
        }
        AntennaListPrinter printer = new AntennaListPrinter(rows, false, "Antenna list");
        on(() -> {
            printer.print();
            return null;
        });
        String text = printer.getText();
        assertTrue(text.matches("(?s).*\\bANT3 +0 +6\\.5\\n.*"), text);
        JDialog preview = on(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Antenna list".equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        assertTrue(preview != null);
        SwingUtilities.invokeAndWait(preview::dispose);
    }
}
