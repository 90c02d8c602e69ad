/*
 * Drives the log save dialog that the program makes at start, through its Tools menu command, with
 * the station's `techlog.*` keys setting log contents and step speed. `setUp` moves the data
 * folder into the temp folder before start, then takes that start's dialog and its session
 * controller. Tests set a target path, save, and check the zip entries and table rows. They also
 * cover cancel, path validation, the close question, help, connection interruption, and snapshot
 * saves reported to a recording proxy. A save counts as ended once the controller has no pending
 * state and Save is enabled again.
 */
package com.nokia.em.bts.common.btslog;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokiasiemens.widgets.buttons.HelpButton;

/** The BTS-log save dialog from the program's start on the station stand-in. */
public class LogSaveDialogTest {
    @TempDir
    Path tmp;
    BaseStation station;
    SnapshotController controller;
    LogSaveDialog dialog;

    @BeforeEach
    void setUp() throws Exception {
        // Set before `start` so that the dialog's default path points into the temp data folder,
        // which the first test checks along with the folder's creation.
        PoseidonRuntime.getInstance().getProperties().setProperty("poseidon.data.dir", tmp.resolve("data").toString());
        station = station();
        start(new ConnectionManager(station));
        for (Window w : Window.getWindows()) {
            if (w instanceof LogSaveDialog) {
                dialog = (LogSaveDialog) w; // the last one made: this start's
            }
        }
        controller = dialog.session;
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    /** The modal window shown over the dialog (chooser, question or help box), once it is up. */
    JDialog waitForBox() throws Exception {
        // Polls for a modal dialog other than the save dialog itself.
        return (JDialog) waitFor(() -> window(w -> w != dialog && w instanceof JDialog && ((JDialog) w).isModal()));
    }

    /** Opens the dialog through the Tools menu command, then sets the target path. */
    File openAndSetPath(String name) throws Exception {
        open();
        File zip = tmp.resolve(name).toFile();
        edt(() -> dialog.pathField.setText(zip.getPath()));
        return zip;
    }

    void open() throws Exception {
        later(() -> {
            // The menu bar's second menu is Tools. Its item whose action is BTSLogAction is
            // clicked from a queued task, and the test then waits for the dialog to show.
            JMenu tools = ViewRegistry.getFrame().getJMenuBar().getMenu(1);
            for (Component c : tools.getMenuComponents()) {
                if (((JMenuItem) c).getAction() instanceof BTSLogAction) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        waitFor(dialog::isShowing);
    }

    void save() throws Exception {
        edt(() -> dialog.saveButton.doClick());
    }

    @Test
    void saveWritesStationLogArchiveAndShowsEachFileDone() throws Exception {
        open();
        assertEquals(tmp.resolve("data") + File.separator, dialog.getPathText());
        assertTrue(tmp.resolve("data").toFile().isDirectory());
        File zip = tmp.resolve("btslog.zip").toFile();
        edt(() -> dialog.pathField.setText(zip.getPath()));
        // Clicks the first radio button found in the dialog before saving.
        edt(() -> find(dialog, JRadioButton.class).doClick());
        save();
        waitFor(() -> !controller.hasPendingState() && dialog.saveButton.isEnabled());
        try (ZipFile z = new ZipFile(zip)) {
            // The zip holds three entries, and `ram/runtime.log` matches the station's
            // `techlog.text.2`. The table lists the three logs plus the zip, row 0 shows the
            // completed text with its suffix, and there are four row labels.
            assertEquals(3, z.size());
            assertEquals(station.get("techlog.text.2"), new String(
                    z.getInputStream(z.getEntry("ram/runtime.log")).readAllBytes(), StandardCharsets.UTF_8));
        }
        String[] names = { "syslog.log", "runtime.log", "alarm_history.log", "btslog.zip" };
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], dialog.tableModel.getValueAt(i, 0));
        }
        assertEquals(dialog.completedText + " " + dialog.statusSuffix, dialog.tableModel.getValueAt(0, 1));
        assertEquals(4, dialog.rowLabels.size());
    }

    @Test
    void fileMissingOnStationFailsItsRowOnly() throws Exception {
        // Without `techlog.text.2` the runtime log is skipped: the zip has two entries and only
        // row 1 shows failed.
        station.getData().remove("techlog.text.2");
        File zip = openAndSetPath("part.zip");
        save();
        waitFor(() -> !controller.hasPendingState() && dialog.saveButton.isEnabled());
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(2, z.size());
        }
        assertEquals(dialog.failedText, dialog.tableModel.getValueAt(1, 1));
    }

    @Test
    void cancelReleasesScenarioAndLeavesNoArchive() throws Exception {
        // Slow 400 ms steps keep the save running so that Cancel can be clicked. Cancelling sets
        // `cancelled` and writes no archive.
        station.set("techlog.stepMillis", "400");
        File zip = openAndSetPath("cancelled.zip");
        save();
        waitFor(() -> button(dialog, CancelAction.class).isEnabled());
        edt(() -> button(dialog, CancelAction.class).doClick());
        waitFor(() -> !controller.hasPendingState() && dialog.saveButton.isEnabled());
        assertTrue(dialog.cancelled);
        assertFalse(zip.exists());
    }

