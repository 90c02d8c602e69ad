package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.coreasset.configuration.StartupConfiguration;

/**
 * What a component factory is created for: the startup configuration, the application and the site.
 */
public class FactoryContext {
    private final StartupConfiguration configuration;
    private final BTSApplication application;
    private final SiteController site;

    public FactoryContext(StartupConfiguration configuration, BTSApplication application, SiteController site) {
        this.configuration = configuration;
        this.application = application;
        this.site = site;
    }

    public StartupConfiguration getConfiguration() {
        return configuration;
    }

    public BTSApplication getApplication() {
        return application;
    }

    public SiteController getSite() {
        return site;
    }
}
