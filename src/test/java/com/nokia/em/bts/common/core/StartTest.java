/*
 * Starts the application on a simulated station, offline, on a station with incomplete data and on
 * an incompatible station, and checks what each start leaves on screen. It looks at the main
 * window's visibility and title, the HW view's split pane, the current view factory, the event log
 * and the failure dialogs. The helpers statically imported from TestUi build the station and
 * connection and do the waiting and the event-thread work.
 */
package com.nokia.em.bts.common.core;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class StartTest {

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void startOnStationShowsHwViewTitledWithTypeAndSerial() throws Exception {
        SiteController site = startOnStation();
        JFrame frame = ViewRegistry.getFrame();
        assertTrue(frame.isVisible());
        // The title is the equipment type, a space, then the station's serial.
        assertEquals("FSMF L9112233445", frame.getTitle());
        BaseView view = site.getCore().getView();
        // The HW view's panel holds a split pane as its first child, and the shared top panel is
        // placed in that pane's bottom half.
        JSplitPane split = (JSplitPane) ((JPanel) view.showView(BaseView.ViewType.HW_VIEW)).getComponent(0);
        assertSame(view.getPanels().getTopPanel(), split.getBottomComponent());
        // The factory manager and the application must report the very same factory object.
        assertSame(FactoryManager.getInstance().getCurrentFactory(), ViewRegistry.getApplication().getCurrentFactory());
        JTable events = find(EventView.getInstance().getPanel(), JTable.class);
        // The newest event row names the site by the same type and serial as the title, in column
        // 1.
        assertEquals("Site started: FSMF L9112233445", events.getValueAt(events.getRowCount() - 1, 1));
    }

    @Test
    void startOfflineOpensMainWindow() throws Exception {
        // A null station starts the application without a site, yet the main window and its split
        // pane still show.
        start(new ConnectionManager(null));
        assertTrue(ViewRegistry.getFrame().isVisible());
        assertTrue(find(ViewRegistry.getFrame().getContentPane(), JSplitPane.class).isShowing());
    }

    @Test
    void brokenStationDataShowsFailure() throws Exception {
        Properties data = new Properties();
        // Only the equipment type is given, so the start fails and leaves a dialog open.
        data.setProperty("equipmentType", "FSMF");
        ConnectionManager connection = new ConnectionManager(new BaseStation(data));
        SiteController site = start(connection);
        assertFalse(DialogUtils.getOpenDialogs().isEmpty());

        // starting the site with no site configuration (the build gave none) shows the failure too
        int dialogs = DialogUtils.getOpenDialogs().size();
        // StartupHandler is an inner class, so it needs a CoreLauncher instance. Starting the site
        // again on the event thread must add exactly one more dialog.
        edt(() -> new CoreLauncher(site, connection).new StartupHandler().startSite());
        assertEquals(dialogs + 1, DialogUtils.getOpenDialogs().size());
    }

    @Test
    void incompatibleStationIsTitledWithoutSerial() throws Exception {
        start(new ConnectionManager(station("compatible", "false")));
        // An incompatible station keeps the type and the separating space but leaves the serial
        // empty.
        assertEquals("FSMF ", ViewRegistry.getFrame().getTitle());
    }
}
