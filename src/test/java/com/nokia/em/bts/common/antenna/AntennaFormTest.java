/*
 * Drives the antenna tilt wizard's record page and the antenna list printer. It reuses the wizard
 * test's `open`, `page` and `next` helpers and reads its static `flow`, so every test here calls
 * `open()` first. Each test acts on the page's widgets inside `edt` calls and then checks widget
 * states, the flow's summary or the printed text. Windows are closed after each test.
 */
package com.nokia.em.bts.common.antenna;

import static com.nokia.em.bts.common.TestUi.*;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.flow;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.next;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.open;
import static com.nokia.em.bts.common.antenna.AntennaTiltWizardTest.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class AntennaFormTest {

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void formListenersSwitchClearAndNormalise() throws Exception {
        open();
        AntennaFieldChecker form = page(AntennaFieldChecker.class);
        // No option is chosen when the page opens, so the input field starts disabled. Clicking
        // the second option enables both the input and the apply button.
        assertFalse(edt(() -> form.inputField.isEnabled()));
        edt(() -> form.optionButtons[1].doClick());
        assertTrue(edt(() -> form.inputField.isEnabled() && form.applyButton.isEnabled()));
        // Clearing the input disables apply, so apply depends on a non-empty input as well as on
        // the option.
        edt(() -> form.inputField.setText(""));
        assertFalse(edt(() -> form.applyButton.isEnabled()));
        // Reset clears the serial field, deselects both options and leaves apply disabled.
        edt(() -> form.resetButton.doClick());
        assertEquals("", edt(() -> form.serialField.getText()));
        assertFalse(edt(() -> form.applyButton.isEnabled() || form.optionButtons[0].isSelected()
                || form.optionButtons[1].isSelected()));
        // Chooses the second option, fills the input, and then switches to the first option with a
        // padded, zero-led address. Apply then stays enabled.
        edt(() -> {
            form.optionButtons[1].doClick();
            form.inputField.setText("AM65-18");
            form.optionButtons[0].doClick();
            form.addressField.setText(" 010.001.2.030");
            for (FocusListener l : form.addressField.getFocusListeners()) {
                l.focusLost(new FocusEvent(form.addressField, FocusEvent.FOCUS_LOST));
            }
        });
        assertTrue(edt(() -> form.applyButton.isEnabled()));
        assertEquals("10.1.2.30", edt(() -> form.addressField.getText()));
    }

    @Test
    void manualRecordIsCheckedBeforeItIsStored() throws Exception {
        open();
        AntennaFieldChecker form = page(AntennaFieldChecker.class);
        edt(() -> {
            form.optionButtons[1].doClick();
            // A 33-character serial with a valid version is refused, and `next` leaves the page
            // showing. "A-77" with version "2.x" is refused too. Only "A-77" with "2.2" reaches
            // the row page.
            form.serialField.setText("123456789012345678901234567890123");
            form.versionField.setText("2.2");
        });
        next();
        assertTrue(edt(() -> form.isShowing()));
        edt(() -> {
            form.serialField.setText("A-77");
            form.versionField.setText("2.x");
        });
        next();
        assertTrue(edt(() -> form.isShowing()));
        edt(() -> form.versionField.setText("2.2"));
        next();
        assertTrue(edt(() -> page(AntennaRowChecker.class).isShowing()));
        // The summary holds the serial at index 2 and the version at index 4.
        assertEquals("A-77", flow.getSummary()[2]);
        assertEquals("2.2", flow.getSummary()[4]);
        // Choosing the manual option took the flow out of auto mode.
        assertFalse(flow.isAutoMode());
    }

    @Test
    void antennaListPrintsThroughThePrintDialog() throws Exception {
        open();
        // Builds one row per antenna name: the name, the minimum tilt of type AM65 (the same for
        // every row) and the flow's value for that name.
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        for (String name : flow.getNames()) {
            Vector<String> row = new Vector<String>();
            row.add(name);
            row.add(flow.controller.getAscu().getMinTilt("AM65") + "");
            row.add(flow.getValueFor(name));
            rows.add(row);
        }
        AntennaListPrinter printer = new AntennaListPrinter(rows, false, "Antenna list");
        edt(() -> printer.print());
        String text = printer.getText();
        // The `(?s)` flag lets `.*` cross line breaks, so the pattern matches a line anywhere in
        // the text that reads "ANT3", 0 and 6.5 separated by spaces. The text is also the failure
        // message.
        assertTrue(text.matches("(?s).*\\bANT3 +0 +6\\.5\\n.*"), text);
        // Printing also opens a preview dialog whose title is the list title passed to the
        // printer. It is disposed so that it does not stay up.
        Window preview = edt(() -> window(w -> w instanceof JDialog
                && "Antenna list".equals(((JDialog) w).getTitle())));
        assertTrue(preview != null);
        edt(preview::dispose);
    }
}
