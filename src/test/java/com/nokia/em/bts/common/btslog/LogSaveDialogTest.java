package com.nokia.em.bts.common.btslog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.Main;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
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
    void start() throws Exception {
        PoseidonRuntime.getInstance().getProperties().setProperty("poseidon.data.dir", tmp.resolve("data").toString());
        station = BaseStation.load(Paths.get("stubs/station.properties"));
        SiteController site = Main.start(new ConnectionManager(station));
        SwingUtilities.invokeAndWait(site::start);
        for (Window w : Window.getWindows()) {
            if (w instanceof LogSaveDialog) {
                dialog = (LogSaveDialog) w; // the last one made: this start's
            }
        }
        controller = dialog.session;
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            java.util.concurrent.FutureTask<Boolean> check = new java.util.concurrent.FutureTask<Boolean>(condition);
            SwingUtilities.invokeAndWait(check);
            if (check.get()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** The modal window shown over the dialog (chooser, question or help box), once it is up. */
    static JDialog waitForBox(LogSaveDialog owner) throws Exception {
        final JDialog[] box = new JDialog[1];
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w != owner && w instanceof JDialog
                && w.isShowing() && ((JDialog) w).isModal() && (box[0] = (JDialog) w) != null));
        return box[0];
    }

    /** Opens the dialog through the Tools menu command, then sets the target path. */
    File openAndSetPath(String name) throws Exception {
        open();
        File zip = tmp.resolve(name).toFile();
        SwingUtilities.invokeAndWait(() -> dialog.pathField.setText(zip.getPath()));
        return zip;
    }

    void open() throws Exception {
        SwingUtilities.invokeLater(() -> {
            JMenu tools = ViewRegistry.getFrame().getJMenuBar().getMenu(1);
            for (Component c : tools.getMenuComponents()) {
                if (((JMenuItem) c).getAction() instanceof BTSLogAction) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        waitFor(dialog::isShowing);
    }

    JButton cancelButton() {
        return find(dialog.getContentPane(), JButton.class).stream()
                .filter(b -> b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof CancelAction)
                .findFirst().get();
    }

    void save() throws Exception {
        SwingUtilities.invokeAndWait(dialog.saveButton::doClick);
    }

    @Test
    void saveWritesStationLogArchiveAndShowsEachFileDone() throws Exception {
        open();
        assertEquals(tmp.resolve("data") + File.separator, dialog.getPathText());
        assertTrue(tmp.resolve("data").toFile().isDirectory());
        File zip = tmp.resolve("btslog.zip").toFile();
        SwingUtilities.invokeAndWait(() -> dialog.pathField.setText(zip.getPath()));
        SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JRadioButton.class).get(0).doClick());
        save();
        waitFor(() -> !controller.hasPendingState() && dialog.saveButton.isEnabled());
        try (ZipFile z = new ZipFile(zip)) {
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
        station.set("techlog.stepMillis", "400");
        File zip = openAndSetPath("cancelled.zip");
        save();
        waitFor(() -> cancelButton().isEnabled());
        SwingUtilities.invokeAndWait(() -> cancelButton().doClick());
        waitFor(() -> !controller.hasPendingState() && dialog.saveButton.isEnabled());
        assertTrue(dialog.cancelled);
        assertFalse(zip.exists());
    }

    @Test
    void browsePicksTargetAndMissingFolderDisablesSave() throws Exception {
        openAndSetPath("unused.zip");
        SwingUtilities.invokeLater(() -> {
            for (AbstractButton b : find(dialog.getContentPane(), AbstractButton.class)) {
                if (b.getAction() != null && b.getAction().getClass().getSimpleName().equals("BrowseAction")) {
                    b.doClick();
                }
            }
        });
        JDialog chooserBox = waitForBox(dialog);
        File picked = tmp.resolve("picked.zip").toFile();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = find(chooserBox.getContentPane(), JFileChooser.class).get(0);
            chooser.setSelectedFile(picked);
            chooser.approveSelection();
        });
        waitFor(() -> !chooserBox.isShowing());
        assertEquals(picked.getAbsolutePath(), dialog.getPathText());
        assertTrue(dialog.saveButton.isEnabled());
        SwingUtilities.invokeAndWait(() -> {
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
        final Throwable[] error = new Throwable[1];
        SwingUtilities.invokeLater(() -> {
            try {
                dialog.closeDialog();
            } catch (RuntimeException e) {
                error[0] = e;
            }
        });
        JDialog question = waitForBox(dialog);
        // the question's close box answers nothing: the save goes on
        SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !question.isShowing());
        assertTrue(error[0] == null && dialog.isShowing() && controller.hasPendingState());
        // the dialog's close box asks the same question
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        JDialog again = waitForBox(dialog);
        SwingUtilities.invokeAndWait(() -> find(again.getContentPane(), JButton.class).get(0).doClick());
        waitFor(() -> !dialog.isShowing() && !controller.hasPendingState());
        assertFalse(zip.exists());
    }

    @Test
    void helpButtonAndF1ReachHelpAndInterruptionClosesDialog() throws Exception {
        openAndSetPath("help.zip");
        PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        SwingUtilities.invokeLater(() -> find(dialog.getContentPane(), HelpButton.class).get(0).doClick());
        JDialog box = waitForBox(dialog);
        assertNotNull(help.getLastHelpId());
        SwingUtilities.invokeAndWait(box::dispose);
        SwingUtilities.invokeLater(() -> dialog.pathField.dispatchEvent(new KeyEvent(dialog.pathField,
                KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
        JDialog f1Box = waitForBox(dialog);
        SwingUtilities.invokeAndWait(f1Box::dispose);
        ConnectionRegistry.fireConnectionInterrupted(new ConnectionEvent(this));
        waitFor(() -> !dialog.isShowing());
    }

    final List<String> calls = new CopyOnWriteArrayList<String>();

    SnapshotListener recorder() {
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
        assertEquals("showTimedMessage[, 7, 90000, false]", calls.get(0));
        // the archive's name in the snapshot folder is a blank hidden string: the station cannot write the folder
        assertTrue(calls.contains("showMessage[, 4, false]"));
        assertEquals(0, snap.list().length);
    }

    @Test
    void snapshotOfAvailableDataCopiesLastSavedLogAndReportsDone() throws Exception {
        File zip = tmp.resolve("last.zip").toFile();
        SwingUtilities.invokeAndWait(() -> controller.runSave("", zip.getPath(), SnapshotController.MODE_FILE));
        waitFor(() -> !controller.hasPendingState() && zip.exists());
        File target = tmp.resolve("snap").toFile();
        controller.save(target.getPath(), SnapshotTypes.Level.AVAILABLE_DATA, recorder());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("saveFinished")));
        assertTrue(calls.contains("showMessage[, 3, false]"));
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(target.toPath()));
    }
}
