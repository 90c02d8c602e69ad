/*
 * Holds the tilt wizard's shared test helpers and its end-to-end tests. `open` builds a station,
 * starts the program on it and activates the tilt command, then polls until the wizard's record
 * page exposes the flow. The static `station` and `flow` are overwritten by every `open`; `page`,
 * `next` and `toAdjustPage` all act on that latest flow's dialog. The tests walk the pages in
 * order: record, carriers, adjust and tilt step. At each step they check that bad input keeps the
 * current page showing, and they read the station's keys after applying.
 */
package com.nokia.em.bts.common.antenna;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaTiltAction;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokiasiemens.widgets.text.PTextField;

public class AntennaTiltWizardTest {
    /**
     * The station of the last `open`, read and changed by tests to steer or check its answers.
     */
    static BaseStation station;
    /**
     * The flow of the last `open`. It is also read by AntennaFormTest.
     */
    static AntennaTiltFlow flow;

    /** Starts the program on the station and opens the tilt wizard from its command. */
    static AntennaTiltFlow open(String... stationData) throws Exception {
        // `stationData` goes to `station()` as key/value pairs, for example "antenna.2.fault",
        // "motor jammed".
        station = station(stationData);
        start(new ConnectionManager(station));
        AntennaTiltAction action = ActionRegistry.getRegisteredAction(AntennaTiltAction.class);
        // `later` queues the activation without waiting for it, so the dialog is then found by
        // polling.
        later(action::activate);
        // `waitFor` keeps polling while the lambda returns null, which happens until the wizard
        // dialog exists.
        flow = waitFor(() -> {
            AntennaModel dialog = find(AntennaModel.class);
            return dialog == null ? null : find(dialog, AntennaFieldChecker.class).controller.flow;
        });
        return flow;
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    /** The wizard's page of the type. */
    static <T> T page(Class<T> type) {
        return find(flow.f_dialog, type);
    }

    static void next() throws Exception {
        // Clicks only; it does not wait for a page change. Callers check `isShowing` afterwards.
        edt(() -> flow.f_dialog.nextButton.doClick());
    }

    /** Next up to the adjust page, once it lets the user go on. */
    static AntennaTiltPanel toAdjustPage() throws Exception {
        // Keeps clicking Next until the adjust page shows. The loop has no bound, so a page that
        // refuses Next would keep it running. It then waits for Next to be enabled on the adjust
        // page.
        AntennaTiltPanel adjust = page(AntennaTiltPanel.class);
        while (!edt(() -> adjust.isShowing())) {
            next();
        }
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        return adjust;
    }

    @Test
    void wizardShowsTheStationsAntennasAndChecksEachPage() throws Exception {
        open();
        AntennaFieldChecker record = page(AntennaFieldChecker.class);
        // The record page is filled from the station: type AM65-18, version 2.1, automatic mode
        // with the input field visible.
        assertEquals("AM65-18", edt(() -> record.inputField.getText()));
        assertEquals("2.1", edt(() -> record.versionField.getText()));
        assertTrue(edt(() -> record.isAutomatic() && record.inputField.isShowing()));

        next();
        AntennaRowChecker carriers = page(AntennaRowChecker.class);
        // The carriers page preselects "1" and checks the first two of its three columns.
        assertEquals("1", edt(() -> carriers.selectedValue));
        assertEquals("[true, true, false]", edt(() -> states(carriers.columns)));

        AntennaTiltPanel adjust = toAdjustPage();
        List<JComboBox> combos = all(adjust, JComboBox.class);
        List<PTextField> fields = all(adjust, PTextField.class);
        assertEquals("AM65", edt(() -> combos.get(0).getSelectedItem()));
        assertEquals("XP90", edt(() -> combos.get(1).getSelectedItem()));
        assertEquals("6.5", edt(() -> fields.get(1).getText()));
        // The minimum values are keyed by string and hold Float values; carrier "2" has 2.0.
        assertEquals(2.0f, (Float) adjust.getMinValues().get("2"));

        // A tilt of 10.5 is refused and the page stays. 9.5 is accepted and reaches the tilt step,
        // and row 1's low-angle column then holds "9.5".
        edt(() -> fields.get(0).setText("10.5"));
        next();
        assertTrue(edt(() -> adjust.isShowing()));
        edt(() -> fields.get(0).setText("9.5"));
        next();
        assertTrue(edt(() -> flow.tiltStep.statusLabel.isShowing()));
        assertEquals("9.5", flow.getTableData()[1][AntennaTiltFlow.STR_LOW_ANGLE]);
    }

    /**
     * Renders each box's selection as a list string, for example "[true, true, false]".
     */
    static String states(JCheckBox[] boxes) {
        List<Boolean> s = new ArrayList<Boolean>();
        for (JCheckBox b : boxes) {
            s.add(b.isSelected());
        }
        return s.toString();
    }

    @Test
    void carrierPageRefusesBlankAndNonIntegerCarriers() throws Exception {
        open();
        next();
        AntennaRowChecker carriers = page(AntennaRowChecker.class);
        edt(() -> {
            // Adding a row and clicking the third column makes the editor report ANT3 as
            // STATUS_ADDED.
            carriers.addButton.doClick();
            carriers.columns[2].doClick();
        });
        assertEquals(AntennaTableEditor.STATUS_ADDED, edt(() -> ((AntennaTableEditor) carriers.controller)
                .findStatus(carriers.getDefaultText(), "ANT3")));
        // The new row's blank carrier blocks Next, and so does "x3". Once the value is "3" the
        // adjust page shows and row 2's gain column holds "3".
        next();
        assertTrue(edt(() -> carriers.isShowing()));
        edt(() -> carriers.model.setValueAt("x3", 2, 0));
        next();
        assertTrue(edt(() -> carriers.isShowing()));
        edt(() -> carriers.model.setValueAt("3", 2, 0));
        next();
        assertTrue(edt(() -> page(AntennaTiltPanel.class).isShowing()));
        assertEquals("3", flow.getTableData()[2][AntennaTiltFlow.STR_GAIN]);
    }

    @Test
    void applyAndCalibrateTiltTheStationsAntennas() throws Exception {
        open();
        AntennaTiltPanel adjust = toAdjustPage();
        edt(() -> all(adjust, PTextField.class).get(0).setText("7.5"));
        next();
        TiltStep tilt = flow.tiltStep;
        // Apply puts the controller in TILTING with a tilt value of -2 for ANT1. Next then runs
        // the tilt, which ends when the first table row shows "7.5".
        edt(() -> tilt.applyButton.doClick());
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        assertEquals("TILTING", flow.controller.getState());
        assertEquals(-2f, flow.controller.getTiltValue("ANT1"));
        next();
        waitFor(() -> "7.5".equals(tilt.tilts.getRowCount() > 0 ? tilt.tilts.getValueAt(0, 1) : null));
        // Both of the station's antennas end at 7.5 and no tilt is left running. Finish then
        // closes the wizard.
        assertEquals("7.5", station.get("antenna.1.tilt"));
        assertEquals("7.5", station.get("antenna.2.tilt"));
        assertFalse(flow.controller.isTiltRunning());
        edt(() -> flow.f_dialog.finishButton.doClick());
        assertFalse(edt(() -> flow.f_dialog.isShowing()));
    }

    @Test
    void refusedSettingsFailTheTiltUntilReset() throws Exception {
        open();
        toAdjustPage();
        next();
        // The antenna type is changed on the station after the tilt step is reached, so apply is
        // refused. Reset becomes enabled and apply disabled, the flow reports tilt disabled, and
        // Next stays off. After reset, apply returns and the station tilt is still 4.0.
        station.set("antenna.type.1.name", "AM66");
        edt(() -> flow.tiltStep.applyButton.doClick());
        waitFor(() -> flow.tiltStep.resetButton.isEnabled() && !flow.tiltStep.applyButton.isEnabled());
        assertFalse(flow.isTiltEnabled());
        assertFalse(edt(() -> flow.f_dialog.nextButton.isEnabled()));
        edt(() -> flow.tiltStep.resetButton.doClick());
        waitFor(() -> flow.tiltStep.applyButton.isEnabled());
        assertEquals("4.0", station.get("antenna.1.tilt"));
    }

    @Test
    void faultyAntennaKeepsTheTiltUnfinished() throws Exception {
        // A fault on antenna 2 leaves the status naming AM65-18 as unfinished. The tilt is still
        // reported running, and antenna 1 keeps its 4.0 tilt.
        open("antenna.2.fault", "motor jammed");
        toAdjustPage();
        next();
        edt(() -> flow.tiltStep.applyButton.doClick());
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        next();
        waitFor(() -> flow.tiltStep.statusLabel.getText().equals("The tilt of AM65-18 could not be finished."));
        assertTrue(flow.controller.isTiltRunning());
        assertEquals("4.0", station.get("antenna.1.tilt"));
    }
}
