/*
 * Drives snapshot saving end to end: the main window's menu opens a folder chooser, the saver runs
 * every registered participant and a "Snapshot" progress window lists each task and the final
 * result. Part objects register with the snapshot manager as they are built, and they report to
 * the progress listener from their own threads, as a station participant would. The helpers read
 * the progress window by component position, so they depend on its layout order. Other tests check
 * the app-comm question about snapshotted modules, a saver started with no tasks, and the settings
 * participant stopped while idle.
 */
package com.nokia.em.bts.common.core;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.MenuElement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataType;
import com.nokia.em.poseidon.services.snapshot.SnapshotSavingService;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

public class SnapshotSaver2Test {
    /** A task name with regex characters: a new participant under it replaces the old one. */
    private static final String TASK = "test-log(1)";

    /** A participant whose task has a real name: it writes its file, gives up, or waits to be stopped. */
    static final class Part implements SnapshotParticipant {
        /**
         * Chooses the ending: 3 writes its file and finishes, 4 reports itself cancelled, and any
         * other value reports nothing until stopProcess or cancel is called.
         */
        private final int end;
        /**
         * Lets a test wait until the saver has stopped this participant.
         */
        final CountDownLatch stopped = new CountDownLatch(1);

        Part(int end) {
            this.end = end;
            // Registering here means that creating a Part is enough to make it take part in the
            // next snapshot.
            SnapshotManager.getInstance().register(this);
        }

        @Override
        public Collection getSavingTasks(SnapshotContext context) {
            // Every Part returns the same task name, so the second Part built in a test replaces
            // the first.
            return Collections.singletonList(TASK);
        }

        @Override
        public void save(String where, SnapshotContext context, SnapshotProgressListener listener) {
            // Called before the thread starts, so the task shows as STARTED before any ending can
            // be reported. The same name keys the later progress calls.
            listener.startProgress(TASK, 7, 15000, false);
            new Thread(() -> {
                try {
                    if (end == 3) {
                        // The file goes into the folder the saver passes in, where the first test
                        // reads back "log".
                        Files.write(new File(where, TASK + ".txt").toPath(), "log".getBytes());
                        listener.showProgress(TASK, 3, false);
                        listener.saverFinished(this);
                    } else if (end == 4) {
                        listener.showProgress(TASK, 4, false);
                        listener.saverCancelled(this);
                    }
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions, so a failed write is rethrown
                    // unchecked and ends only this thread.
                    throw new IllegalStateException(e);
                }
            }).start();
        }

        @Override
        public void cancel(SnapshotProgressListener listener) {
            // The cancel is confirmed from another thread, as a real participant would do it, and
            // never from the caller's stack.
            new Thread(() -> listener.saverCancelled(this)).start();
        }

        @Override
        public int getSavingPriority() {
            return 1;
        }

        @Override
        public boolean isLocalisationRequired() {
            return false;
        }

        @Override
        public void stopProcess(int code) {
            // Only signals the latch; nothing is reported to the listener, so ending the task is
            // left to the saver.
            stopped.countDown();
        }
    }

    @AfterEach
    void close() throws Exception {
        // Disposes the windows each test leaves open, so the next test's find and window lookups
        // see only its own.
        closeWindows();
    }

    private static Object service(Class<?> type) {
        return PoseidonRuntime.getInstance().getService(type);
    }

