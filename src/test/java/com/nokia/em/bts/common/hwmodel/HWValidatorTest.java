package com.nokia.em.bts.common.hwmodel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.view.alarm.AlarmPanelTest;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.poseidon.PoseidonRuntime;

public class HWValidatorTest {

    private static HWValidator validator() {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getValidator();
    }

    @AfterEach
    void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> ViewRegistry.getFrame().dispose());
    }

    @Test
    void checksAnswerFromTheStationsRaisedAndClearedAlarms() throws Exception {
        AlarmPanelTest.startOnStation();
        HWValidator validator = validator();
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
        BaseStation station = BaseStation.load(Paths.get("stubs/station.properties"));
        station.set("alarm.7", "raise|RIVERSIDE/FSMF-1/FAULT-7|RIVERSIDE/FSMF-1");
        AlarmPanelTest.startWithAlarms(station, () -> AlarmPanelTest.alarms().size() == 4);
        HWValidator validator = validator();
        assertTrue(new AlarmRaisedNotClearedCheck(validator).check());
        assertTrue(new AlarmRaisedNotClearedAltCheck(validator).check());
        assertTrue(new NoAlarmCheck(validator).check());
        assertTrue(new NoAlarmAltCheck(validator).check());
    }
}
