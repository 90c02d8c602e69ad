package com.nokia.em.bts.common.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.util.SettingsStore;

/**
 * The main view of the site core: a content panel over a split of the HW tree and its details, with the
 * panels of the event log and the alarms at the bottom.
 */
public abstract class BaseView implements StateListener {
    /** The views that the main view switches between. */
    public enum ViewType {
        HW_VIEW, VENDOR_VIEW
    }

    /** The state a view is bound in. */
    public enum ViewState {
        ACTIVE, INACTIVE
    }

    private static AlarmView alarmView;

    protected final Logger logger = Logger.getLogger(getClass());
    protected JPanel contentPanel;
    protected final JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    protected final JSplitPane horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    protected final JScrollPane leftScroll = new JScrollPane();
    protected final JScrollPane rightScroll = new JScrollPane();
    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private final Panels panels = new Panels();
    private final Controller controller = new Controller();
    private final ComponentFactory factory;
    private ViewType viewType = ViewType.HW_VIEW;

    protected BaseView(ComponentFactory factory) {
        this.factory = factory;
        controller.setView(new SwingView());
    }

    public static AlarmView getAlarmView() {
        return alarmView;
    }

    public static void setAlarmView(AlarmView view) {
        alarmView = view;
    }

    public abstract void initLayout();

    public abstract Component showView(ViewType viewType);

    public void applyDividerDefaults() {
    }

    public void saveState(SettingsStore settings) {
    }

    public void detachListener() {
    }

    public void refresh() {
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public void bind(Object event, ViewState state) {
    }

    @Override
    public void changeState(StateEvent stateEvent) {
    }

    /** Empties the content panel before the core is shown. */
    public void clear() {
        contentPanel.removeAll();
    }

    protected JPanel createView() {
        return new JPanel(new BorderLayout());
    }

    protected JPanel mainPanel() {
        return mainPanel;
    }

    public Panels getPanels() {
        return panels;
    }

    public Controller getController() {
        return controller;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public ViewType getViewType() {
        return viewType;
    }

    protected void setViewType(ViewType type) {
        viewType = type;
    }

    /** The panels below the main split: the top one shows the event log and the alarms. */
    public static class Panels {
        private final JPanel topPanel = new JPanel(new BorderLayout());
        private final JPanel bottomPanel = new JPanel(new BorderLayout());

        public JPanel getTopPanel() {
            return topPanel;
        }

        public JPanel getBottomPanel() {
            return bottomPanel;
        }
    }
}
