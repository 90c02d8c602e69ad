/*
 * Holds the plug-in application's mode, fixed at construction, and a settings store of its own.
 * The current component factory is not stored here: each call asks the factory manager, so it
 * returns whatever factory was set there last.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.util.SettingsStore;

/**
 * The BTS plug-in application: its mode, its BTS settings and the current component factory.
 */
public class BTSApplication implements Application {
    private final ApplicationMode mode;
    private final SettingsStore btsSettings = new SettingsStore();

    public BTSApplication(ApplicationMode mode) {
        this.mode = mode;
    }

    public ApplicationMode getMode() {
        return mode;
    }

    public SettingsStore getBTSSettings() {
        return btsSettings;
    }

    public ComponentFactory getCurrentFactory() {
        return FactoryManager.getInstance().getCurrentFactory();
    }

    @Override
    public ApplicationDescription getDescription() {
        // The name is the simple name of the runtime class, so a subclass describes itself by its
        // own name.
        return new ApplicationDescription(getClass().getSimpleName());
    }
}
