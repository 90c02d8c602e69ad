// Stand-in for the core assets' site configuration: what the station reported of itself.
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DefaultSiteConfiguration implements SiteConfiguration {
    private final List<ConfigurationHandler> handlers = new ArrayList<ConfigurationHandler>();
    private final Properties values;

    public DefaultSiteConfiguration() {
        this(new Properties());
    }

    public DefaultSiteConfiguration(Properties values) {
        this.values = values;
    }

    @Override
    public void addHandler(ConfigurationHandler handler) {
        handlers.add(handler);
    }

    @Override
    public StartupConfiguration getStartupConfig() {
        return new StartupConfiguration(values);
    }

    @Override
    public String getSerialNumber() {
        return values.getProperty("serialNumber");
    }

    @Override
    public String getEquipmentType() {
        return values.getProperty("equipmentType");
    }

    public String getSiteName() {
        return values.getProperty("siteName");
    }
}
