// Stand-in for the framework's configuration properties: the runtime's properties, asked whether a key is set.
package com.nokia.em.poseidon.util;

import java.util.Properties;

public class ConfigProperties {
    private final Properties properties;

    public ConfigProperties(Properties properties) {
        this.properties = properties;
    }

    public boolean hasProperty(String key) {
        return properties.getProperty(key) != null;
    }
}
