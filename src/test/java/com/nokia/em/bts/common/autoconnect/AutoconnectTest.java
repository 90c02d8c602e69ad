/*
 * Runs the autoconnection features against a station steered by keys such as `autoconnect.failAt`
 * and `autoconnect.stepMillis`. Each test gets a fresh station and program start in `setUp`, and
 * windows are closed afterwards. Controllers are looked up in ActionControllers by action class.
 * The parameters controller applies changes to the station and reports DONE, FAILED or NO_CHANGES.
 * The procedure controller runs the steps with a five-item progress model that stop and start act
 * on.
 */
package com.nokia.em.bts.common.autoconnect;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.PlugInSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataType;
import com.nokiasiemens.widgets.progress.models.ProgressItem;

/** Autoconnection from the program's start on the station stand-in. */
public class AutoconnectTest {
    /**
     * A per-test folder for export, import and snapshot files.
     */
    @TempDir
    Path tmp;
    BaseStation station;

    @BeforeEach
    void setUp() throws Exception {
        station = station();
        start(new ConnectionManager(station));
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    /**
     * Runs the parameters action on the event thread with a null event, then returns the
     * controller registered for that action.
     */
    AutoconnectController parameters() throws Exception {
        edt(() -> ((AutoconnectionParametersAction) ActionRegistry.get(AutoconnectionParametersAction.class))
                .actionPerformed(null));
        return (AutoconnectController) ActionControllers.getController(AutoconnectionParametersAction.class);
    }

    /**
     * Fetches the procedure controller without running its action. Tests call
     * `startAutoconnection` or `save` on it directly.
     */
    AutoconnectSnapshotController procedure() {
        return (AutoconnectSnapshotController) ActionControllers.getController(AutoconfigurationAction.class);
    }

    @Test
    void parametersShowTheStationsSettingsAndApplyTheChangedOnes() throws Exception {
        AutoconnectController controller = parameters();
        AutoconnectModel model = controller.getAutoconnectModel();
        assertTrue(((Window) controller.getView()).isVisible());
        // The model is filled from the station: BTS id 1021, site RS-01, address 10.20.30.40.
        assertEquals("1021", model.getHwState().getBtsId());
        assertEquals("RS-01", model.getSiteId());
        assertEquals("10.20.30.40", model.getAddress());
        assertFalse(model.hasChanges());
        // With nothing changed, apply returns false and the result is NO_CHANGES.
        assertFalse(controller.apply());
        assertEquals(AutoconnectController.NO_CHANGES, controller.getResult());

        // Changing the DHCP count makes the model changed and complete. Apply returns true and the
        // result arrives later as DONE. The station and the hardware state then both hold 30, and
        // the model has no pending changes.
        model.getExpectedState().setDhcpIpCount("30");
        assertTrue(model.hasChanges() && model.isComplete());
        assertTrue(controller.apply());
        waitFor(() -> AutoconnectController.DONE.equals(controller.getResult()));
        assertEquals("30", station.get("autoconnect.dhcpIpCount"));
        assertEquals("30", model.getHwState().getDhcpIpCount());
        assertFalse(model.hasChanges());
    }

    @Test
    void theStationsRefusalComesBackAsFailed() throws Exception {
        AutoconnectController controller = parameters();
        AutoconnectModel model = controller.getAutoconnectModel();
        // 40 exceeds the 32 bits of an IPv4 address, so the station refuses it. The result becomes
        // FAILED and the station keeps 24.
        model.getExpectedState().setPifPrefixLength("40");
        assertTrue(controller.apply());
        waitFor(() -> AutoconnectController.FAILED.equals(controller.getResult()));
        assertEquals("24", station.get("autoconnect.pifPrefixLength"));

        // `failAt` "address" makes the station refuse the address write, so the address stays
        // 10.20.30.40.
        station.set("autoconnect.failAt", "address");
        model.setPendingAddress("10.20.30.41");
        controller.apply();
        waitFor(() -> AutoconnectController.FAILED.equals(controller.getResult()));
        assertEquals("10.20.30.40", station.get("autoconnect.address"));
    }

    @Test
    void parametersRefreshWithoutASiteModelKeepsTheModelEmpty() throws Exception {
        // Starts again on a station with an empty serial number. Its model has no site model, and
        // a refresh leaves the address empty and the site id null.
        start(new ConnectionManager(station("serialNumber", "")));
        AutoconnectModel model = parameters().getAutoconnectModel();
        assertNull(model.getSiteModel());
        model.refresh();
        assertEquals("", model.getAddress());
        assertNull(model.getSiteId());
    }

    @Test
    void exportAndImportFailWhileTheElementNamesAreHidden() throws Exception {
        AutoconnectController controller = parameters();
        File file = tmp.resolve("autoconnect.xml").toFile();
        // Export fails with FAILED, and importing a one-element file also fails. Loading a missing
        // file returns null.
        assertFalse(controller.exportSettings(file));
        assertEquals(AutoconnectController.FAILED, controller.getResult());
        Files.write(file.toPath(), "<config><pifNetmask>255.255.255.0</pifNetmask></config>".getBytes("UTF-8"));
        assertFalse(controller.importSettings(file));
        assertNull(new AutoConnectConfigStore().load(tmp.resolve("missing.xml").toFile()));
        // A 24-bit prefix gives 255.255.255.0. A 30-bit prefix leaves 11111100 in the last octet,
        // giving 255.255.255.252. A null mask counts as prefix 0.
        assertEquals("255.255.255.0", Ipv4Utils.prefixToMask(24));
        assertEquals("255.255.255.252", Ipv4Utils.prefixToMask(30));
        assertEquals(0, Ipv4Utils.prefixLength(null));
    }

    @Test
    void registrationViewShowsTheStationsRegistrationAndReloadsAfterARequest() throws Exception {
        // The view's first label shows NOT REGISTERED. `execute` sets the request flag, reopening
        // the view clears it, and the label then reads REGISTERED.
        AutoconnectionRegistrationAction action =
                (AutoconnectionRegistrationAction) ActionRegistry.get(AutoconnectionRegistrationAction.class);
        edt(() -> action.actionPerformed(null));
        RegistrationView view = (RegistrationView) action.getPresenter().getView();
        assertTrue(view.isVisible());
        JLabel value = (JLabel) view.getContentPane().getComponent(0);
        waitFor(() -> "NOT REGISTERED".equals(value.getText()));

        edt(() -> view.setVisible(false));
        action.execute();
        assertTrue(action.isRegistrationRequested());
        edt(() -> action.actionPerformed(null));
        assertFalse(action.isRegistrationRequested());
        waitFor(() -> "REGISTERED".equals(value.getText()));
    }

    @Test
    void autoconfigurationRunsTheProcedureWithItsProgress() throws Exception {
        // A 300 ms step keeps the procedure slow enough for the listener to see the last step at
        // 60 percent.
        station.set("autoconnect.stepMillis", "300");
        AutoconnectModel parameters = parameters().getAutoconnectModel();
        parameters.getExpectedState().setDns("10.20.30.3");
        AutoconnectSnapshotController controller = procedure();
        AutoconnectState state = (AutoconnectState) controller.getModel();
        ProgressModel progress = controller.progressView.getProgressModel();
        List<String> dnsAtTarget = new CopyOnWriteArrayList<String>();
        progress.addChangeListener(e -> {
            if (progress.getPercentageComplete(ProgressModel.LAST_STEP) == 60 && dnsAtTarget.isEmpty()) {
                dnsAtTarget.add(station.get("autoconnect.dns"));
            }
        });
        edt(() -> ((AutoconfigurationAction) ActionRegistry.get(AutoconfigurationAction.class)).actionPerformed(null));
        assertTrue(state.isRunning());
        waitFor(() -> state.getStatus() == AutoconnectState.Status.COMPLETED);
        assertFalse(state.isRunning());
        waitFor(() -> progress.getPercentageComplete(ProgressModel.LAST_STEP) == 100);
        // The fifth progress item is COMPLETED. The station becomes REGISTERED and the hardware
        // state takes the new name and DNS.
        assertEquals(ProgressItem.COMPLETED, progress.getProgressItems().get(4).getType());
        waitFor(() -> "REGISTERED".equals(station.get("autoconnect.registration")));
        assertEquals("RIVERSIDE-1", parameters.getHwState().getBtsName());
        assertEquals("[10.20.30.3]", dnsAtTarget.toString());
        assertEquals("10.20.30.3", parameters.getHwState().getDns());
    }

    @Test
    void aFailingStationFailsTheProcedure() throws Exception {
        // `failAt` "target" fails the procedure and leaves the fifth progress item disabled.
        station.set("autoconnect.failAt", "target");
        AutoconnectSnapshotController controller = procedure();
        AutoconnectState state = (AutoconnectState) controller.getModel();
        controller.startAutoconnection();
        waitFor(() -> state.getStatus() == AutoconnectState.Status.FAILED);
        ProgressModel progress = controller.progressView.getProgressModel();
        waitFor(() -> progress.getProgressItems().get(4).getType() == ProgressModel.DISABLED);
    }

    @Test
    void stopReleasesTheStationsScenarioAndClearsTheStepsUntilTheNextStart() throws Exception {
        // A 400 ms step keeps the procedure running long enough to be stopped.
        station.set("autoconnect.stepMillis", "400");
        AutoconnectSnapshotController controller = procedure();
        AutoconnectState state = (AutoconnectState) controller.getModel();
        controller.startAutoconnection();
        // The content pane's third component holds the buttons: index 1 stops and index 0 starts.
        Component[] buttons = ((Container) controller.progressView.getContentPane().getComponent(2)).getComponents();
        edt(() -> ((JButton) buttons[1]).doClick());
        // Stopping sets STOPPED and clears every progress item. Starting again rebuilds the five
        // items. The final stop leaves the procedure stopped before windows close.
        assertEquals(AutoconnectState.Status.STOPPED, state.getStatus());
        assertFalse(state.isRunning());
        waitFor(() -> controller.progressView.getProgressModel().getProgressItemCount() == 0);
        edt(() -> ((JButton) buttons[0]).doClick());
        assertTrue(state.isRunning());
        assertEquals(5, controller.progressView.getProgressModel().getProgressItemCount());
        edt(() -> ((JButton) buttons[1]).doClick());
    }

    @Test
    void aSnapshotSavesTheProgressReportIntoItsFolder() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<String>();
        // Records only starts, progress states and completion or cancellation, so the expected
        // order is start, progress 3, completed.
        SnapshotProgressListener listener = new SnapshotProgressListener() {
            public void startProgress(String task, int state, int timeout, boolean cancellable) {
                calls.add("start");
            }

            public void showProgress(String task, int state, boolean done) {
            }

            public void saverFinished(SnapshotParticipant participant) {
            }

            public void saverCancelled(SnapshotParticipant participant) {
            }

            public void updateProgress(String task, int state, boolean done) {
                calls.add("progress " + state);
            }

            public void saveCompleted(PlugInSnapshot snapshot) {
                calls.add("completed");
            }

            public void cancelCompleted(PlugInSnapshot snapshot) {
                calls.add("cancelled");
            }
        };
        File folder = tmp.resolve("snapshot").toFile();
        // The folder path is passed with a trailing separator, and the save creates the folder.
        procedure().save(folder.getPath() + File.separator, SnapshotDataType.Level.ALL_DATA, listener);
        waitFor(() -> calls.contains("completed"));
        assertEquals("[start, progress 3, completed]", calls.toString());
        assertTrue(folder.isDirectory());
    }
}