    @Test
    void browsePicksTargetAndMissingFolderDisablesSave() throws Exception {
        openAndSetPath("unused.zip");
        // The browse button is matched by its action's simple class name. The click is queued
        // because the chooser is modal and would block.
        later(() -> {
            for (AbstractButton b : all(dialog, AbstractButton.class)) {
                if (b.getAction() != null && b.getAction().getClass().getSimpleName().equals("BrowseAction")) {
                    b.doClick();
                }
            }
        });
        JDialog chooserBox = waitForBox();
        File picked = tmp.resolve("picked.zip").toFile();
        edt(() -> {
            JFileChooser chooser = find(chooserBox, JFileChooser.class);
            chooser.setSelectedFile(picked);
            chooser.approveSelection();
        });
        waitFor(() -> !chooserBox.isShowing());
        assertEquals(picked.getAbsolutePath(), dialog.getPathText());
        assertTrue(dialog.saveButton.isEnabled());
        edt(() -> {
            // A path in a missing folder fails `validatePath`, called on the event thread, and
            // Save becomes disabled.
            dialog.pathField.setText(tmp.resolve("nowhere").resolve("log.zip").toString());
            assertFalse(dialog.validatePath());
        });
        assertFalse(dialog.saveButton.isEnabled());
    }

    @Test
    void closingWhileSavingAsksAndReleasesOnlyWhenConfirmed() throws Exception {
        station.set("techlog.stepMillis", "400");
        File zip = openAndSetPath("closed.zip");
        save();
        waitFor(controller::hasPendingState);
        // Catches any runtime exception thrown by `closeDialog` on the queued task so the test can
        // check it afterwards.
        final Throwable[] error = new Throwable[1];
        later(() -> {
            try {
                dialog.closeDialog();
            } catch (RuntimeException e) {
                error[0] = e;
            }
        });
        JDialog question = waitForBox();
        // the question's close box answers nothing: the save goes on
        edt(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !question.isShowing());
        assertTrue(error[0] == null && dialog.isShowing() && controller.hasPendingState());
        // the dialog's close box asks the same question
        later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        JDialog again = waitForBox();
        // Clicks the first button of the question's content pane, which closes the dialog, ends
        // the pending save and leaves no zip.
        edt(() -> find(again.getContentPane(), JButton.class).doClick());
        waitFor(() -> !dialog.isShowing() && !controller.hasPendingState());
        assertFalse(zip.exists());
    }

    @Test
    void helpButtonAndF1ReachHelpAndInterruptionClosesDialog() throws Exception {
        openAndSetPath("help.zip");
        later(() -> find(dialog, HelpButton.class).doClick());
        JDialog box = waitForBox();
        assertNotNull(find(box, JOptionPane.class).getMessage());
        edt(box::dispose);
        // An F1 key release on the path field opens a help box, just as the help button does. A
        // connection interruption then closes the dialog.
        later(() -> dialog.pathField.dispatchEvent(new KeyEvent(dialog.pathField,
                KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
        JDialog f1Box = waitForBox();
        edt(f1Box::dispose);
        ConnectionRegistry.fireConnectionInterrupted(new ConnectionEvent(this));
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Filled from other threads while the test polls it, hence a copy-on-write list. It is cleared
     * between the last test's two snapshots.
     */
    final List<String> calls = new CopyOnWriteArrayList<String>();

    SnapshotListener recorder() {
        // Records each listener call as the method name plus `Arrays.toString` of its arguments.
        // Returning null is only valid for void or reference-typed results.
        return (SnapshotListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SnapshotListener.class }, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                });
    }

    @Test
    void snapshotOfAllDataRunsTheLogSaveAndReportsItsEnd() throws Exception {
        File snap = Files.createDirectory(tmp.resolve("snap")).toFile();
        controller.save(snap.getPath(), SnapshotTypes.Level.ALL_DATA, recorder());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("saveFinished")));
        // The first call is a timed message with empty text, 7, 90000 and false.
        assertEquals("showTimedMessage[, 7, 90000, false]", calls.get(0));
        // the archive's name in the snapshot folder is a blank hidden string: the station cannot write the folder
        assertTrue(calls.contains("showMessage[, 4, false]"));
        // Nothing was written into the snapshot folder.
        assertEquals(0, snap.list().length);
    }

    @Test
    void snapshotOfAvailableDataCopiesLastSavedLogAndReportsDoneAlsoOnceItIsGone() throws Exception {
        File zip = tmp.resolve("last.zip").toFile();
        // `runSave` in file mode writes a last saved log. An available-data snapshot then copies
        // it byte for byte to the target path and reports message 3.
        edt(() -> controller.runSave("", zip.getPath(), SnapshotController.MODE_FILE));
        waitFor(() -> !controller.hasPendingState() && zip.exists());
        File target = tmp.resolve("snap").toFile();
        controller.save(target.getPath(), SnapshotTypes.Level.AVAILABLE_DATA, recorder());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("saveFinished")));
        assertTrue(calls.contains("showMessage[, 3, false]"));
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(target.toPath()));

        // the saved log was deleted since: the snapshot ends as one with no saved log
        assertTrue(zip.delete());
        calls.clear();
        controller.save(tmp.resolve("snap2").toString(), SnapshotTypes.Level.AVAILABLE_DATA, recorder());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("saveFinished")));
        assertTrue(calls.contains("showMessage[, 3, false]"));
    }
}
