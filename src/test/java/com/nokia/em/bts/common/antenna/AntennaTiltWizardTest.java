package com.nokia.em.bts.common.antenna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaTiltAction;
import com.nokia.em.bts.common.core.Main;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokiasiemens.widgets.text.PTextField;

public class AntennaTiltWizardTest {
    static BaseStation station;
    static AntennaTiltFlow flow;

    /** Starts the program on the station and opens the tilt wizard from its command. */
    static AntennaTiltFlow open(String... stationData) throws Exception {
        station = BaseStation.load(Paths.get("stubs/station.properties"));
        for (int i = 0; i < stationData.length; i += 2) {
            station.set(stationData[i], stationData[i + 1]);
        }
        SiteController site = Main.start(new ConnectionManager(station));
        SwingUtilities.invokeAndWait(site::start);
        AntennaTiltAction action = ActionRegistry.getRegisteredAction(AntennaTiltAction.class);
        SwingUtilities.invokeLater(action::activate);
        flow = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof AntennaModel && w.isShowing()) {
                    return all(w, AntennaFieldChecker.class).get(0).controller.flow;
                }
            }
            return null;
        });
        return flow;
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (flow != null) {
                flow.f_dialog.dispose();
            }
            ViewRegistry.getFrame().dispose();
        });
    }

    static <T> T on(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static <T> T waitFor(Callable<T> call) throws Exception {
        for (int i = 0; i < 400; i++) {
            T value = on(call);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, type));
            }
        }
        return found;
    }

    static <T> T find(Class<T> type) {
        return all(flow.f_dialog, type).get(0);
    }

    static void next() throws Exception {
        on(() -> {
            flow.f_dialog.nextButton.doClick();
            return null;
        });
    }

    /** Next up to the adjust page, once it lets the user go on. */
    static AntennaTiltPanel toAdjustPage() throws Exception {
        AntennaTiltPanel adjust = find(AntennaTiltPanel.class);
        while (!on(() -> adjust.isShowing())) {
            next();
        }
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        return adjust;
    }

    @Test
    void wizardShowsTheStationsAntennasAndChecksEachPage() throws Exception {
        open();
        AntennaFieldChecker record = find(AntennaFieldChecker.class);
        assertEquals("AM65-18", on(() -> record.inputField.getText()));
        assertEquals("2.1", on(() -> record.versionField.getText()));
        assertTrue(on(() -> record.isAutomatic() && record.inputField.isShowing()));

        next();
        AntennaRowChecker carriers = find(AntennaRowChecker.class);
        assertEquals("1", on(() -> carriers.selectedValue));
        assertEquals("[true, true, false]", on(() -> states(carriers.columns)));

        AntennaTiltPanel adjust = toAdjustPage();
        List<JComboBox> combos = all(adjust, JComboBox.class);
        List<PTextField> fields = all(adjust, PTextField.class);
        assertEquals("AM65", on(() -> combos.get(0).getSelectedItem()));
        assertEquals("XP90", on(() -> combos.get(1).getSelectedItem()));
        assertEquals("6.5", on(() -> fields.get(1).getText()));
        assertEquals(2.0f, (Float) adjust.getMinValues().get("2"));

        on(() -> {
            fields.get(0).setText("10.5");
            return null;
        });
        next();
        assertTrue(on(() -> adjust.isShowing()));
        on(() -> {
            fields.get(0).setText("9.5");
            return null;
        });
        next();
        assertTrue(on(() -> flow.tiltStep.statusLabel.isShowing()));
        assertEquals("9.5", flow.getTableData()[1][AntennaTiltFlow.STR_LOW_ANGLE]);
    }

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
        AntennaRowChecker carriers = find(AntennaRowChecker.class);
        on(() -> {
            carriers.addButton.doClick();
            carriers.columns[2].doClick();
            return null;
        });
        assertEquals(AntennaTableEditor.STATUS_ADDED, on(() -> ((AntennaTableEditor) carriers.controller)
                .findStatus(carriers.getDefaultText(), "ANT3")));
        next();
        assertTrue(on(() -> carriers.isShowing()));
        on(() -> {
            carriers.model.setValueAt("x3", 2, 0);
            return null;
        });
        next();
        assertTrue(on(() -> carriers.isShowing()));
        on(() -> {
            carriers.model.setValueAt("3", 2, 0);
            return null;
        });
        next();
        assertTrue(on(() -> find(AntennaTiltPanel.class).isShowing()));
        assertEquals("3", flow.getTableData()[2][AntennaTiltFlow.STR_GAIN]);
    }

    @Test
    void applyAndCalibrateTiltTheStationsAntennas() throws Exception {
        open();
        AntennaTiltPanel adjust = toAdjustPage();
        on(() -> {
            all(adjust, PTextField.class).get(0).setText("7.5");
            return null;
        });
        next();
        TiltStep tilt = flow.tiltStep;
        on(() -> {
            tilt.applyButton.doClick();
            return null;
        });
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        assertEquals("TILTING", flow.controller.getState());
        assertEquals(-2f, flow.controller.getTiltValue("ANT1"));
        next();
        waitFor(() -> "7.5".equals(tilt.tilts.getRowCount() > 0 ? tilt.tilts.getValueAt(0, 1) : null));
        assertEquals("7.5", station.get("antenna.1.tilt"));
        assertEquals("7.5", station.get("antenna.2.tilt"));
        assertFalse(flow.controller.isTiltRunning());
        on(() -> {
            flow.f_dialog.finishButton.doClick();
            return null;
        });
        assertFalse(on(() -> flow.f_dialog.isShowing()));
    }

    @Test
    void refusedSettingsFailTheTiltUntilReset() throws Exception {
        open();
        toAdjustPage();
        next();
        station.set("antenna.type.1.name", "AM66");
        on(() -> {
            flow.tiltStep.applyButton.doClick();
            return null;
        });
        waitFor(() -> flow.tiltStep.resetButton.isEnabled() && !flow.tiltStep.applyButton.isEnabled());
        assertFalse(flow.isTiltEnabled());
        assertFalse(on(() -> flow.f_dialog.nextButton.isEnabled()));
        on(() -> {
            flow.tiltStep.resetButton.doClick();
            return null;
        });
        waitFor(() -> flow.tiltStep.applyButton.isEnabled());
        assertEquals("4.0", station.get("antenna.1.tilt"));
    }

    @Test
    void faultyAntennaKeepsTheTiltUnfinished() throws Exception {
        open("antenna.2.fault", "motor jammed");
        toAdjustPage();
        next();
        on(() -> {
            flow.tiltStep.applyButton.doClick();
            return null;
        });
        waitFor(() -> flow.f_dialog.nextButton.isEnabled());
        next();
        waitFor(() -> flow.tiltStep.statusLabel.getText().equals("The tilt of AM65-18 could not be finished."));
        assertTrue(flow.controller.isTiltRunning());
        assertEquals("4.0", station.get("antenna.1.tilt"));
    }
}
