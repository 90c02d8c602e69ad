package com.nokia.em.bts.common.action.rules.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.*;
import com.nokia.em.bts.common.action.impl.developer.AutoFillAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.autoconnect.AutoconnectModel;
import com.nokia.em.bts.common.core.StartTest;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

class ActionRulesTest {
    BaseStation station;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DialogUtils.closeDialogs();
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                w.dispose();
            }
        });
    }

    void start(String... state) throws Exception {
        Properties data = BaseStation.load(Paths.get("stubs/station.properties")).getData();
        for (int i = 0; i < state.length; i += 2) {
            data.setProperty(state[i], state[i + 1]);
        }
        station = new BaseStation(data);
        StartTest.startSite(new ConnectionManager(station));
    }

    /** The menu item of the command: its key (Tools menu) or its text. */
    static JMenuItem item(Object key) {
        for (MenuElement menu : ViewRegistry.getFrame().getJMenuBar().getSubElements()) {
            for (MenuElement e : menu.getSubElements()[0].getSubElements()) {
                Action a = ((JMenuItem) e).getAction();
                if (key.equals(((JMenuItem) e).getText()) || a instanceof BTSAction && ((BTSAction) a).getKey() == key) {
                    return (JMenuItem) e;
                }
            }
        }
        throw new AssertionError(key);
    }

    /** Waits until the item is enabled and visible as given. */
    static void expect(Object key, boolean enabled, boolean visible) throws Exception {
        BooleanSupplier ok = () -> item(key).isEnabled() == enabled && item(key).isVisible() == visible;
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(ok.getAsBoolean(), key + " " + enabled + " " + visible);
    }

    @Test
    void commandsFollowTheStationsState() throws Exception {
        start();
        expect(AntennaTiltAction.class, true, true);
        expect("Commissioning", false, true);
        expect(AutoFillAction.class, true, false); // the vendor property's key is blank: never set
        station.set("state.operational", "37");
        expect(AntennaTiltAction.class, false, true);
        expect("Commissioning", true, true);
        station.set("state.fsmr3.FSMF", "true");
        expect(AutoconnectionRegistrationAction.class, true, false);
        station.set("state.trsSwSupported", "false");
        expect(AutoconnectionParametersAction.class, false, true);
        station.set("state.autoconnection", "");
        expect(AutoconfigurationAction.class, false, true);
        station.set("state.autoconnection", "NOT COMPLETED");
        expect(AutoconfigurationAction.class, true, true);
        AutoconnectModel model = ((AutoconnectController) ActionControllers
                .getController(AutoconnectionParametersAction.class)).getAutoconnectModel();
        model.getSettings().put("vlan", "1");
        model.refresh();
        expect(AutoconfigurationAction.class, false, true);
    }

    @Test
    void updateAndAutoconfigurationDisableCommandsWhileTheyRun() throws Exception {
        start("swupdate.stepMillis", "400", "autoconnect.stepMillis", "300");
        File file = Files.createTempFile("sw", ".bin").toFile();
        file.deleteOnExit();
        station.getSoftwareUpdate().start(file.getPath(), false);
        expect(AntennaUploadAction.class, false, true);
        expect(AntennaUploadAction.class, true, true);
        assertEquals("72", station.get("state.swupdate"));
        SwingUtilities.invokeAndWait(() -> ((BTSAction) ActionRegistry.get(AutoconfigurationAction.class))
                .actionPerformed(null));
        expect(AutoconnectionRegistrationAction.class, false, true);
        expect(AutoconnectionRegistrationAction.class, true, true);
        assertEquals("COMPLETED", station.get("state.autoconnection"));
    }

    @Test
    void updateWhoseStopIsBlockedDisablesTheUpdateCommand() throws Exception {
        start("swupdate.running", "a,b", "swupdate.stopBlocked", "true");
        BTSAction action = ActionRegistry.getAction(SoftwareUpdateAction.class);
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
        expect(SoftwareUpdateAction.class, false, true);
        station.getSoftwareUpdate().cancel();
        expect(SoftwareUpdateAction.class, true, true);
    }

    @Test
    void stationTypeHidesCommands() throws Exception {
        start("state.smallCell", "true", "state.flexiLite", "true");
        expect(AntennaConnectAction.class, true, false);
        expect(AntennaUploadAction.class, true, false);
    }

    @Test
    void siteWithoutConfigurationOrOfflineState() throws Exception {
        start("serialNumber", "");
        expect(BTSLogAction.class, false, true);
        StartTest.startSite(new ConnectionManager(null));
        expect(BTSLogAction.class, true, true);
        expect(AntennaTiltAction.class, false, true);
    }
}
