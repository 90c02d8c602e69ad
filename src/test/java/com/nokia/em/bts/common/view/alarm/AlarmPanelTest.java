package com.nokia.em.bts.common.view.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.core.Main;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

public class AlarmPanelTest {

    /** Starts the program on the station and waits until the alarm view shows what the station reported. */
    public static AlarmPanel startWithAlarms(BaseStation station, BooleanSupplier done) throws Exception {
        SiteController site = Main.start(new ConnectionManager(station));
        SwingUtilities.invokeAndWait(site::start);
        AlarmPanel panel = null;
        for (int i = 0; i < 200 && (panel == null || !done.getAsBoolean()); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Component[] bottom = site.getCore() == null ? new Component[0]
                    : site.getCore().getView().getPanels().getTopPanel().getComponents();
            for (Component c : bottom) {
                panel = c instanceof AlarmPanel ? (AlarmPanel) c : panel;
            }
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return panel;
    }

    /** The program on the station of stubs/station.properties, after its last alarm (the clear) is shown. */
    public static AlarmPanel startOnStation() throws Exception {
        return startWithAlarms(BaseStation.load(Paths.get("stubs/station.properties")), () -> {
            AlarmView view = BaseView.getAlarmView();
            return view != null && view.getAlarms().size() == 3 && !find(view, "RIVERSIDE/FRGT-1/TIMEOUT-2").isActive();
        });
    }

    static Alarm find(AlarmView view, String id) {
        for (Alarm a : view.getAlarms()) {
            if (a.getId().equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The text of a value label of the details: 2, 4 and 6 are the three values. */
    static String value(AlarmDetailsPanel details, int index) {
        return ((JLabel) details.getPanel().getComponent(index)).getText();
    }

    @AfterEach
    void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> ViewRegistry.getFrame().dispose());
    }

    @Test
    void stationAlarmsShowInMainWindowWithTheirText() throws Exception {
        final List<LoggingEvent> logged = Collections.synchronizedList(new ArrayList<LoggingEvent>());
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
        AlarmPanel.LOG.addAppender(appender);
        try {
            AlarmPanel panel = startOnStation();
            AlarmView view = panel.getAlarmView();
            assertSame(BaseView.getAlarmView(), view);
            assertTrue(view.isShowing());
            Alarm fault = find(view, "RIVERSIDE/FSMF-1/FAULT-1001");
            String text = AlarmTextFormatter.formatAlarm(
                    new MasterAlarm(fault.getId(), null, MasterAlarm.State.RAISED, 0));
            assertEquals(text, fault.getDescription());
            assertEquals(text, view.getTable().getValueAt(0, 1));
            assertTrue(fault.isActive());
            assertEquals("Cleared", view.getTable().getValueAt(1, 3));
            assertTrue(ViewRegistry.getRegistered(text).toString().endsWith("Cleared"));
            assertEquals(null, find(view, "RIVERSIDE/FRGT-1/STATUS-4"));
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
        AlarmView view = panel.getAlarmView();
        AlarmDetailsPanel details = panel.getDetailsPanel();
        SwingUtilities.invokeAndWait(() -> {
            view.setShowSourceEnabled(true);
            view.getTable().setRowSelectionInterval(0, 0);
        });
        assertEquals("RIVERSIDE/FSMF-1/FAULT-1001", value(details, 2));
        assertEquals("RIVERSIDE/FSMF-1", value(details, 4));
        // title, then name, value and marker of "unit" and "code"; the empty pair is skipped
        assertEquals(7, details.detailsPanel.getComponentCount());
        assertEquals("code", details.detailsPanel.getComponent(4).getName());
        assertFalse(view.isShowSourceEnabled());

        SwingUtilities.invokeAndWait(() -> view.getTable().setRowSelectionInterval(1, 1));
        assertEquals(2, details.detailsPanel.getComponentCount());
        assertEquals("Radio module FRGT-1 does not answer", ((JLabel) details.detailsPanel.getComponent(1)).getText());
    }

    @Test
    void plainAlarmAfterDetailedOneShowsNoOldDetails() throws Exception {
        AlarmPanel panel = startOnStation();
        AlarmView view = panel.getAlarmView();
        SwingUtilities.invokeAndWait(() -> view.getTable().setRowSelectionInterval(0, 0));
        assertEquals(7, panel.getDetailsPanel().detailsPanel.getComponentCount());
        SwingUtilities.invokeAndWait(() -> view.getTable().setRowSelectionInterval(2, 2));
        assertEquals("RIVERSIDE/FSMF-1/WARNING-3", value(panel.getDetailsPanel(), 2));
        assertEquals(0, panel.getDetailsPanel().detailsPanel.getComponentCount());
    }
}
