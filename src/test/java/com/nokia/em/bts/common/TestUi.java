package com.nokia.em.bts.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.Main;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

/** The tests' helpers: start the program, run on the event thread, wait, find windows and components. */
public final class TestUi {
    private TestUi() {
    }

    /** The station of stubs/station.properties, with the given keys set to the values that follow them. */
    public static BaseStation station(String... keyValues) throws Exception {
        Properties data = BaseStation.load(Paths.get("stubs/station.properties")).getData();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return new BaseStation(data);
    }

    /** Starts the program on the connection as Main does and waits until its start-up tasks have run. */
    public static SiteController start(ConnectionManager connection) throws Exception {
        SiteController site = Main.start(connection);
        edt(site::start);
        edt(() -> { });
        CountDownLatch scheduled = new CountDownLatch(1);
        AppFlags.getScheduler().schedule(scheduled::countDown);
        scheduled.await(10, TimeUnit.SECONDS);
        edt(() -> { });
        edt(() -> { });
        return site;
    }

    public static SiteController startOnStation() throws Exception {
        return start(new ConnectionManager(station()));
    }

    public static void closeWindows() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs the task on the event thread and waits for it. */
    public static void edt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Runs the task on the event thread later (for what opens a modal window). */
    public static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** The answer of the call, made on the event thread. */
    public static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        edt(task);
        return task.get();
    }

    /** Asks on the event thread until the answer is neither null nor false (20 s at most), and returns it. */
    public static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 400; i++) {
            T value = edt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The first showing window that passes the test, or null. */
    public static Window window(Predicate<Window> test) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && test.test(w)) {
                return w;
            }
        }
        return null;
    }

    /** The first component of the type in the showing windows, the windows included, or null. */
    public static <T> T find(Class<T> type) {
        Window w = window(c -> find(c, type) != null);
        return w == null ? null : find(w, type);
    }

    /** The first component of the type in root, root included, or null. */
    public static <T> T find(Component root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first button in root whose first action listener is of the type, or null. */
    public static JButton button(Component root, Class<?> listener) {
        for (JButton b : all(root, JButton.class)) {
            if (b.getActionListeners().length > 0 && listener.isInstance(b.getActionListeners()[0])) {
                return b;
            }
        }
        return null;
    }

    /** The event log's table in the main window. */
    public static JTable eventTable() {
        return find(EventView.getInstance().getPanel(), JTable.class);
    }

    /** The close button of the program's dialog in root (its text is the look and feel's close text), or null. */
    public static JButton closeButton(Component root) {
        for (JButton b : all(root, JButton.class)) {
            if (UIManager.getString("InternalFrameTitlePane.closeButtonText").equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The components of the type in root, root included, in order. */
    public static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, type));
            }
        }
        return found;
    }
}
