package com.nokia.em.bts.common.factory;

/**
 * Holds the current component factory: the one value that the application, the site and the launcher share.
 */
public final class FactoryManager {
    private static final FactoryManager INSTANCE = new FactoryManager();
    private volatile ComponentFactory currentFactory;

    private FactoryManager() {
    }

    public static FactoryManager getInstance() {
        return INSTANCE;
    }

    public ComponentFactory getCurrentFactory() {
        return currentFactory;
    }

    public void setCurrentFactory(ComponentFactory factory) {
        currentFactory = factory;
    }
}
