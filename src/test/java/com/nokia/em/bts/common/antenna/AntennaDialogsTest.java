package com.nokia.em.bts.common.antenna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.AntennaCheckAction;
import com.nokia.em.bts.common.action.impl.AntennaConnectAction;
import com.nokia.em.bts.common.action.impl.AntennaUploadAction;
import com.nokia.em.bts.common.core.StartTest;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class AntennaDialogsTest {
    private BaseStation station;

    /** Starts the program on the station, runs the command and returns the dialog that it shows. */
    private <T extends Window> T open(Class<? extends BTSAction> key, Class<T> dialogType) throws Exception {
        station = BaseStation.load(Paths.get("stubs/station.properties"));
        station.set("antcheck.stepMillis", "50");
        station.set("antcheck.timeoutSeconds", "1");
        station.set("antmeas.stepMillis", "50");
        station.set("antfile.blockMillis", "1");
        StartTest.startSite(new ConnectionManager(station));
        BTSAction action = ActionRegistry.getRegisteredAction(key);
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        return edt(() -> {
            for (Window w : Window.getWindows()) {
                if (dialogType.isInstance(w) && w.isShowing()) {
                    return dialogType.cast(w);
                }
            }
            return null;
        });
    }

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !edt(condition::getAsBoolean); i++) {
            Thread.sleep(50);
        }
        assertTrue(edt(condition::getAsBoolean));
    }

    static <T> T edt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get(0);
    }

    static <T extends Component> List<T> find(Container root, Class<T> type) {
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

    static JButton button(Container root, Class<?> listener) {
        for (JButton b : find(root, JButton.class)) {
            if (b.getActionListeners().length > 0 && listener.isInstance(b.getActionListeners()[0])) {
                return b;
            }
        }
        return null;
    }

    /** The shown message box, or null. */
    static JDialog messageBox() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, JOptionPane.class).isEmpty()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    @Test
    void checkRunsRowsWithStationResultsAndTimeout() throws Exception {
        AntennaCheckDialog dialog = open(AntennaCheckAction.class, AntennaCheckDialog.class);
        String[][] rows = dialog.getRows();
        assertEquals(3, rows.length);
        assertEquals("ANT2", rows[2][0]);
        JButton start = dialog.getRootPane().getDefaultButton();
        edt(() -> { start.doClick(); return null; });
        assertFalse(start.isEnabled());
        waitFor(start::isEnabled);
        assertEquals("OK", rows[0][4]);
        assertEquals("FAILED", rows[1][4]);
        assertEquals(AntennaController.TIMEOUT, rows[2][4]);
        assertFalse(dialog.isTimerRunning());
        assertEquals("ANT1;30.0;0.0;12.5", station.get("antcheck.1"));
    }

    @Test
    void checkRefusesValueOutsideLimitsAndCancelAsksWhileRunning() throws Exception {
        AntennaCheckDialog dialog = open(AntennaCheckAction.class, AntennaCheckDialog.class);
        List<JTextComponent> fields = find(dialog, JTextComponent.class);
        JButton start = dialog.getRootPane().getDefaultButton();
        edt(() -> {
            fields.get(2).setText("40.0");
            start.doClick();
            return null;
        });
        assertTrue(start.isEnabled());
        assertNull(station.get("job.running"));
        edt(() -> {
            fields.get(2).setText("3.0");
            start.doClick();
            return null;
        });
        assertTrue(dialog.isTimerRunning());
        click(dialog.getCloseButton());
        waitFor(() -> messageBox() != null);
        edt(() -> { messageBox().dispose(); return null; });
        waitFor(() -> !dialog.isVisible() && !dialog.isTimerRunning());
    }

    @Test
    void uploadChoosesValidatedFileAndSendsItToEveryAntenna(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("a.bin"), new byte[4000]);
        Files.write(dir.resolve("b.bin"), new byte[2000]);
        File list = Files.write(dir.resolve("ant.txt"), "a.bin\n# comment\nb.bin\n".getBytes()).toFile();
        File bad = Files.write(dir.resolve("a&b.txt"), "a.bin\n".getBytes()).toFile();
        AntennaFileSelectDialog dialog = open(AntennaUploadAction.class, AntennaFileSelectDialog.class);
        station.set("antfile.maxSize", "3000");
        JButton browse = button(dialog, BrowseListener.class);
        JButton confirm = button(dialog, ConfirmListener.class);
        click(browse);
        waitFor(() -> chooser() != null);
        edt(() -> {
            chooser().setSelectedFile(bad);
            chooser().approveSelection();
            return null;
        });
        assertNotNull(chooser());
        assertFalse(confirm.isEnabled());
        edt(() -> {
            chooser().setSelectedFile(list);
            chooser().approveSelection();
            return null;
        });
        waitFor(() -> chooser() == null && confirm.isEnabled());
        // browsing again and cancelling keeps the chosen file
        click(browse);
        waitFor(() -> chooser() != null);
        edt(() -> { chooser().cancelSelection(); return null; });
        waitFor(() -> chooser() == null);
        click(confirm);
        waitFor(() -> messageBox() != null);
        assertEquals("2000;3", station.get("antfile.b.bin"));
        assertNull(station.get("antfile.a.bin"));
        edt(() -> { messageBox().dispose(); return null; });
        waitFor(confirm::isEnabled);
        assertEquals(2, find(dialog, javax.swing.JTable.class).get(0).getRowCount());
        station.set("antfile.maxSize", "1000000");
        click(confirm);
        waitFor(() -> station.get("antfile.a.bin") != null && confirm.isEnabled());
        assertEquals("4000;3", station.get("antfile.a.bin"));
        javax.swing.JTable table = find(dialog, javax.swing.JTable.class).get(0);
        assertFalse(table.getValueAt(0, 1) instanceof JProgressBar);
    }

    static JFileChooser chooser() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, JFileChooser.class).isEmpty()) {
                return find((JDialog) w, JFileChooser.class).get(0);
            }
        }
        return null;
    }

    @Test
    void connectMeasuresSelectedAntennasInTurn() throws Exception {
        AntennaSelectionDialog dialog = open(AntennaConnectAction.class, AntennaSelectionDialog.class);
        List<JCheckBox> boxes = find(dialog, JCheckBox.class);
        assertEquals(4, boxes.size());
        JCheckBox all = boxes.get(0);
        JButton start = button(dialog, StartButtonListener.class);
        edt(() -> {
            all.doClick();
            boolean allTicked = boxes.get(1).isSelected() && boxes.get(3).isSelected();
            boxes.get(2).doClick();
            return allTicked && !all.isSelected() && start.isEnabled();
        });
        assertFalse(all.isSelected());
        edt(() -> { start.doClick(); return null; });
        assertTrue(dialog.isTimerRunning());
        waitFor(start::isEnabled);
        assertEquals("CONNECTED", station.get("antmeas.ANT1.status"));
        assertEquals("CONNECTED", station.get("antmeas.ANT3.status"));
        assertEquals("12.5", station.get("antmeas.ANT1.gain"));
        assertEquals(2, edt(() -> find(dialog, javax.swing.JLabel.class).stream()
                .filter(l -> "CONNECTED".equals(l.getText())).count()).intValue());
        assertNull(station.get("antmeas.ANT2.status"));
    }

    @Test
    void connectReportsUnreachableAntennaAndCloseAsksWhileRunning() throws Exception {
        AntennaSelectionDialog dialog = open(AntennaConnectAction.class, AntennaSelectionDialog.class);
        station.set("antmeas.stepMillis", "3000");
        List<JCheckBox> boxes = find(dialog, JCheckBox.class);
        edt(() -> {
            boxes.get(2).doClick();
            button(dialog, StartButtonListener.class).doClick();
            return null;
        });
        click(dialog.getCloseButton());
        waitFor(() -> messageBox() != null);
        edt(() -> { messageBox().dispose(); return null; });
        waitFor(() -> "NOT CONNECTED".equals(station.get("antmeas.ANT2.status")));
    }
}
