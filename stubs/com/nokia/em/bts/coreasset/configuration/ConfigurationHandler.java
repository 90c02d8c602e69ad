// Stand-in for the core assets' configuration handler: receives the configuration items of a site.
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationHandler {
    private final List<ConfigurationItem> items = new ArrayList<ConfigurationItem>();

    public List<ConfigurationItem> getItems() {
        return items;
    }
}
