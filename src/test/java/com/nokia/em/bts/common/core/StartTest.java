package com.nokia.em.bts.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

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

    public static SiteController startSite(ConnectionManager connection) throws Exception {
        SiteController site = Main.start(connection);
        SwingUtilities.invokeAndWait(site::start);
        SwingUtilities.invokeAndWait(() -> { });
        CountDownLatch scheduled = new CountDownLatch(1);
        AppFlags.getScheduler().schedule(scheduled::countDown);
        scheduled.await(10, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        return site;
    }

    public static SiteController startOnStation() throws Exception {
        return startSite(new ConnectionManager(BaseStation.load(Paths.get("stubs/station.properties"))));
    }

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DialogUtils.closeDialogs();
            ViewRegistry.getFrame().dispose();
        });
    }

    @Test
    void startOnStationShowsHwViewTitledWithTypeAndSerial() throws Exception {
        SiteController site = startOnStation();
        JFrame frame = ViewRegistry.getFrame();
        assertTrue(frame.isVisible());
        assertEquals("FSMF L9112233445", frame.getTitle());
        BaseView view = site.getCore().getView();
        JSplitPane split = (JSplitPane) ((JPanel) view.showView(BaseView.ViewType.HW_VIEW)).getComponent(0);
        assertSame(view.getPanels().getTopPanel(), split.getBottomComponent());
        assertSame(FactoryManager.getInstance().getCurrentFactory(), ViewRegistry.getApplication().getCurrentFactory());
        JTable events = find(EventView.getInstance().getPanel(), JTable.class);
        assertEquals("Site started: FSMF L9112233445", events.getValueAt(events.getRowCount() - 1, 1));
    }

    @Test
    void startOfflineOpensMainWindow() throws Exception {
        startSite(new ConnectionManager(null));
        assertTrue(ViewRegistry.getFrame().isVisible());
        assertTrue(find(ViewRegistry.getFrame().getContentPane(), JSplitPane.class).isShowing());
    }

    @Test
    void brokenStationDataShowsFailure() throws Exception {
        Properties data = new Properties();
        data.setProperty("equipmentType", "FSMF");
        startSite(new ConnectionManager(new BaseStation(data)));
        assertFalse(DialogUtils.getOpenDialogs().isEmpty());
    }

    @Test
    void incompatibleStationIsTitledWithoutSerial() throws Exception {
        BaseStation station = BaseStation.load(Paths.get("stubs/station.properties"));
        station.set("compatible", "false");
        startSite(new ConnectionManager(station));
        assertEquals("FSMF ", ViewRegistry.getFrame().getTitle());
    }

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