    /**
     * Searches the menu tree depth first and returns the first JMenuItem with exactly this text,
     * or null when none matches.
     */
    private static JMenuItem menuItem(MenuElement menu, String text) {
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            // Recursion covers submenus and their popup menus, which are sub-elements too.
            JMenuItem found = menuItem(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the main window's snapshot command, picks the folder in its chooser and waits for the window. */
    private static JDialog saveFromMainWindow(File folder) throws Exception {
        JMenuItem item = menuItem(ViewRegistry.getFrame().getJMenuBar(), "Save snapshot...");
        // The click is queued rather than run here, so the test thread stays free to find and
        // drive the chooser the click opens.
        later(item::doClick);
        JFileChooser chooser = waitFor(() -> find(JFileChooser.class));
        edt(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
        // The progress window is recognised by its dialog title alone.
        return (JDialog) waitFor(
                () -> window(w -> w instanceof JDialog && "Snapshot".equals(((JDialog) w).getTitle())));
    }

    /** The progress window's result line, its step lines and its Cancel (Close once ended) button. */
    private static String result(JDialog window) {
        // Content pane child 1 is the result label and child 2 the button, so a change to the
        // window's layout order breaks these helpers.
        return ((JLabel) window.getContentPane().getComponent(1)).getText();
    }

    private static boolean shows(JDialog window, String line) {
        // Reads the first JList in the window, which holds one "task : STATE" line per task.
        ListModel<?> lines = find(window, JList.class).getModel();
        for (int i = 0; i < lines.getSize(); i++) {
            if (line.equals(lines.getElementAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static JButton button(JDialog window) {
        return (JButton) window.getContentPane().getComponent(2);
    }

    private static boolean ended(JDialog window) {
        // The button text changing from Cancel to Close is the only signal these tests use for the
        // end of a snapshot.
        return "Close".equals(button(window).getText());
    }

    @Test
    void snapshotCommandSavesEveryParticipantIntoChosenFolder(@TempDir Path dir) throws Exception {
        startOnStation();
        // Two Parts under one task name: the count below shows that only one stays pending. The
        // end-3 Part must be the one kept, or the snapshot would never end.
        new Part(0);
        new Part(3);
        SnapshotSaver2 saver = (SnapshotSaver2) service(SnapshotSavingService.class);
        assertEquals(1, saver.getPendingSnapshots().stream().filter(p -> p instanceof Part).count());
        // Read on the event thread because the table is Swing state. It gives the baseline for the
        // single new event expected at the end.
        int events = edt(() -> eventTable().getRowCount());
        JDialog window = saveFromMainWindow(dir.toFile());
        waitFor(() -> ended(window));
        assertEquals("Snapshot saved", result(window));
        assertEquals("log", new String(Files.readAllBytes(dir.resolve(TASK + ".txt"))));
        // The line with an empty task name before " : COMPLETED" is the one the saver adds for the
        // snapshot as a whole.
        waitFor(() -> shows(window, TASK + " : COMPLETED") && shows(window, " : COMPLETED"));
        waitFor(() -> eventTable().getRowCount() == events + 1);
    }

    @Test
    void cancelEndsRunningSnapshotCancelled(@TempDir Path dir) throws Exception {
        startOnStation();
        new Part(0);
        JDialog window = saveFromMainWindow(dir.toFile());
        // Cancel is clicked only once the task is running, so the cancel goes to the participant's
        // running save.
        waitFor(() -> shows(window, TASK + " : STARTED"));
        edt(() -> button(window).doClick());
        waitFor(() -> ended(window));
        assertEquals("Snapshot cancelled", result(window));
    }

    @Test
    void connectionDropOfStationStopsRunningSnapshotAndItsReturnEndsIt(@TempDir Path dir) throws Exception {
        // The station's properties make its connection drop and then return while the snapshot is
        // running.
        start(new ConnectionManager(station("connection.dropMillis", "4000", "connection.downMillis", "1000")));
        Part part = new Part(0);
        JDialog window = saveFromMainWindow(dir.toFile());
        waitFor(() -> shows(window, TASK + " : STARTED"));
        // The end-0 Part never finishes on its own, so the drop must reach it through stopProcess.
        assertTrue(part.stopped.await(10, TimeUnit.SECONDS));
        // While the connection is down the task is FAILED and the overall line COMPLETED, yet the
        // window has not ended; it ends only after the connection returns.
        waitFor(() -> shows(window, TASK + " : FAILED") && shows(window, " : COMPLETED") && !ended(window));
        waitFor(() -> ended(window));
        assertEquals("Snapshot saved, some parts failed", result(window));
    }

    @Test
    void participantThatGivesUpDoesNotKeepSnapshotFromEnding(@TempDir Path dir) throws Exception {
        startOnStation();
        // A participant that reports itself cancelled still lets the snapshot end, and it is
        // counted as a failed part.
        new Part(4);
        JDialog window = saveFromMainWindow(dir.toFile());
        waitFor(() -> ended(window));
        assertEquals("Snapshot saved, some parts failed", result(window));
    }

    @Test
    void answersWhetherStationModuleIsSnapshotted() throws Exception {
        startOnStation();
        AppCommProxy proxy = (AppCommProxy) service(AppCommProxy.class);
        // The same question is asked three times; only the station's snapshot module list changes
        // between the answers.
        AppCommMessage question = new AppCommMessage("", 17, "FSMF");
        assertEquals(Boolean.FALSE, proxy.sendMessage(question));
        SnapshotSaver2 saver = (SnapshotSaver2) service(SnapshotSavingService.class);
        // The saver starts with two modules before the list is replaced below.
        assertEquals(2, saver.getModules().size());
        ((PSnapshotServiceImpl) service(PSnapshotServiceImpl.class)).setSnapshotModules(Collections.singletonList("FRGT"));
        assertEquals(Boolean.TRUE, proxy.sendMessage(question));
        ((PSnapshotServiceImpl) service(PSnapshotServiceImpl.class)).setSnapshotModules(Collections.singletonList("X"));
        assertEquals(Boolean.FALSE, proxy.sendMessage(question));
        // A message with another first argument gets null, not an answer of false.
        assertNull(proxy.sendMessage(new AppCommMessage("other", 17, "FSMF")));
    }

    /** The calls on a proxy of the interface, by method name. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Each call records its method name; the handler's boolean result is dropped for void
        // methods, so this suits only interfaces whose recorded methods return nothing.
        return type.cast(Proxy.newProxyInstance(SnapshotSaver2Test.class.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> calls.add(m.getName())));
    }

    @Test
    void snapshotSavedBeforeItsTasksAreFetchedEndsCancelled(@TempDir Path dir) throws Exception {
        startOnStation();
        // A fresh saver, not the registered service, so its task list has not been fetched when
        // saveSnapshot is called.
        SnapshotSaver2 saver = new SnapshotSaver2();
        // A copy-on-write list, since the listener calls may come from the saver's threads while
        // the test reads the list.
        List<String> calls = new CopyOnWriteArrayList<String>();
        saver.addSnapshotChangeListener(recorder(SnapshotChangeListener.class, calls));
        saver.saveSnapshot(dir.toUri().toURL(), SnapshotDataType.Level.ALL_DATA);
        // The listener is told only that saving was cancelled, with no start or finish call.
        assertEquals(List.of("savingCancelled"), calls);
    }

    @Test
    void settingsParticipantStoppedOrCancelledBeforeItsSaveEndsCleanly() throws Exception {
        SnapshotSaver settings = SnapshotSaver.getInstance();
        // Stopping the settings participant while it is not saving must not leave it marked as
        // cancelling.
        settings.stopProcess(14);
        assertFalse(settings.isCancelling());
        List<String> calls = new CopyOnWriteArrayList<String>();
        settings.cancel(recorder(SnapshotProgressListener.class, calls));
        // The cancel is confirmed asynchronously, so the test waits for the first call before
        // comparing the list.
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("saverCancelled"), calls);
        assertFalse(settings.isCancelling() || settings.isRunning());
    }
}
