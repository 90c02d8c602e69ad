/*
 * Tests of the event log view in the main window, from program start through to an offline view.
 * Events enter through the event service and the view registry, and the tests read them back from
 * the event table, the details dialog, the export file and the print preview. Because new rows and
 * dialogs appear on the event thread, the tests drain that thread with flush or poll with waitFor
 * before checking. One test changes the JVM's default time zone and puts it back in a finally
 * block. The last test starts with no station and records the snapshot listener's callbacks
 * through a dynamic proxy.
 */
package com.nokia.em.bts.common.view.event;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.CalendarUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventService;
import com.nokia.em.sitemgr.services.state.SessionStateEvent;
import com.nokiasiemens.widgets.buttons.HelpButton;

/** The event log of the main window, from the program's start. */
class EventLogTest {
    /**
     * JUnit gives each test its own temporary directory here, which the export test writes into.
     */
    @TempDir
    Path tmp;

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    /**
     * Two empty tasks are run in turn: the first runs after all work queued before it, and the
     * second after any work that the first batch queued again.
     */
    private static void flush() throws Exception {
        edt(() -> { });
        edt(() -> { });
    }

    /** The showing dialog that holds a component of the type, once it is up. */
    private static JDialog waitForDialog(Class<?> content) throws Exception {
        // The dialog is found by its content, since file choosers, option panes and text areas all
        // come up in plain JDialogs.
        return (JDialog) waitFor(() -> window(w -> w instanceof JDialog && find(w, content) != null));
    }

