package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.coreasset.configuration.StartupConfiguration;

/**
 * What a component factory is created for: the application and the site (the startup configuration is not kept).
 */
public class FactoryContext {
    private final BTSApplication application;
    private final SiteController site;

    public FactoryContext(StartupConfiguration configuration, BTSApplication application, SiteController site) {
        this.application = application;
        this.site = site;
    }

    public BTSApplication getApplication() {
        return application;
    }

    public SiteController getSite() {
        return site;
    }
}
