// Stand-in for the core assets' site configuration.
package com.nokia.em.bts.coreasset.configuration;

public interface SiteConfiguration {
    void addHandler(ConfigurationHandler handler);

    StartupConfiguration getStartupConfig();

    String getSerialNumber();

    String getEquipmentType();
}