    private static EventListDialog openRow(JTable table, int row) throws Exception {
        // The event is a double click (click count 2) at x 5, two pixels below the top of the
        // row's first cell. It is posted with later, so the test thread does not wait on the click
        // and polls for the dialog instead.
        later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, table.getCellRect(row, 0, true).y + 2, 2, false)));
        return waitFor(() -> find(EventListDialog.class));
    }

    @Test
    void recordedEventsAppearInTheMainWindowWithDateAndZone() throws Exception {
        SiteController site = startOnStation();
        assertTrue(SwingUtilities.isDescendingFrom(EventView.getInstance().getPanel(),
                site.getCore().getView().getPanels().getTopPanel()));
        int before = eventTable().getRowCount();
        EventService service = (EventService) PoseidonRuntime.getInstance().getService(EventService.class);
        // Three events are added in three ways; the second call fills the {0} placeholder with
        // FSMF.
        service.addEvent("link up", null, false);
        service.addEvent("{0} started", "FSMF");
        ViewRegistry.addEventWithExtraInfo("unit found", new String[] {"unit", "FSMF"});
        flush();
        JTable table = eventTable();
        assertEquals(before + 3, table.getRowCount());
        assertEquals("link up", table.getValueAt(before, 1));
        assertEquals("FSMF started", table.getValueAt(before + 1, 1));
        EventView view = EventView.getInstance();
        // The time column ends with a space and the zone name of the view's own time zone.
        assertTrue(((String) table.getValueAt(before, 0)).endsWith(" " + view.getZoneName(view.getTimeZone())));
    }

    @Test
    void rowOpensDetailsWithHelpCloseAndInterruption() throws Exception {
        startOnStation();
        ViewRegistry.addEventWithExtraInfo("unit found", new String[] {"unit", "FSMF", "state", "on"});
        ViewRegistry.addEvent("plain", new Object[0]);
        flush();
        JTable table = eventTable();
        // The second-to-last row is the event with details: two name-value pairs, shown as two
        // table rows.
        EventListDialog dialog = openRow(table, table.getRowCount() - 2);
        JTable details = find(dialog, JTable.class);
        assertEquals(2, details.getRowCount());
        assertEquals("FSMF", details.getValueAt(0, 1));
        later(() -> find(dialog, HelpButton.class).doClick());
        Window help = waitForDialog(JOptionPane.class);
        // The help dialog must be disposed before the details dialog's default button is pressed.
        edt(help::dispose);
        edt(() -> dialog.getRootPane().getDefaultButton().doClick());
        assertFalse(dialog.isVisible());

        // an event without details shows an empty table; an interrupted connection hides the dialog
        assertTrue(openRow(table, table.getRowCount() - 1) == dialog);
        assertEquals(0, details.getRowCount());
        ConnectionRegistry.fireConnectionInterrupted(new ConnectionEvent(this));
        flush();
        assertFalse(dialog.isVisible());
    }

    @Test
    void exportWritesTheReportOfTheListedEvents() throws Exception {
        startOnStation();
        ViewRegistry.addEvent("exported event", null, false);
        flush();
        File out = tmp.resolve("events.txt").toFile();
        EventPanel panel = (EventPanel) EventView.getInstance().getPanel();
        // The export is posted with later because the file chooser it opens would hold up the call
        // until it closes.
        later(() -> EventView.getInstance().exportEvents(panel.getEvents()));
        JFileChooser chooser = find(waitForDialog(JFileChooser.class), JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        flush();
        List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
        // One line must read as the time, the zone as UTC with a signed hh:mm offset, and the
        // event text. The lines are passed as the failure message.
        assertTrue(lines.stream().anyMatch(l -> l.matches(".* UTC[+-]\\d\\d:\\d\\d exported event")), lines.toString());
    }

    @Test
    void printShowsTheListedEventsForThePrinter() throws Exception {
        startOnStation();
        ViewRegistry.addEvent("printed event", null, false);
        flush();
        edt(() -> EventView.getInstance().printPanelEvents());
        String text = find(waitForDialog(JTextArea.class), JTextArea.class).getText();
        // (?s) lets .* cross line breaks in the whole report. The spaces between the zone and the
        // text come from the padded column layout.
        assertTrue(text.matches("(?s).*UTC[+-]\\d\\d:\\d\\d +printed event.*"), text);
    }

    @Test
    void timeZoneOfTheSiteRestampsTheRows() throws Exception {
        startOnStation();
        ViewRegistry.addEvent("zoned event", null, false);
        CountDownLatch startupDone = new CountDownLatch(1);
        // Blocks until the scheduler runs a task queued now, so the zone change below only happens
        // once the scheduler has got that far.
        AppFlags.getScheduler().schedule(startupDone::countDown);
        startupDone.await();
        flush();
        // The default zone is JVM-wide, so the old one is kept and restored in finally, and the
        // view is notified again, so later tests see the usual zone.
        TimeZone previous = TimeZone.getDefault();
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        try {
            TimeZone.setDefault(tokyo);
            // After this notify, the view takes the new default zone and restamps the existing
            // rows in it.
            CoreUtils.notifyAlarmsWithTimestamp(false);
            flush();
            JTable table = eventTable();
            assertEquals(tokyo, EventView.getInstance().getTimeZone());
            assertTrue(((String) table.getValueAt(table.getRowCount() - 1, 0))
                    .endsWith(" " + CalendarUtils.getZoneName(tokyo)));
        } finally {
            TimeZone.setDefault(previous);
            CoreUtils.notifyAlarmsWithTimestamp(false);
            flush();
        }
    }

    @Test
    void disposedViewIsNoLongerToldOfSessionChanges() throws Exception {
        startOnStation();
        // The view is built with null arguments, disposed, and then a session event is fired; no
        // assertion follows.
        EventView view = new EventView(null, ViewRegistry.getFrame(), ViewRegistry.getSettings(), null, null);
        view.dispose();
        edt(() -> ViewRegistry.getSessionProvider().getCurrentSession().fireStateEvent(new SessionStateEvent()));
    }

    @Test
    void storedLogAndOfflineViewEndCleanly() throws Exception {
        start(new ConnectionManager(null));
        // a view made offline reads the stored log at once: with its blank markers no line is read
        EventView offline = new EventView(null, ViewRegistry.getFrame(), ViewRegistry.getSettings(), null, null);
        offline.addEventDirect("offline");
        assertEquals(0, offline.getEventModel().getSize());

        // the snapshot's timers are not made before a save: stopping and cancelling still finish
        List<String> calls = new CopyOnWriteArrayList<String>();
        // The handler records the name of each listener method called on the proxy, in call order.
        SnapshotListener listener = (SnapshotListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SnapshotListener.class}, (p, m, a) -> calls.add(m.getName()));
        offline.stopProcess(13);
        offline.stopProcess(14);
        offline.cancel(listener);
        // The callback may come from another thread, so the test polls until at least one call is
        // recorded.
        waitFor(() -> !calls.isEmpty());
        // Copying both lists into ArrayLists compares a snapshot: exactly one call, onCancelled,
        // is expected after the two stops and the cancel.
        assertEquals(new ArrayList<String>(List.of("onCancelled")), new ArrayList<String>(calls));
    }
}
