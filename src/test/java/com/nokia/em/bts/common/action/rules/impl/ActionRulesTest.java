/*
 * Checks that menu commands become enabled, disabled, shown or hidden as the stub station's state
 * properties change. startOn builds a station with the given key-value overrides and starts the
 * program on it. item looks up a command's menu item, and expect polls on the event thread until
 * that item matches. Station changes can therefore reach the menu asynchronously. Each test
 * changes properties in steps and checks the menu state after each step.
 */
package com.nokia.em.bts.common.action.rules.impl;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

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
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

class ActionRulesTest {
    /**
     * Set by startOn; tests change its properties directly to drive the rules.
     */
    BaseStation station;

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    void startOn(String... state) throws Exception {
        station = station(state);
        start(new ConnectionManager(station));
    }

    /** The menu item of the command: its key (Tools menu) or its text. */
    static JMenuItem item(Object key) {
        // Searches each top-level menu's popup (its first sub-element), one level deep.
        for (MenuElement menu : ViewRegistry.getFrame().getJMenuBar().getSubElements()) {
            for (MenuElement e : menu.getSubElements()[0].getSubElements()) {
                Action a = ((JMenuItem) e).getAction();
                // String keys match an item's text; class keys match the action's key by
                // reference. For example, "Commissioning" matches by text and
                // AntennaTiltAction.class by key.
                if (key.equals(((JMenuItem) e).getText()) || a instanceof BTSAction && ((BTSAction) a).getKey() == key) {
                    return (JMenuItem) e;
                }
            }
        }
        // No matching item fails the test with the key as the message.
        throw new AssertionError(key);
    }

    /** Waits until the item is enabled and visible as given. */
    static void expect(Object key, boolean enabled, boolean visible) throws Exception {
        // The item is looked up again on each probe; waitFor fails the test if both flags do not
        // match within its limit.
        waitFor(() -> item(key).isEnabled() == enabled && item(key).isVisible() == visible);
    }

    @Test
    void commandsFollowTheStationsState() throws Exception {
        startOn();
        expect(AntennaTiltAction.class, true, true);
        expect("Commissioning", false, true);
        expect(AutoFillAction.class, true, false); // the vendor property's key is blank: never set
        // Changing the operational state disables antenna tilt and enables Commissioning.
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
        // A change to the autoconnection settings, followed by a refresh, disables
        // autoconfiguration again.
        AutoconnectModel model = ((AutoconnectController) ActionControllers
                .getController(AutoconnectionParametersAction.class)).getAutoconnectModel();
        model.getSettings().put("vlan", "1");
        model.refresh();
        expect(AutoconfigurationAction.class, false, true);
    }

    @Test
    void updateAndAutoconfigurationDisableCommandsWhileTheyRun() throws Exception {
        // Longer step times keep the update and the autoconfiguration running long enough for the
        // disabled state to be seen.
        startOn("swupdate.stepMillis", "400", "autoconnect.stepMillis", "300");
        File file = Files.createTempFile("sw", ".bin").toFile();
        file.deleteOnExit();
        station.getSoftwareUpdate().start(file.getPath(), false);
        // The command is expected disabled while the update runs and enabled again once it ends.
        expect(AntennaUploadAction.class, false, true);
        expect(AntennaUploadAction.class, true, true);
        assertEquals("72", station.get("state.swupdate"));
        // The action is run directly on the event thread with a null event.
        edt(() -> ((BTSAction) ActionRegistry.get(AutoconfigurationAction.class)).actionPerformed(null));
        expect(AutoconnectionRegistrationAction.class, false, true);
        expect(AutoconnectionRegistrationAction.class, true, true);
        assertEquals("COMPLETED", station.get("state.autoconnection"));
    }

    @Test
    void updateWhoseStopIsBlockedDisablesTheUpdateCommand() throws Exception {
        startOn("swupdate.running", "a,b", "swupdate.stopBlocked", "true");
        BTSAction action = ActionRegistry.getAction(SoftwareUpdateAction.class);
        // Run with later because the action may open a modal window, which would block a waiting
        // call.
        later(() -> action.actionPerformed(null));
        expect(SoftwareUpdateAction.class, false, true);
        // Cancelling the update that could not be stopped re-enables the command.
        station.getSoftwareUpdate().cancel();
        expect(SoftwareUpdateAction.class, true, true);
    }

    @Test
    void stationTypeHidesCommands() throws Exception {
        // These station flags hide the antenna commands but leave them enabled.
        startOn("state.smallCell", "true", "state.flexiLite", "true");
        expect(AntennaConnectAction.class, true, false);
        expect(AntennaUploadAction.class, true, false);
    }

    @Test
    void siteWithoutConfigurationOrOfflineState() throws Exception {
        startOn("serialNumber", "");
        expect(BTSLogAction.class, false, true);
        // A second start with no station: the log command becomes enabled and antenna tilt
        // disabled.
        start(new ConnectionManager(null));
        expect(BTSLogAction.class, true, true);
        expect(AntennaTiltAction.class, false, true);
    }
}
