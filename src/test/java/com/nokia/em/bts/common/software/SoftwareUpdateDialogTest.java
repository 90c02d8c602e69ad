/*
 * Exercises the software update dialog: choosing and unpacking a package, following an update
 * already running on a simulated station, stopping it and closing the dialog, and starting an
 * install; the controller is also run offline. The dialog is opened through its registered action
 * and reached through its package-visible fields, and the private ones through reflection. The
 * station's update state and the dialog's status panel are compared at each step, with waits,
 * because updates report from other threads.
 */
package com.nokia.em.bts.common.software;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.AntennaUploadAction;
import com.nokia.em.bts.common.action.impl.SoftwareUpdateAction;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.open.OpenFileChooser;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.connection.StationUpdate;
import com.nokiasiemens.widgets.balloon.Balloon;

public class SoftwareUpdateDialogTest {

    /** Opens the dialog from the main window's command. */
    private static SoftwareUpdateDialog open() throws Exception {
        final BTSAction action = ActionRegistry.getAction(SoftwareUpdateAction.class);
        // Run asynchronously so the test thread can wait for the dialog the action opens.
        later(() -> action.actionPerformed(null));
        return waitFor(() -> find(SoftwareUpdateDialog.class));
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void choosePackageRefusesBadNamesAndUnpacksZip() throws Exception {
        Path dir = Files.createTempDirectory("swu");
        // A name unique to this run, so that a file left by an earlier run cannot make the check
        // at the end of the unpacking pass.
        String evil = "evil-" + System.nanoTime() + ".txt";
        File zip = dir.resolve("pkg.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../" makes this entry point outside the folder the zip is unpacked into.
            put(out, "../" + evil, "x");
            put(out, "payload/app.bin", "binary");
            put(out, "release.txt", "release=R1\ntype=LTE\nitem=app.bin;1.0\n");
        }
        startOnStation();
        final SoftwareUpdateDialog d = open();

        // Selecting the first entry of the selector opens the package chooser.
        later(() -> d.fileSelector.setSelectedIndex(0));
        final OpenFileChooser chooser = waitFor(() -> find(OpenFileChooser.class));

        // a name with a bad character, then a missing file: refused, the chooser stays
        assertFalse(approve(chooser, new File(dir.toFile(), "pk\u00e9.zip")));
        assertTrue(((Balloon) field(d, "balloon")).isShowing());
        assertFalse(approve(chooser, new File(dir.toFile(), "missing.zip")));
        assertTrue(((Balloon) field(d, "balloon")).isShowing());

        // the zip is unpacked (the entry outside the folder skipped) with the progress window, and its
        // description parsed; the hidden version strings then refuse the release
        assertFalse(approve(chooser, zip));
        assertNotNull(d.progressWindow);
        assertTrue(new File(d.tempFolder, "payload/app.bin").isFile());
        assertTrue(new File(d.tempFolder, "release.txt").isFile());
        // The escaping entry would land next to the unpack folder; it must not be there.
        assertFalse(new File(d.tempFolder.getParentFile(), evil).exists());
        assertEquals("R1", d.releaseKey);
        assertEquals("app.bin", d.fileList.get(0).getName());

        edt(chooser::cancelSelection);
        waitFor(() -> !chooser.isShowing());
        // After the chooser is cancelled, the selector still holds exactly one entry.
        assertEquals(1, d.fileSelector.getItemCount());
    }

    @Test
    void followStopAndCloseStationUpdate() throws Exception {
        // The station starts with an update of these eight files already running and advancing one
        // step every 500 ms.
        BaseStation station = station("swupdate.running", "a.bin,b.bin,c.bin,d.bin,e.bin,f.bin,g.bin,h.bin",
                "swupdate.stepMillis", "500");
        start(new ConnectionManager(station));
        // the station's update runs from its start: the antenna upload command is disabled without the dialog
        final BTSAction upload = ActionRegistry.getAction(AntennaUploadAction.class);
        // The Tools menu is taken to be the second menu of the main window's bar.
        final JMenu tools = ViewRegistry.getFrame().getJMenuBar().getMenu(1);
        // Finds the menu item by action identity, not by text, and fails with an AssertionError
        // when no item carries the upload action.
        final Callable<JMenuItem> uploadItem = () -> {
            for (int i = 0; i < tools.getItemCount(); i++) {
                if (tools.getItem(i).getAction() == upload) {
                    return tools.getItem(i);
                }
            }
            throw new AssertionError();
        };
        waitFor(() -> !uploadItem.call().isEnabled());
        final SoftwareUpdateDialog d = open();
        final UpdateStatusPanel panel = (UpdateStatusPanel) field(d, "stateObserver");
        final JButton cancel = (JButton) field(d, "cancelButton");

        // Waits until at least one file has loaded and Cancel is enabled, so the stop below
        // happens mid-update.
        waitFor(() -> panel.progressBar.getValue() >= 1 && cancel.isEnabled());
        assertEquals("LOADING", panel.stateLabel.getText());

        // Cancel stops the station's update
        edt(() -> cancel.doClick());
        waitFor(() -> "STOPPED".equals(panel.stateLabel.getText()));
        StationUpdate update = station.getSoftwareUpdate();
        assertEquals(StationUpdate.STOPPED, update.getState());
        // The update stopped before every file was loaded, so Cancel really interrupted it.
        assertTrue(update.getLoaded() < update.getTotal());
        assertTrue(panel.isStopRequested());
        assertFalse(cancel.isEnabled());
        // Once the update has stopped, the antenna upload command is enabled again.
        waitFor(() -> uploadItem.call().isEnabled());

        // OK after the ended update hands the selector's entry to the station, which has no such file
        edt(() -> d.okButton.doClick());
        waitFor(() -> "FAILED".equals(panel.stateLabel.getText()));

        // Close asks for confirmation after a failed update, then closes
        later(closeButton(d)::doClick);
        JOptionPane confirm = waitFor(() -> find(JOptionPane.class));
        // The first option of the confirmation box is taken as the yes answer.
        JButton yes = (JButton) confirm.getOptions()[0];
        edt(() -> yes.doClick());
        waitFor(() -> !d.isShowing());
    }

    @Test
    void installButtonStartsUpdate() throws Exception {
        BaseStation station = station();
        start(new ConnectionManager(station));
        final SoftwareUpdateDialog d = open();
        final UpdateStatusPanel panel = (UpdateStatusPanel) field(d, "stateObserver");
        final JButton install = (JButton) field(d, "installButton");
        edt(() -> install.doClick());
        // the station is handed the selector's entry, which it has no file for
        waitFor(() -> "FAILED".equals(panel.stateLabel.getText()));
        assertEquals(StationUpdate.FAILED, station.getSoftwareUpdate().getState());
    }

    @Test
    void updateOfflineFailsAndClosingMustBeConfirmed() throws Exception {
        // Without a station the update fails; the dialog's controller and state are used directly
        // here, with no window.
        AppFlags.init(new ConnectionManager(null));
        SoftwareUpdateState state = new SoftwareUpdateState();
        SoftwareUpdateController controller = new SoftwareUpdateController(state);
        controller.startUpdate("pkg.zip", true);
        waitFor(() -> state.getStatus() == UpdateStatus.FAILED);
        // A failed update is no longer running, yet closing still needs confirmation.
        assertFalse(controller.isUpdateRunning(true));
        assertTrue(controller.isCloseConfirmRequired());
    }

    private static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /** Approves the file in the chooser; true when the chooser closed. */
    private static boolean approve(final OpenFileChooser chooser, final File file) throws Exception {
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Flushes the event queue so that isShowing reflects the chooser's response to the
        // approval.
        edt(() -> { });
        return !chooser.isShowing();
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field is always looked up on SoftwareUpdateDialog, whatever the owner passed in, and
        // opened up so private fields can be read.
        Field f = SoftwareUpdateDialog.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
