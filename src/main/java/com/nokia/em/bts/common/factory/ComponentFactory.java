package com.nokia.em.bts.common.factory;

import java.awt.BorderLayout;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.Core;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.DividerViewPanel;
import com.nokia.em.bts.common.view.alarm.AlarmPanel;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.util.SettingsStore;

/**
 * Creates the site core (its view and components) for an application mode.
 */
public class ComponentFactory {
    private final FactoryContext context;
    private final String name;
    private BaseView view;
    private final Components components = new Components();

    protected ComponentFactory(String name, FactoryContext context) {
        this.name = name;
        this.context = context;
    }

    /**
     * Creates the factory for the context's application mode: the connected module factory normally, a plain
     * one for an incompatible target.
     */
    public static ComponentFactory create(String name, FactoryContext context) throws FactoryException {
        if (context == null || context.getApplication() == null) {
            throw new FactoryException(name);
        }
        if (ApplicationMode.INCOMPATIBLE.equals(context.getApplication().getMode())) {
            return new ComponentFactory(name, context);
        }
        return new ModuleBTSFactoryConnected(name, context);
    }

    /** Makes the site core of this factory and hands it to the site. */
    public void activate(ApplicationMode mode) {
        view = new DividerViewPanel(this);
        AlarmPanel alarms = new AlarmPanel();
        view.getPanels().getTopPanel().add(alarms, BorderLayout.EAST);
        view.getPanels().getTopPanel().add(EventView.getInstance().getPanel(), BorderLayout.CENTER);
        alarms.connect(AppFlags.getInstance().getConnection());
        context.getSite().setCore(new Core(view));
    }

    /** Makes this factory the current one. */
    public void initialize() {
        FactoryManager.getInstance().setCurrentFactory(this);
    }

    public Components getComponents() {
        return components;
    }

    /** Puts the view's layout state into the settings. */
    public void updateSettings(SettingsStore settings) {
        if (view != null) {
            view.saveState(settings);
        }
    }

    public String getName() {
        return name;
    }

    /** The components of the core; starting them lays out the view. */
    public class Components {
        public void start() {
            if (view != null) {
                view.initLayout();
            }
        }
    }
}
