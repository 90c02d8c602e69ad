/*
 * Checks the hardware validator's alarm conditions and four alarm checks against what a simulated
 * station has raised and cleared. The validator is taken from the runtime's hardware-model service
 * after AlarmPanelTest has started the application, so each test sees the alarms of the station it
 * started. With the default station all four checks fail; with one more raised alarm they all
 * pass.
 */
package com.nokia.em.bts.common.hwmodel;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.view.alarm.AlarmPanelTest;
import com.nokia.em.poseidon.PoseidonRuntime;

public class HWValidatorTest {

    private static HWValidator validator() {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getValidator();
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void checksAnswerFromTheStationsRaisedAndClearedAlarms() throws Exception {
        AlarmPanelTest.startOnStation();
        HWValidator validator = validator();
        // Conditions are looked up by path; a condition can exist without an active alarm, and a
        // path that was never reported has no condition at all.
        assertTrue(validator.findCondition("RIVERSIDE/FSMF-1/FAULT-1001").hasAlarm());
        assertFalse(validator.findCondition("RIVERSIDE/FRGT-1/TIMEOUT-2").hasAlarm());
        assertFalse(validator.hasCondition("RIVERSIDE/FRGT-1/STATUS-4"));
        assertFalse(new AlarmRaisedNotClearedCheck(validator).check());
        assertFalse(new AlarmRaisedNotClearedAltCheck(validator).check());
        assertFalse(new NoAlarmCheck(validator).check());
        assertFalse(new NoAlarmAltCheck(validator).check());
    }

    @Test
    void alarmsRaisedAndNoneClearedPassBothChecks() throws Exception {
        // One extra alarm is raised on the station, and the test waits until the alarm list holds
        // 4 entries before it reads the validator.
        AlarmPanelTest.startWithAlarms(station("alarm.7", "raise|RIVERSIDE/FSMF-1/FAULT-7|RIVERSIDE/FSMF-1"),
                () -> AlarmPanelTest.alarms().size() == 4);
        HWValidator validator = validator();
        assertTrue(new AlarmRaisedNotClearedCheck(validator).check());
        assertTrue(new AlarmRaisedNotClearedAltCheck(validator).check());
        assertTrue(new NoAlarmCheck(validator).check());
        assertTrue(new NoAlarmAltCheck(validator).check());
    }
}
