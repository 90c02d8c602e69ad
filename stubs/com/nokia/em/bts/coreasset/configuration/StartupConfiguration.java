// Stand-in for the core assets' startup configuration: the settings the site core is started with.
package com.nokia.em.bts.coreasset.configuration;

import java.util.Properties;

public class StartupConfiguration {
    private final Properties values;

    public StartupConfiguration() {
        this(new Properties());
    }

    public StartupConfiguration(Properties values) {
        this.values = values;
    }

    public String get(String key) {
        return values.getProperty(key);
    }
}
