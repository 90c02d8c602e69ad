/*
 * Tests of the alarm panel in the main window, fed by the alarms that the station reports at
 * start. startOnStation waits until the alarm service holds three alarms and the timeout alarm is
 * no longer active. The tests then read the alarm table and the details panel, reaching into their
 * Swing children by position. The public static helpers return the panel and the service's alarms
 * for use elsewhere. Selections go through edt, and the assertions that follow read the result at
 * once.
 */
package com.nokia.em.bts.common.view.alarm;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmService;

public class AlarmPanelTest {

    /** Starts the program on the station and waits until the alarm view shows what the station reported. */
    public static AlarmPanel startWithAlarms(BaseStation station, Callable<Boolean> done) throws Exception {
        // Any condition is accepted as done. The panel is then looked up under the view's top
        // panel, so its position there does not matter.
        SiteController site = start(new ConnectionManager(station));
        waitFor(done);
        return find(site.getCore().getView().getPanels().getTopPanel(), AlarmPanel.class);
    }

    /** The program on the station of stubs/station.properties, after its last alarm (the clear) is shown. */
    public static AlarmPanel startOnStation() throws Exception {
        return startWithAlarms(station(),
                () -> alarms().size() == 3 && !alarm("RIVERSIDE/FRGT-1/TIMEOUT-2").isActive());
    }

    /** The alarms of the program's alarm service, which the alarm list shows. */
    public static List<Alarm> alarms() {
        return ((AlarmService) PoseidonRuntime.getInstance().getService(AlarmService.class)).getAlarms();
    }

    static Alarm alarm(String id) {
        // This is a linear search over the service's list. The first alarm with the id wins, and
        // null means the service has no such alarm.
        for (Alarm a : alarms()) {
            if (a.getId().equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The alarm list's table. */
    static JTable table(AlarmView view) {
        // The view's first child must be a scroll pane whose viewport holds the table; any other
        // layout makes the casts fail.
        return (JTable) ((JScrollPane) view.getComponent(0)).getViewport().getView();
    }

    /** The text of a value label of the details: 2, 4 and 6 are the three values. */
    static String value(AlarmDetailsPanel details, int index) {
        return ((JLabel) details.getPanel().getComponent(index)).getText();
    }

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void stationAlarmsShowInMainWindowWithTheirText() throws Exception {
        final List<LoggingEvent> logged = Collections.synchronizedList(new ArrayList<LoggingEvent>());
        // The appender only collects events. The list is synchronized because logging may happen
        // on threads other than the test's.
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                logged.add(event);
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        // The appender is attached before start, so errors raised while the station's alarms load
        // are caught. The finally block removes it so it does not outlive the test.
        AlarmPanel.LOG.addAppender(appender);
        try {
            AlarmView view = startOnStation().alarmView;
            assertSame(BaseView.getAlarmView(), view);
            assertTrue(view.isShowing());
            Alarm fault = alarm("RIVERSIDE/FSMF-1/FAULT-1001");
            // The expected text is the formatter's output for a raised alarm with the same id, so
            // the table's text column must match that format exactly.
            String text = AlarmTextFormatter.formatAlarm(
                    new MasterAlarm(fault.getId(), null, MasterAlarm.State.RAISED, 0));
            assertEquals(text, table(view).getValueAt(0, 1));
            assertTrue(fault.isActive());
            // Row 1 holds the cleared alarm, whose status column reads Cleared.
            assertEquals("Cleared", table(view).getValueAt(1, 3));
            assertEquals(null, alarm("RIVERSIDE/FRGT-1/STATUS-4"));
            // Exactly one ERROR event must reach the appender. Its message names site-scheduler
            // and it carries a StringIndexOutOfBoundsException.
            assertEquals(1, logged.size());
            assertEquals(Level.ERROR, logged.get(0).getLevel());
            assertTrue(logged.get(0).getRenderedMessage().contains("site-scheduler"));
            assertTrue(logged.get(0).getThrowableInformation().getThrowable() instanceof StringIndexOutOfBoundsException);
        } finally {
            AlarmPanel.LOG.removeAppender(appender);
        }
    }

    @Test
    void selectingAlarmShowsItsDetails() throws Exception {
        AlarmPanel panel = startOnStation();
        AlarmView view = panel.alarmView;
        AlarmDetailsPanel details = panel.detailsPanel;
        // The button is the first child of the view's second component, a panel.
        JButton showSource = (JButton) ((JPanel) view.getComponent(1)).getComponent(0);
        edt(() -> {
            view.setShowSourceEnabled(true);
            table(view).setRowSelectionInterval(0, 0);
        });
        assertEquals("RIVERSIDE/FSMF-1/FAULT-1001", value(details, 2));
        assertEquals("RIVERSIDE/FSMF-1", value(details, 4));
        // title, then name, value and marker of "unit" and "code"; the empty pair is skipped
        assertEquals(7, details.detailsPanel.getComponentCount());
        assertEquals("code", details.detailsPanel.getComponent(4).getName());
        // Even with show-source enabled on the view, the button stays disabled once this alarm is
        // selected.
        assertFalse(showSource.isEnabled());

        edt(() -> table(view).setRowSelectionInterval(1, 1));
        // Row 1 has no name, value and marker triples: only a title and one text label are left.
        assertEquals(2, details.detailsPanel.getComponentCount());
        assertEquals("Radio module FRGT-1 does not answer", ((JLabel) details.detailsPanel.getComponent(1)).getText());
    }

    @Test
    void plainAlarmAfterDetailedOneShowsNoOldDetails() throws Exception {
        AlarmPanel panel = startOnStation();
        JTable table = table(panel.alarmView);
        edt(() -> table.setRowSelectionInterval(0, 0));
        assertEquals(7, panel.detailsPanel.detailsPanel.getComponentCount());
        edt(() -> table.setRowSelectionInterval(2, 2));
        assertEquals("RIVERSIDE/FSMF-1/WARNING-3", value(panel.detailsPanel, 2));
        // Selecting the plain alarm leaves the details panel empty, so no rows from the alarm
        // shown before stay behind.
        assertEquals(0, panel.detailsPanel.detailsPanel.getComponentCount());
    }
}
