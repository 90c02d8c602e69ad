/*
 * Exercises the antenna check, upload and connect dialogs end to end against the stub station.
 * open starts the program with short step and timeout settings, runs the command's action on the
 * event thread and returns the dialog it shows. Tests then drive buttons, file choosers and
 * message boxes, using waitFor wherever work runs on timers. They check both what the dialogs show
 * and the results written into the station's properties. Clicks that open a modal window go
 * through later, so the test thread does not block.
 */
package com.nokia.em.bts.common.antenna;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.AntennaCheckAction;
import com.nokia.em.bts.common.action.impl.AntennaConnectAction;
import com.nokia.em.bts.common.action.impl.AntennaUploadAction;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class AntennaDialogsTest {
    private BaseStation station;

    /** Starts the program on the station, runs the command and returns the dialog that it shows. */
    private <T extends Window> T open(Class<? extends BTSAction> key, Class<T> dialogType) throws Exception {
        // Short step times and a one-second timeout keep each background run short.
        station = station("antcheck.stepMillis", "50", "antcheck.timeoutSeconds", "1", "antmeas.stepMillis", "50",
                "antfile.blockMillis", "1");
        start(new ConnectionManager(station));
        BTSAction action = ActionRegistry.getRegisteredAction(key);
        edt(() -> action.actionPerformed(null));
        // The dialog is looked up on the event thread after the action has run; it is null if no
        // dialog of that type is showing.
        return edt(() -> find(dialogType));
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    /** The shown message box, or null. */
    static Window messageBox() {
        // A message box is recognised as a dialog that contains a JOptionPane.
        return window(w -> w instanceof JDialog && find(w, JOptionPane.class) != null);
    }

    static JFileChooser chooser() {
        return find(JFileChooser.class);
    }

    @Test
    void checkRunsRowsWithStationResultsAndTimeout() throws Exception {
        AntennaCheckDialog dialog = open(AntennaCheckAction.class, AntennaCheckDialog.class);
        // The assertions after the run read this same array, so the dialog is expected to update
        // it in place; column 4 holds each row's result.
        String[][] rows = dialog.getRows();
        assertEquals(3, rows.length);
        assertEquals("ANT2", rows[2][0]);
        JButton start = dialog.getRootPane().getDefaultButton();
        edt(() -> start.doClick());
        // Read right after the click: the start button is disabled while the check runs.
        assertFalse(start.isEnabled());
        // The start button is enabled again when the run has finished.
        waitFor(start::isEnabled);
        assertEquals("OK", rows[0][4]);
        assertEquals("FAILED", rows[1][4]);
        assertEquals(AntennaController.TIMEOUT, rows[2][4]);
        assertFalse(dialog.isTimerRunning());
        // The check writes the first antenna's values into the station.
        assertEquals("ANT1;30.0;0.0;12.5", station.get("antcheck.1"));
    }

    @Test
    void checkRefusesValueOutsideLimitsAndCancelAsksWhileRunning() throws Exception {
        AntennaCheckDialog dialog = open(AntennaCheckAction.class, AntennaCheckDialog.class);
        List<JTextComponent> fields = all(dialog, JTextComponent.class);
        JButton start = dialog.getRootPane().getDefaultButton();
        edt(() -> {
            // 40.0 is refused: the start button stays enabled and no job is recorded. 3.0 is
            // accepted and starts the timer.
            fields.get(2).setText("40.0");
            start.doClick();
        });
        assertTrue(start.isEnabled());
        assertNull(station.get("job.running"));
        edt(() -> {
            fields.get(2).setText("3.0");
            start.doClick();
        });
        assertTrue(dialog.isTimerRunning());
        // Closing while the check runs opens a confirmation box, so the click goes through later.
        // Once the box is disposed, the dialog is expected to hide and its timer to stop.
        later(closeButton(dialog)::doClick);
        waitFor(() -> messageBox() != null);
        edt(() -> messageBox().dispose());
        waitFor(() -> !dialog.isVisible() && !dialog.isTimerRunning());
    }

    @Test
    void uploadChoosesValidatedFileAndSendsItToEveryAntenna(@TempDir Path dir) throws Exception {
        // a.bin is 4000 bytes and b.bin 2000; the list names both around a comment line, and the
        // other list's name contains an ampersand.
        Files.write(dir.resolve("a.bin"), new byte[4000]);
        Files.write(dir.resolve("b.bin"), new byte[2000]);
        File list = Files.write(dir.resolve("ant.txt"), "a.bin\n# comment\nb.bin\n".getBytes()).toFile();
        File bad = Files.write(dir.resolve("a&b.txt"), "a.bin\n".getBytes()).toFile();
        AntennaFileSelectDialog dialog = open(AntennaUploadAction.class, AntennaFileSelectDialog.class);
        // With a limit of 3000, a.bin is too large and b.bin fits.
        station.set("antfile.maxSize", "3000");
        JButton browse = button(dialog, BrowseListener.class);
        JButton confirm = button(dialog, ConfirmListener.class);
        later(browse::doClick);
        waitFor(() -> chooser() != null);
        edt(() -> {
            chooser().setSelectedFile(bad);
            chooser().approveSelection();
        });
        // The refused file keeps the chooser open and the confirm button disabled.
        assertNotNull(chooser());
        assertFalse(confirm.isEnabled());
        edt(() -> {
            chooser().setSelectedFile(list);
            chooser().approveSelection();
        });
        waitFor(() -> chooser() == null && confirm.isEnabled());
        // browsing again and cancelling keeps the chosen file
        later(browse::doClick);
        waitFor(() -> chooser() != null);
        edt(() -> chooser().cancelSelection());
        waitFor(() -> chooser() == null);
        later(confirm::doClick);
        waitFor(() -> messageBox() != null);
        // Only b.bin, the file under the limit, is sent; a.bin is not.
        assertEquals("2000;3", station.get("antfile.b.bin"));
        assertNull(station.get("antfile.a.bin"));
        edt(() -> messageBox().dispose());
        waitFor(confirm::isEnabled);
        // Both listed files appear as rows; the comment line is skipped.
        assertEquals(2, find(dialog, JTable.class).getRowCount());
        // Raising the limit lets the second confirm send a.bin as well.
        station.set("antfile.maxSize", "1000000");
        later(confirm::doClick);
        waitFor(() -> station.get("antfile.a.bin") != null && confirm.isEnabled());
        assertEquals("4000;3", station.get("antfile.a.bin"));
        JTable table = find(dialog, JTable.class);
        // After the upload, the progress cell no longer holds a progress bar.
        assertFalse(table.getValueAt(0, 1) instanceof JProgressBar);
    }

    @Test
    void connectMeasuresSelectedAntennasInTurn() throws Exception {
        AntennaSelectionDialog dialog = open(AntennaConnectAction.class, AntennaSelectionDialog.class);
        List<JCheckBox> boxes = all(dialog, JCheckBox.class);
        // The first box ticks every antenna; the other three are one per antenna.
        assertEquals(4, boxes.size());
        JCheckBox all = boxes.get(0);
        JButton start = button(dialog, StartButtonListener.class);
        assertTrue(edt(() -> {
            // Ticking "all" ticks each antenna; unticking the second antenna then clears "all" but
            // leaves start enabled.
            all.doClick();
            boolean allTicked = boxes.get(1).isSelected() && boxes.get(3).isSelected();
            boxes.get(2).doClick();
            return allTicked && !all.isSelected() && start.isEnabled();
        }));
        assertFalse(all.isSelected());
        edt(() -> start.doClick());
        assertTrue(dialog.isTimerRunning());
        waitFor(start::isEnabled);
        // The first and third antennas are measured; the second was unticked and has no status.
        assertEquals("CONNECTED", station.get("antmeas.ANT1.status"));
        assertEquals("CONNECTED", station.get("antmeas.ANT3.status"));
        assertEquals("12.5", station.get("antmeas.ANT1.gain"));
        // Two labels show CONNECTED, one for each measured antenna.
        assertEquals(2, edt(() -> all(dialog, JLabel.class).stream()
                .filter(l -> "CONNECTED".equals(l.getText())).count()).intValue());
        assertNull(station.get("antmeas.ANT2.status"));
    }

    @Test
    void connectReportsUnreachableAntennaAndCloseAsksWhileRunning() throws Exception {
        AntennaSelectionDialog dialog = open(AntennaConnectAction.class, AntennaSelectionDialog.class);
        // A three-second step keeps the measurement running when close is clicked.
        station.set("antmeas.stepMillis", "3000");
        List<JCheckBox> boxes = all(dialog, JCheckBox.class);
        edt(() -> {
            // Ticks only the second antenna, which the test expects to be unreachable.
            boxes.get(2).doClick();
            button(dialog, StartButtonListener.class).doClick();
        });
        later(closeButton(dialog)::doClick);
        waitFor(() -> messageBox() != null);
        edt(() -> messageBox().dispose());
        // After the close prompt is dismissed, the measurement still ends with the second antenna
        // marked NOT CONNECTED.
        waitFor(() -> "NOT CONNECTED".equals(station.get("antmeas.ANT2.status")));
    }
}
