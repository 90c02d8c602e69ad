// Stand-in for the site manager's site event: a source, a key and properties.
package com.nokia.em.sitemgr.services.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class SiteEvent {
    private final String source;
    private final String key;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public SiteEvent(String source, String key) {
        this.source = source;
        this.key = key;
    }

    public String getSource() {
        return source;
    }

    public String getKey() {
        return key;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }
}
